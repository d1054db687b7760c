/*
 * Stand-in for the game's server, which is not here. It listens on 127.0.0.1 at the port it is
 * given (0 picks a free one) and serves:
 * - local.payurl.php: checks the sign as DirectPayUtils makes it, answers "ok:<url of pay.html>"
 *   or "error:sign";
 * - pay.html: a web pay page whose buttons call the app's "payment" JavaScript interface;
 * - any other path: the Google Play purchase callback, answering {"result":"ok"} for a purchase
 *   whose receipt it can read (an orderId, in the purchased state), otherwise {"result":"fail"}.
 */
package gameserver;

import com.kx.androidsdk.CommonMD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class GameServer {

	// The key DirectPayUtils signs with.
	static final String SIGN_KEY = "YOUR_SIGN_KEY";

	private final HttpServer server;

	public GameServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::purchaseCallback);
		server.createContext("/local.payurl.php", this::payUrl);
		server.createContext("/pay.html", this::payPage);
		server.start();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		GameServer gameServer = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("game server stand-in at " + gameServer.getBaseUrl());
	}

	private void purchaseCallback(HttpExchange exchange) throws IOException {
		String result = "fail";
		try {
			JSONObject body = new JSONObject(read(exchange.getRequestBody()));
			JSONObject receipt = new JSONObject(body.getString("receipt-data"));
			if (receipt.has("orderId") && receipt.optInt("purchaseState", -1) == 0) {
				result = "ok";
			}
		} catch (JSONException e) {
			// an unreadable purchase is refused
		}
		send(exchange, "{\"result\":\"" + result + "\"}");
	}

	private void payUrl(HttpExchange exchange) throws IOException {
		Map<String, String> q = query(exchange);
		String sign = CommonMD5Util.getMD5(SIGN_KEY + q.get("timestamp") + q.get("userid") + q.get("urltype") + q.get("gameid") + q.get("serverid"));
		if (sign.equals(q.get("sign"))) {
			send(exchange, "ok:" + getBaseUrl() + "pay.html?" + exchange.getRequestURI().getRawQuery());
		} else {
			send(exchange, "error:sign");
		}
	}

	private void payPage(HttpExchange exchange) throws IOException {
		String order = "D" + query(exchange).get("timestamp");
		send(exchange, "<html><body><p>Web pay</p>"
				+ "<button onclick=\"payment.payResult('success','" + order + "')\">Pay</button>"
				+ "<button onclick=\"payment.payResult('fail','" + order + "')\">Cancel</button>"
				+ "</body></html>");
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return q;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		for (int n; (n = in.read()) != -1;) {
			bos.write(n);
		}
		return bos.toString("UTF-8");
	}

	private static void send(HttpExchange exchange, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
