/*
 * Stand-in for the SDK's platform server (accounts, orders, feedback and statistics at
 * http://<Constants.serverIp>/sdkbus/client/...), which cannot be had here. It listens on
 * loopback only and keeps its state in memory; the latest release it serves is read from
 * release.properties beside this file. Point the SDK at it with API.setDebug("127.0.0.1:<port>").
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkServer {
	private static final String RELEASE_FILE = "stubs/sdkserver/release.properties";
	private static final String PORT_PROPERTY = "sdkserver.port";
	private static SdkServer shared;

	private final HttpServer http;
	private final Random random = new Random();
	private final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
	private final Map<String, String> authCodes = new HashMap<>();
	private final List<Map<String, String>> orders = new ArrayList<>();
	private final List<JSONObject> asks = new ArrayList<>();
	/** Statistics events received by the logger, in order. */
	public final List<Map<String, String>> events = new ArrayList<>();

	public SdkServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/sdkbus/client/", this::handle);
		http.start();
	}

	/** The one server of this JVM, started on a free port the first time. */
	public static synchronized SdkServer shared() throws IOException {
		if (shared == null) {
			if (System.getProperty(PORT_PROPERTY) != null) {
				throw new IllegalStateException("another class loader already started the stand-in");
			}
			shared = new SdkServer(0);
			System.setProperty(PORT_PROPERTY, "" + shared.port());
		}
		return shared;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The last auth code mailed to this address, as the player would read it. */
	public synchronized String mailTo(String eMail) {
		return authCodes.get(eMail);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/sdkbus/client/".length());
		Map<String, String> q = parse(exchange.getRequestURI().getRawQuery());
		JSONObject answer;
		try {
			synchronized (this) {
				answer = answer(path, q);
			}
		} catch (Exception e) {
			answer = fail(e.toString());
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject answer(String path, Map<String, String> q) throws Exception {
		String name = q.get("passportName");
		Map<String, String> account = name == null ? null : accounts.get(name);
		JSONObject data = new JSONObject();
		switch (path) {
		case "register":
			if (name == null || name.isEmpty() || account != null) {
				return fail("账号已存在");
			}
			account = new HashMap<>();
			account.put("password", q.get("password"));
			account.put("imei", q.get("imei"));
			account.put("registerDate", now());
			accounts.put(name, account);
			return ok(data.put("passportName", name).put("password", q.get("password")).put("securityLevel", "0"));
		case "login":
			if (account == null || !account.get("password").equals(q.get("password"))) {
				return fail("账号或密码错误");
			}
			return ok(data.put("type", 1).put("tokenId", Long.toHexString(random.nextLong()))
					.put("securityLevel", account.containsKey("eMail") ? 1 : 0)
					.put("registerDate", account.get("registerDate")));
		case "pwd/modify":
			if (account == null || !account.get("password").equals(q.get("oldPassword"))) {
				return fail("原密码错误");
			}
			account.put("password", q.get("newPassword"));
			return ok(data);
		case "bind/mail":
			if (account == null || !account.get("password").equals(q.get("password"))) {
				return fail("密码错误");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			account.put("eMail", q.get("eMail"));
			authCodes.put(q.get("eMail"), code);
			System.out.println("sdkserver: auth code " + code + " mailed to " + q.get("eMail"));
			return ok(data);
		case "pwd/find":
			if (account == null || q.get("eMail") == null || !q.get("eMail").equals(account.get("eMail"))) {
				return fail("账号与安全邮箱不符");
			}
			return ok(data);
		case "account/active":
			if (q.get("authCode") == null || !authCodes.containsValue(q.get("authCode"))) {
				return fail("验证码错误");
			}
			return ok(data);
		case "load/userAccount":
			JSONArray users = new JSONArray();
			for (Map.Entry<String, Map<String, String>> e : accounts.entrySet()) {
				if (q.get("imei") != null && q.get("imei").equals(e.getValue().get("imei"))) {
					users.put(new JSONObject().put("userName", e.getKey()));
				}
			}
			return ok(data.put("userList", users));
		case "version/update":
			return ok(release(q.get("md5")));
		case "order":
			Map<String, String> order = new HashMap<>(q);
			order.put("orderId", "" + (100000 + orders.size() + 1));
			order.put("createDate", now());
			orders.add(order);
			return ok(data.put("orderId", order.get("orderId")));
		case "charge":
			JSONArray records = new JSONArray();
			for (Map<String, String> o : orders) {
				// nothing here pays an order: every order stays unpaid
				if (o.get("userName").equals(name) && !"1".equals(q.get("status"))) {
					records.put(new JSONObject().put("orderId", o.get("orderId")).put("amount", "0")
							.put("chargeDate", "").put("createDate", o.get("createDate"))
							.put("gameName", o.get("appId")).put("message", "未支付")
							.put("cardNo", "").put("chargeType", o.get("cardType")).put("payStatus", "未支付"));
				}
			}
			return ok(data.put("records", records));
		case "player/ask":
			int id = Integer.parseInt(q.get("id"));
			if (id == 0) {
				return newAsk(name, q.get("content"), q);
			}
			if (id > asks.size() || !asks.get(id - 1).getString("owner").equals(name)) {
				return fail("问题不存在");
			}
			asks.get(id - 1).getJSONArray("replyList").put(reply(q.get("content"), 0));
			return ok(data);
		case "player/order/ask":
			return newAsk(name, q.get("content"), q);
		case "ask/list":
			JSONArray list = new JSONArray();
			for (JSONObject ask : asks) {
				if (ask.getString("owner").equals(name)) {
					list.put(ask);
				}
			}
			return ok(data.put("askList", list));
		case "logger":
			events.add(q);
			return ok(data);
		default:
			return fail("unknown path " + path);
		}
	}

	private JSONObject newAsk(String name, String content, Map<String, String> q) throws Exception {
		JSONObject ask = new JSONObject().put("id", asks.size() + 1).put("owner", name)
				.put("content", content).put("date", now()).put("replyList", new JSONArray())
				.put("request", new JSONObject(q));
		asks.add(ask);
		return ok(new JSONObject());
	}

	private JSONObject reply(String content, int type) throws Exception {
		return new JSONObject().put("content", content).put("date", now()).put("type", type);
	}

	private JSONObject release(String md5) throws Exception {
		Properties p = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(RELEASE_FILE), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		boolean differs = !p.getProperty("md5").equals(md5);
		JSONObject data = new JSONObject().put("urlAddress", differs ? p.getProperty("urlAddress") : "")
				.put("forcedUpdate", Boolean.parseBoolean(p.getProperty("forcedUpdate")))
				.put("md5", p.getProperty("md5"));
		if (differs) {
			data.put("versionCode", p.getProperty("versionCode"));
		}
		JSONArray resList = new JSONArray();
		for (int i = 1; p.getProperty("res." + i) != null; i++) {
			String[] res = p.getProperty("res." + i).split(",", 3);
			resList.put(new JSONObject().put("fileName", res[0]).put("resourceUrl", res[1]).put("md5", res[2]));
		}
		return data.put("resList", resList);
	}

	private static JSONObject ok(JSONObject data) throws Exception {
		return new JSONObject().put("state", "OK").put("data", data);
	}

	private static JSONObject fail(String msg) {
		try {
			return new JSONObject().put("state", "FAIL").put("msg", msg);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static Map<String, String> parse(String rawQuery) {
		Map<String, String> q = new LinkedHashMap<>();
		if (rawQuery == null) {
			return q;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			q.put(key, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}
}
