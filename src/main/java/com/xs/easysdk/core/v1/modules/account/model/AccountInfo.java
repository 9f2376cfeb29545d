package com.xs.easysdk.core.v1.modules.account.model;

// 游戏登录时传入的账户信息
public class AccountInfo {
}
