/*
 * Turns an Observable's result code into success or failure callbacks, taking the payload or error
 * details from the attached ActionSupport.
 */
package com.xs.easysdk.core.v1.action;

import java.util.Observable;
import java.util.Observer;

public class ActionObserver implements Observer {
	// 逻辑变量
	private ActionSupport action;
	
	public void setAction(ActionSupport action)
	{
		this.action = action;
	}
	
	public ActionObserver(){}
	
	public ActionObserver( ActionSupport action )
	{
		this.action = action;
	}
	
	protected String formatS(Object data)
	{
		return String.valueOf(data);
	}
	
	protected boolean formatB(Object data)
	{
		return (Boolean) data;
	}
	
	protected int formatI(Object data)
	{
		return (Integer) data;
	}
	
	/**
	 * data must be an Integer result code, and action must be set first, since its data, errorCode
	 * and errorMsg fields supply the callback arguments. Codes other than the three known ones are
	 * ignored.
	 */
	@Override
	public void update(Observable observable, Object data) {
		// 0: 成功, 1: 失败, 2: 错误
		int resultCode = (Integer) data;
		switch(resultCode)
		{
			case HttpHelper.RES_CODE_SUCCESS:
				onSuccess(action.data);
				break;
				
			case HttpHelper.RES_CODE_ERROR:
				onFailure(action.errorCode, action.errorMsg);
				break;
				
			case HttpHelper.RES_CODE_FAIL:
				onError(action.errorCode, action.errorMsg);
				break;
		}
	}

	public void onSuccess( Object data ) {}
	
	/**
	 * Both non-success codes end in onFailure unless a subclass overrides onError.
	 */
	public void onError( int errorCode, String errorMsg ){
		onFailure(errorCode, errorMsg);
	}
	
	public void onFailure( int errorCode, String errorMsg ){}
}
