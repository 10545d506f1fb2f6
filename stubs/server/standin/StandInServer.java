/*
 * Stand-in for the app's server (not the real one, which can't be had): plain Java on loopback,
 * records in memory, seeded from seed.json. Every webapi call arrives as POST <module>/<action>/
 * with the request entity as JSON; each action is answered from the records by what the request
 * carries, as {"returnCode":200,"msg":...,"data":...}. Uploads (multipart) are kept in memory and
 * served back by path.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;

public class StandInServer {
	/** An action of a module: returns the reply's data (JSONObject, List, String, Number or null). */
	public interface Action {
		Object handle(Call call);
	}

	/** Whether a reported pay result counts as paid: no billing service confirms one here, so only a test sets it. */
	public static boolean paymentsConfirmed = false;

	public final Store db = new Store();
	private final Map<String, Action> actions = new HashMap<>();
	private HttpServer http;

	public StandInServer() {
		db.seed(StandInServer.class.getResourceAsStream("seed.json"));
		UserModule.register(this);
		CoachModule.register(this);
		ConsultationModule.register(this);
		CourseModule.register(this);
		DynamicModule.register(this);
		SquareModule.register(this);
		TogetherModule.register(this);
		CircleModule.register(this);
		CollectModule.register(this);
		CityChallengeModule.register(this);
		SportAssistantModule.register(this);
		SportRecordModule.register(this);
		SportTargetModule.register(this);
		HealthIndexModule.register(this);
		PkringModule.register(this);
		PersonFriendModule.register(this);
		MaillistModule.register(this);
		PersonRemarkModule.register(this);
		UserMessageModule.register(this);
		ScoreModule.register(this);
		RegisterModule.register(this);
		FeedbackModule.register(this);
		SportsModule.register(this);
		CommodityModule.register(this);
		PlaceModule.register(this);
		OrderModule.register(this);
		RelayModule.register(this);
		TaskModule.register(this);
	}

	public void on(String moduleAndAction, Action action) {
		actions.put(moduleAndAction, action);
	}

	/** Starts on 127.0.0.1 at a free port and returns the port. */
	public int start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json;charset=UTF-8";
		try {
			String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
			byte[] body = readAll(ex.getRequestBody());
			if ("GET".equals(ex.getRequestMethod())) {
				byte[] file = db.files.get(path);
				if (file == null) {
					reply(ex, 404, new byte[0], type);
					return;
				}
				reply(ex, 200, file, "application/octet-stream");
				return;
			}
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.startsWith("multipart/form-data")) {
				out = FileModule.upload(this, contentType, body).getBytes(StandardCharsets.UTF_8);
			} else {
				// 同一对象出现多次时照常写出（不用 "$ref"，客户端读不懂）
				out = JSON.toJSONString(dispatch(path, new String(body, StandardCharsets.UTF_8)),
						SerializerFeature.DisableCircularReferenceDetect)
						.getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = JSON.toJSONString(fail(500, "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
		}
		reply(ex, 200, out, type);
	}

	/** Answers one call: "module/action" and the request entity as JSON text. */
	public synchronized JSONObject dispatch(String moduleAndAction, String json) {
		Action action = actions.get(moduleAndAction);
		if (action == null) {
			return fail(404, "没有此接口: " + moduleAndAction);
		}
		JSONObject req = json == null || json.trim().isEmpty() ? new JSONObject() : JSON.parseObject(json);
		Call call = new Call(this, moduleAndAction, req == null ? new JSONObject() : req);
		JSONObject me = call.me();
		if (me != null && me.containsKey("_device")
				&& !Objects.equals(me.get("_device"), req.get("currentLoginDeviceId"))
				&& !moduleAndAction.equals("user/compelLogin")) {
			return loggedInElsewhere(me);
		}
		try {
			Object data = action.handle(call);
			JSONObject ok = new JSONObject();
			ok.put("returnCode", 200);
			ok.put("msg", call.msg);
			ok.put("data", data);
			return ok;
		} catch (Fail f) {
			JSONObject r = fail(f.code, f.getMessage());
			r.put("data", f.data);
			return r;
		}
	}

	/** returnCode 2: the account is logged in on another device; data names it for compelLogin. */
	JSONObject loggedInElsewhere(JSONObject person) {
		JSONObject r = fail(2, "此账号已在另一终端登录");
		JSONObject info = new JSONObject();
		info.put("perId", person.getLongValue("id"));
		info.put("accessToken", person.getString("accessToken"));
		r.put("data", info.toJSONString());
		return r;
	}

	static JSONObject fail(int code, String msg) {
		JSONObject r = new JSONObject();
		r.put("returnCode", code);
		r.put("msg", msg);
		return r;
	}

	/** Thrown by an action to refuse a call: returnCode (0 unless given) and the message. */
	public static class Fail extends RuntimeException {
		final int code;
		final Object data;

		public Fail(String msg) {
			this(0, msg, null);
		}

		public Fail(int code, String msg, Object data) {
			super(msg);
			this.code = code;
			this.data = data;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	private static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
