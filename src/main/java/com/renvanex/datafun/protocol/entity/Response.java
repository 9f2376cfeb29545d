package com.renvanex.datafun.protocol.entity;

/**
 * The collector's answer: code 0 is success; message carries the config for a config request.
 */
public class Response {
	private final int code;
	private final String message;

	public Response(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
