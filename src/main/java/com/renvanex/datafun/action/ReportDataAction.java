/*
 * Posts collected data to the configured host and only logs the outcome; any further handling
 * comes from the listener set on ActionSupport.
 */
package com.renvanex.datafun.action;

import android.content.Context;

import com.renvanex.datafun.entry.DatafunConfig;
import com.renvanex.datafun.protocol.entity.Response;
import com.renvanex.datafun.util.LogUtil;

public class ReportDataAction extends ActionSupport {
	
	public ReportDataAction(Context context) {
		super(context);
	}
	
	@Override
	protected String getUrl() {
		return DatafunConfig.URL_HOST;
	}

	@Override
	public void onSuccess(Response response) {
		LogUtil.d("report data success");
	}
	
	@Override
	public void onFailure(int code, String message) {
		LogUtil.eFormat("report data fail, code = %d, msg = %s", code, message);
	}
	
}
