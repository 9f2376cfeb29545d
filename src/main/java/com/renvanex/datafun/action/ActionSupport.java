/*
 * Base for HTTP actions. A subclass supplies the URL, the caller sets the post body and an
 * optional listener, and actionStart posts the bytes through HttpHelper with this object as the
 * callback. Replies are parsed into a Response and passed first to the listener, then to the
 * subclass's own onSuccess or onFailure.
 */
package com.renvanex.datafun.action;

import android.content.Context;

import com.renvanex.datafun.protocol.ResponseParser;
import com.renvanex.datafun.protocol.entity.Response;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;

public abstract class ActionSupport implements ActionListener, HttpCode, HttpListener {

	private byte[] postData;
	
	private ActionListener listener;
	
	private HttpHelper httpHelper;
	
	public ActionSupport(Context context) {
		httpHelper = new HttpHelper(context);
	}
	
	public void setPostData(byte[] postData) {
		this.postData = postData;
	}
	
	public void setListener(ActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Set postData before this call; the request sends whatever array is held at this moment.
	 */
	public void actionStart() {
		doRequest();
	}
	
	private void doRequest() {
		HttpUriRequest request = httpHelper.createHttpRequest(getUrl());
		ByteArrayEntity body = new ByteArrayEntity(postData);
		body.setContentType("application/unpack_chinar");
		((HttpPost) request).setEntity(body);
		httpHelper.request(request, this);
	}
	
	@Override
	public final void onComplete(byte[] result) {
		Response response = ResponseParser.parse(result);
		int code = response.getCode();
		// Only code 0 counts as success. Every other code, like transport errors in onError, goes
		// down the failure path.
		if (code == 0) {
			if (listener != null) {
				listener.onSuccess(response);
			}
			onSuccess(response);
		} else {
			String message = response.getMessage();
			if (listener != null) {
				listener.onFailure(code, message);
			}
			onFailure(code, message);
		}
	}
	
	@Override
	public final void onError(int code, String message) {
		if (listener != null) {
			listener.onFailure(code, message);
		}
		onFailure(code, message);
	}
	
	abstract String getUrl();
	
}
