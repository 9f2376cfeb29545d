/*
 * Holds the account module's name and version and turns account callback codes into short Chinese
 * debug labels; any code outside the seven listed maps to "unknow".
 */
package com.xs.easysdk.core.v1.modules.account;

public class AccountConst {
	public static final String Const_ModuleName = "Account";
	public static final String Const_ModuleVersion = "1";

	public static String createCodeDebugString(int code) {
		String desc = "unknow";
		switch (code) {
		case 10001:
			desc = "登录成功";
			break;
		case 10002:
			desc = "登录失败";
			break;
		case 10006:
			desc = "登录中取消";
			break;
		case 10005:
			desc = "已经登录";
			break;
		case 10004:
			desc = "登录超时";
			break;
		case 10101:
			desc = "登出成功";
			break;
		case 10102:
			desc = "登出失败";
			break;
		}
		return desc;
	}
}
