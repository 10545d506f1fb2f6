/*
 * Part of the server stand-in: the "user" module (log in, log out, profile) and "download"
 * (version check). A logged-in person carries a sport title (sportsTitle: his level's unless
 * seeded); a recommend code must be another person's invitation code; a bound phone belongs to one
 * account.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

class UserModule {
	/** The sport titles by level (Lv 1 first), as the app's level screen lists them. */
	static final String[] TITLES = {"起始等级", "运动爱好者", "三品运动达人", "二品运动达人", "一品运动达人", "三品运动大咖",
			"二品运动大咖", "一品运动大咖", "运动健将"};

	static void register(StandInServer s) {
		s.on("user/login", c -> {
			String account = c.str("account");
			JSONObject p = byAccount(c.db, account);
			if (p == null || account == null || account.isEmpty()) {
				throw new StandInServer.Fail("账号不存在");
			}
			if (!Objects.equals(p.getString("password"), c.str("pwssWord"))) {
				throw new StandInServer.Fail("密码错误");
			}
			return logIn(c, p);
		});
		s.on("user/thirdLogin", c -> {
			JSONObject p = byAccount(c.db, c.str("account"));
			if (p == null) {
				p = new JSONObject();
				p.put("account", c.str("account"));
				p.put("accountType", c.str("accountType"));
				p.put("nickname", c.str("nickname"));
				p.put("score", 0);
				p.put("lv", 1);
				c.db.insert("person", p);
			}
			return logIn(c, p);
		});
		s.on("user/compelLogin", c -> {
			JSONObject p = c.mustMe();
			if (!Objects.equals(p.getString("accessToken"), c.str("accessToken"))) {
				throw new StandInServer.Fail(998, "请重新登录", null);
			}
			p.remove("_device");
			c.msg = "另一终端已退出";
			return Store.open(p);
		});
		s.on("user/exit", c -> {
			c.mustMe().remove("_device");
			return null;
		});
		s.on("user/updateUserPwd", c -> {
			JSONObject p = c.me() != null ? c.me() : byAccount(c.db, c.str("account"));
			if (p == null) {
				throw new StandInServer.Fail("账号不存在");
			}
			p.put("password", c.str("newPwd"));
			return null;
		});
		s.on("user/updateUserInfo", c -> {
			JSONObject p = c.mustMe();
			copy(c.req, p, "nickName:nickname", "sex", "age", "height", "weight", "signature", "telephone",
					"idealWeight", "logogram", "spelling", "sports_age:sportsAge");
			if (c.str("headImg") != null && !c.str("headImg").isEmpty()) {
				JSONObject head = new JSONObject();
				head.put("orgUrl", c.str("headImg"));
				p.put("headimg", head);
			}
			if (c.req.getJSONArray("listType") != null) {
				p.put("likesports", sportsTypes(c.db, c.req.getJSONArray("listType")));
			}
			return Store.open(p);
		});
		s.on("user/addIbol", c -> {
			JSONObject p = c.mustMe();
			JSONObject idol = new JSONObject();
			idol.put("nane", c.str("name"));
			idol.put("height", c.req.get("height"));
			idol.put("weight", c.req.get("weight"));
			p.put("idol", idol);
			p.put("idolName", c.str("name"));
			return Store.open(p);
		});
		s.on("user/likeTypes", c -> {
			JSONObject p = c.mustMe();
			p.put("likesports", sportsTypes(c.db, c.req.getJSONArray("types")));
			return Store.open(p);
		});
		s.on("user/getScoreAndVitality", c -> {
			JSONObject p = c.mustMe();
			JSONObject r = new JSONObject();
			r.put("score", p.getIntValue("score"));
			r.put("vitality", p.getIntValue("vitality"));
			return r;
		});
		s.on("user/binding", c -> {
			JSONObject p = c.mustMe();
			String phone = c.str("bindingPhone");
			if (!c.db.where("person", o -> o != p && phone != null
					&& (phone.equals(o.getString("bindingPhone")) || phone.equals(o.getString("telephone")))).isEmpty()) {
				throw new StandInServer.Fail(5002, "此手机号已绑定其他账号", null);
			}
			copy(c.req, p, "bindingPhone", "bindingStatus");
			return Store.open(p);
		});
		s.on("user/updateRecommendCode", c -> {
			JSONObject p = c.mustMe();
			String code = c.str("recommendCode");
			if (code != null && code.equalsIgnoreCase(p.getString("invitationCode"))) {
				c.msg = "推荐码无效：不能填写自己的邀请码";
				return Store.open(p);
			}
			List<JSONObject> inviter = c.db.where("person", o -> code != null && code.equalsIgnoreCase(o.getString("invitationCode")));
			if (inviter.isEmpty()) {
				throw new StandInServer.Fail("邀请码不存在");
			}
			p.put("recommendCode", code);
			p.put("recommendPersonName", inviter.get(0).getString("nickname"));
			return Store.open(p);
		});
		s.on("download/getNewVer", c -> {
			for (JSONObject v : c.db.all("appVersion")) {
				if (v.getString("platform").equalsIgnoreCase(c.str("platform"))
						&& v.getIntValue("versionCode") > Integer.parseInt(c.str("versionCode"))) {
					return Store.open(v);
				}
			}
			c.msg = "已是最新版本";
			return null;
		});
	}

	static JSONObject byAccount(Store db, String account) {
		for (JSONObject p : db.all("person")) {
			if (account != null && (account.equals(p.getString("account")) || account.equals(p.getString("telephone")))) {
				return p;
			}
		}
		return null;
	}

	/** Logs the person in on the request's device, unless another device holds the account. */
	private static JSONObject logIn(Call c, JSONObject p) {
		String device = c.str("currentLoginDeviceId");
		if (p.containsKey("_device") && !Objects.equals(p.getString("_device"), device)) {
			throw new StandInServer.Fail(2, "此账号已在另一终端登录", c.server.loggedInElsewhere(p).get("data"));
		}
		p.put("_device", device);
		p.put("accessToken", UUID.randomUUID().toString());
		if (!p.containsKey("sportsTitle")) {
			p.put("sportsTitle", TITLES[Math.max(0, Math.min(TITLES.length, p.getIntValue("lv")) - 1)]);
		}
		c.msg = "登录成功";
		JSONObject me = Store.open(p);
		me.putIfAbsent("idol", c.db.person(p.getLongValue("id")).get("idol"));
		// 教练：客户端从 coachEntity 记下 coachID 和审核状态（check）
		JSONObject k = c.db.get("coach", p.getLongValue("coachID"));
		if (k != null) {
			JSONObject coach = CoachModule.coachView(c, k, false);
			coach.put("check", k.getIntValue("checkStatus"));
			me.put("coachEntity", coach);
		}
		return me;
	}

	/** The sport types with the given ids, as the person's liked sports. */
	static JSONArray sportsTypes(Store db, JSONArray ids) {
		JSONArray types = new JSONArray();
		for (int i = 0; ids != null && i < ids.size(); i++) {
			JSONObject type = db.get("sportsType", ids.getLongValue(i));
			if (type != null) {
				types.add(type);
			}
		}
		return types;
	}

	/** Copies the present request keys into the record ("from:to" renames). */
	static void copy(JSONObject from, JSONObject to, String... keys) {
		for (String key : keys) {
			String[] names = key.split(":");
			if (from.get(names[0]) != null) {
				to.put(names[names.length - 1], from.get(names[0]));
			}
		}
	}
}
