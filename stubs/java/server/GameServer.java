package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.xs.easysdk.utils.NetDataUtils;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the game's EasySdk server (not rebuilt): an HTTP server on 127.0.0.1:18080, where
 * the manifest's EasySdk_ServerUrl points. POST /easysdk-server/login with the form fields cmn,
 * module and impl answers, URL-encoded, {"result":"success","data":{easy_uid, easy_session, ...}}
 * derived from the platform session in impl, or {"result":"fail","code":1001,"msg":...} when impl
 * carries no session.
 */
public class GameServer {
	public static final int PORT = 18080;
	private static HttpServer server;

	public static synchronized void start() throws Exception {
		if (server != null) return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/easysdk-server/login", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					String answer = login(readForm(exchange.getRequestBody())).toString();
					System.out.println("game server: login -> " + answer);
					Collector.reply(exchange, URLEncoder.encode(answer, "UTF-8").getBytes("UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		System.out.println("game server: listening on 127.0.0.1:" + PORT);
	}

	private static JSONObject login(Map<String, String> form) throws Exception {
		JSONObject answer = new JSONObject();
		String platformId = new JSONObject(form.containsKey("module") ? form.get("module") : "{}").optString("platform_id");
		String session = "";
		try {
			session = new JSONObject(form.get("impl")).optString("session");
		} catch (Exception e) {
			// impl is no JSON object: no session
		}
		if (session.length() == 0) {
			answer.put("result", "fail");
			answer.put("code", 1001);
			answer.put("msg", "no platform session");
			return answer;
		}
		String uid = NetDataUtils.getMD5String(platformId + ":" + session).substring(0, 16);
		JSONObject data = new JSONObject();
		data.put("easy_uid", uid);
		data.put("easy_session", NetDataUtils.getMD5String(uid + ":" + session + ":" + System.nanoTime()));
		data.put("platform_id", platformId);
		answer.put("result", "success");
		answer.put("data", data);
		return answer;
	}

	private static Map<String, String> readForm(InputStream in) throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(Collector.read(in), "UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
