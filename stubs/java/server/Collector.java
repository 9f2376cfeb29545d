package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.ArrayValue;
import org.msgpack.value.Value;

/**
 * Replacement for the datafun collector (not to be had): an HTTP server on 127.0.0.1 that unpacks
 * each msgpack request [type, entity] (1 config, 2 device report, 3 event set [mid, app, events]),
 * keeps and prints the device reports and events, answers the config request with its own
 * comma-separated list of disabled events, and answers every request with a packed
 * [code, message]: 0, or 400 when the body does not unpack.
 */
public class Collector {
	public final List<ArrayValue> deviceReports = new CopyOnWriteArrayList<ArrayValue>();
	public final List<ArrayValue> events = new CopyOnWriteArrayList<ArrayValue>();
	public volatile String disabledEvents = "";
	/** when not 0, every request is refused with this code */
	public volatile int refuseCode = 0;
	private final HttpServer server;

	public Collector() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					reply(exchange, answer(read(exchange.getRequestBody())));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/msgpack";
	}

	public void stop() {
		server.stop(0);
	}

	private byte[] answer(byte[] body) throws Exception {
		if (refuseCode != 0) {
			return response(refuseCode, "refused");
		}
		String message = "ok";
		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(body);
			ArrayValue request = unpacker.unpackValue().asArrayValue();
			int type = request.get(0).asIntegerValue().toInt();
			ArrayValue entity = request.get(1).asArrayValue();
			if (type == 1) {
				message = disabledEvents;
				System.out.println("collector: config request from " + entity.get(0) + " -> \"" + message + "\"");
			} else if (type == 2) {
				deviceReports.add(entity);
				System.out.println("collector: device report " + entity);
			} else if (type == 3) {
				for (Value event : entity.get(2).asArrayValue()) {
					events.add(event.asArrayValue());
					System.out.println("collector: event " + event);
				}
			} else {
				throw new IllegalArgumentException("unknown request type " + type);
			}
		} catch (Exception e) {
			System.out.println("collector: bad request " + e);
			return response(400, "bad request");
		}
		return response(0, message);
	}

	private static byte[] response(int code, String message) throws Exception {
		MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
		packer.packArrayHeader(2);
		packer.packInt(code);
		packer.packString(message);
		packer.close();
		return packer.toByteArray();
	}

	/** Sends body as a 200 answer. */
	static void reply(HttpExchange exchange, byte[] body) throws Exception {
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) bytes.write(buffer, 0, len);
		return bytes.toByteArray();
	}
}
