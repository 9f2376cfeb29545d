package com.renvanex.datafun.protocol;

import com.renvanex.datafun.action.HttpCode;
import com.renvanex.datafun.protocol.entity.Response;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * Reads the collector's packed answer [code, message]; a body that does not unpack gives
 * HttpCode.ERROR_RESPONSE.
 */
public class ResponseParser {
	public static Response parse(byte[] data) {
		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
			unpacker.unpackArrayHeader();
			int code = unpacker.unpackInt();
			String message = unpacker.tryUnpackNil() ? null : unpacker.unpackString();
			return new Response(code, message);
		} catch (Exception e) {
			return new Response(HttpCode.ERROR_RESPONSE, "bad response: " + e);
		}
	}
}
