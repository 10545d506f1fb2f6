/*
 * Part of the server stand-in: the coach modules "coach" (list, search, profile, follow, the v1
 * application, comments, ad images), "coachfans", "coachtwopointone" (the v2.1 application with an
 * SMS code, screening, praise or complaint), "bankcard" and "coachorder" (bookings; the WeChat
 * prepay leaves the order UNPAID). A coach is a person with a record in table coach (personId);
 * the person carries coachID and coachCheckStatus (1 approved, 2 under review).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CoachModule {
	static final String FOLLOW = "followCoach";

	static void register(StandInServer s) {
		s.db.seed(StandInServer.class.getResourceAsStream("seed-coach.json"));
		s.on("coach/getAdImage", c -> c.page(c.db.all("coachAdImage")));
		s.on("coach/pageList", c -> c.page(persons(c, c.db.where("coach", CoachModule::approved))));
		s.on("coach/search", c -> {
			int type = c.req.getIntValue("sportTypeId");
			return c.page(persons(c, c.db.where("coach", k -> approved(k) && (type == 0 || sportIds(k).contains(type)))));
		});
		s.on("coach/myCoach", c -> c.page(persons(c, followed(c))));
		s.on("coach/personalData", c -> coachPerson(c, coach(c, c.id())));
		s.on("coach/attention", c -> follow(c, c.id(), true));
		s.on("coach/cancelAttention", c -> follow(c, c.id(), false));
		s.on("coach/apply", c -> {
			JSONObject me = c.mustMe();
			if (me.getLongValue("coachID") != 0) {
				throw new StandInServer.Fail(2022, "请勿重复申请", null);
			}
			JSONObject k = newCoach(c, me);
			UserModule.copy(c.req, k, "realName", "telephone", "description");
			k.put("sportIds", sportsOfCoachTypes(ids(c.req.getIntValue("sportType"))));
			c.msg = "申请成功,请等待审核";
			return coachView(c, k, true);
		});
		s.on("coach/sendComment", c -> {
			JSONObject k = coach(c, c.id());
			if (empty(c.str("content"))) {
				throw new StandInServer.Fail("评论内容不能为空");
			}
			JSONObject comment = new JSONObject();
			comment.put("coachId", k.getLongValue("id"));
			comment.put("personId", c.myId());
			comment.put("content", c.str("content"));
			comment.put("commentTime", System.currentTimeMillis());
			return comment(c.db, c.create("coachComment", comment));
		});
		s.on("coach/commentList", c -> {
			long id = coach(c, c.id()).getLongValue("id");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject comment : c.db.where("coachComment", m -> m.getLongValue("coachId") == id)) {
				list.add(comment(c.db, comment));
			}
			return c.page(list);
		});

		// 粉丝（关注教练的人）
		s.on("coachfans/fansList", c -> {
			List<JSONObject> fans = fans(c, coach(c, c.id()));
			return c.req.containsKey("pageNum") ? c.page(fans) : fans;
		});
		s.on("coachfans/pageList", c -> c.page(fans(c, myCoach(c, false))));
		s.on("coachtwopointone/fetchAttentionMeList", c -> c.page(fans(c, coach(c, c.req.getLongValue("coachId")))));

		// 教练 2.1
		s.on("coachtwopointone/getSMSCode", c -> {
			String phone = c.str("phoneNumber");
			if (empty(phone)) {
				throw new StandInServer.Fail("请输入手机号码");
			}
			RegisterModule.sendCode(c, phone);
			return null;
		});
		s.on("coachtwopointone/verifyCheckCode", c -> {
			if (!RegisterModule.codeSent(c.db, c.str("phoneNumber"), c.str("checkCode"))) {
				throw new StandInServer.Fail("验证码不正确");
			}
			return null;
		});
		s.on("coachtwopointone/uploadCoachBaseInfo", c -> {
			JSONObject me = c.mustMe();
			JSONObject k = c.db.get("coach", me.getLongValue("coachID"));
			double hourly;
			try {
				hourly = Double.parseDouble(c.str("hourlyPay"));
			} catch (RuntimeException e) {
				throw new StandInServer.Fail("请输入正确的时薪");
			}
			if (k == null) {
				k = newCoach(c, me);
			}
			UserModule.copy(c.req, k, "name:realName", "age", "gender", "phoneNumber:telephone", "coachType");
			k.put("hourly", hourly);
			if (c.req.getJSONArray("sportsTypes") != null) {
				k.put("sportIds", sportsOfCoachTypes(c.req.getJSONArray("sportsTypes")));
			}
			if (c.req.getJSONArray("teachingArea") != null) {
				JSONArray areas = new JSONArray();
				for (String area : c.req.getJSONArray("teachingArea").toJavaList(String.class)) {
					String[] p = (area + "//").split("/", -1);
					JSONObject a = new JSONObject();
					a.put("province", p[0]);
					a.put("city", p[1]);
					a.put("county", p[2]);
					areas.add(a);
				}
				k.put("teachingAreas", areas);
				k.put("city", areas.isEmpty() ? null : areas.getJSONObject(0).getString("city"));
			}
			if (c.req.getJSONArray("idPictures") != null) {
				k.put("idPictures", Store.pictures(c.req.getJSONArray("idPictures"), "filePath", "thumbnailPath"));
			}
			if (c.req.getJSONArray("coachCertificatePictures") != null) {
				k.put("coachCertificatePictures", Store.pictures(c.req.getJSONArray("coachCertificatePictures"), "filePath", "thumbnailPath"));
			}
			return coachView(c, k, true);
		});
		s.on("coachtwopointone/getCoachBaseInfo", c -> coachView(c, coach(c, c.id()), true));
		s.on("coachtwopointone/fetchCoachList", c -> {
			int type = c.req.getIntValue("sportType");
			String area = c.str("area");
			int sort = c.req.getIntValue("sortType");
			String key = sort == 2 ? "fansCount" : sort == 3 ? "praiseCount" : sort == 4 ? "turnover" : "hourly";
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject k : c.db.where("coach", CoachModule::approved)) {
				if ((type == 0 || sportIds(k).contains(type)) && inArea(k, area)) {
					JSONObject v = coachView(c, k, true);
					double turnover = 0;
					for (JSONObject o : c.db.where("coachOrder", o -> o.getLongValue("coachId") == k.getLongValue("id")
							&& "PAID".equals(o.getString("status")))) {
						turnover += o.getDoubleValue("money");
					}
					v.put("turnover", turnover);
					list.add(v);
				}
			}
			list.sort((a, b) -> Double.compare(b.getDoubleValue(key), a.getDoubleValue(key)));
			return c.page(list);
		});
		s.on("coachtwopointone/commentCoach", c -> {
			JSONObject k = coach(c, c.req.getLongValue("coachId"));
			long orderId = c.req.getLongValue("orderId");
			JSONObject order = c.db.get("coachOrder", orderId);
			if (order == null || order.getLongValue("personId") != c.myId()
					|| order.getLongValue("coachId") != k.getLongValue("id")) {
				throw new StandInServer.Fail("订单不存在");
			}
			String type = c.str("commentType");
			if (!"GOOD".equals(type) && !"BAD".equals(type)) {
				throw new StandInServer.Fail("点评类型不正确");
			}
			if (!c.db.where("coachRating", r -> r.getLongValue("orderId") == orderId).isEmpty()) {
				throw new StandInServer.Fail("该订单已点评过");
			}
			JSONObject rating = new JSONObject();
			rating.put("coachId", k.getLongValue("id"));
			rating.put("orderId", orderId);
			rating.put("personId", c.myId());
			rating.put("commentType", type);
			c.create("coachRating", rating);
			return coachView(c, k, false);
		});
		s.on("coachtwopointone/getHotCoachList", c -> {
			List<JSONObject> list = views(c, c.db.where("coach", CoachModule::approved));
			list.sort((a, b) -> b.getIntValue("fansCount") - a.getIntValue("fansCount"));
			return list;
		});
		s.on("coachtwopointone/attentionCoachList", c -> views(c, followed(c)));
		StandInServer.Action toggle = c -> {
			long id = coach(c, c.req.getLongValue("coachId")).getLongValue("id");
			boolean on = c.db.toggle(FOLLOW, c.myId(), id);
			c.msg = on ? "关注成功" : "取消关注成功";
			return on;
		};
		s.on("coachtwopointone/attentionCoach", toggle);
		s.on("consultationtwopointone/attentionCoach", toggle);

		s.on("bankcard/bindingBankCard", c -> {
			JSONObject k = myCoach(c, false);
			if (empty(c.str("bankName")) || empty(c.str("accountName")) || empty(c.str("bankCardAccount"))) {
				throw new StandInServer.Fail("请填写完整的银行卡信息");
			}
			JSONObject card = new JSONObject();
			card.put("bank", c.str("bankName"));
			card.put("name", c.str("accountName"));
			card.put("number", c.str("bankCardAccount"));
			JSONArray cards = new JSONArray();
			cards.add(card);
			k.put("bankCards", cards);
			c.msg = "绑定成功";
			return coachView(c, k, true);
		});

		// 预约教练
		s.on("coachorder/bookingCoach", c -> {
			JSONObject me = c.mustMe();
			JSONObject k = coach(c, c.req.getLongValue("coachId"));
			int price = c.req.getIntValue("price");
			if (price <= 0) {
				throw new StandInServer.Fail("预约金额不正确");
			}
			JSONObject order = new JSONObject();
			order.put("coachId", k.getLongValue("id"));
			order.put("personId", me.getLongValue("id"));
			order.put("price", price);
			order.put("money", price % 100 == 0 ? (Object) (price / 100) : (Object) (price / 100.0));
			order.put("message", c.str("remark"));
			order.put("telephone", c.str("phoneNumber"));
			UserModule.copy(c.req, order, "body", "deviceInfo", "spbillCreateIp");
			order.put("paymentMethod", "WechatPayment");
			order.put("status", "UNPAID");
			c.create("coachOrder", order);
			order.put("orderNumber", "CO" + order.getLongValue("createTime") + order.getLongValue("id"));
			JSONObject reply = order(c, order);
			// The prepay answer is made here with a prepayId built from the clock and the order
			// number, and no request goes to WeChat Pay, so the app receives WeChat fields for a
			// prepay that WeChat never issued.
			reply.put("weChatPay", CommodityModule.prepay(c, order.getString("orderNumber"), price));
			return reply;
		});
		s.on("coachorder/getBookingRecordList", c -> {
			long me = c.myId();
			long coachId = c.req.getLongValue("coachId");
			if (coachId != 0 && coachId != c.mustMe().getLongValue("coachID")) {
				throw new StandInServer.Fail("无权查看该教练的预约");
			}
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject o : c.db.where("coachOrder", o -> coachId != 0
					? o.getLongValue("coachId") == coachId : o.getLongValue("personId") == me)) {
				list.add(order(c, o));
			}
			return c.page(list);
		});
		s.on("coachorder/cancelBookingCoach", c -> {
			long me = c.myId();
			List<JSONObject> found = c.db.where("coachOrder", o -> o.getLongValue("personId") == me
					&& o.getString("orderNumber").equals(c.str("orderNumber")));
			if (found.isEmpty()) {
				throw new StandInServer.Fail("订单不存在");
			}
			JSONObject order = found.get(0);
			if ("CANCEL".equals(order.getString("status"))) {
				throw new StandInServer.Fail("该预约已取消");
			}
			UserModule.copy(c.req, order, "applicantName", "phoneNumber:applicantPhone", "reason:cancelReason");
			order.put("status", "CANCEL");
			c.msg = "申诉已提交";
			return order(c, order);
		});
	}

	/**
	 * The sport type (table sportsType) of each coach type the app's coach screens number from 1:
	 * 健步, 跑步, 骑行, 羽毛球, 健身, 乒乓球, 网球, 高尔夫, 游泳, 篮球, 足球, 武术, 棒球, 其他 (none).
	 */
	private static final int[] SPORT_OF_COACH_TYPE = { 0, 3, 1, 2, 19, 7, 11, 16, 5, 18, 8, 20, 17, 4, 0 };

	/** The sport type ids of the coach types sent by the app (其他 and unknown types give none). */
	private static List<Integer> sportsOfCoachTypes(JSONArray coachTypes) {
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < coachTypes.size(); i++) {
			int type = coachTypes.getIntValue(i);
			if (type > 0 && type < SPORT_OF_COACH_TYPE.length && SPORT_OF_COACH_TYPE[type] != 0) {
				ids.add(SPORT_OF_COACH_TYPE[type]);
			}
		}
		return ids;
	}

	/** The app's coach type of a sport type id (0 when it has none). */
	private static int coachType(int sportId) {
		for (int type = 1; type < SPORT_OF_COACH_TYPE.length; type++) {
			if (SPORT_OF_COACH_TYPE[type] == sportId) {
				return type;
			}
		}
		return 0;
	}

	static boolean approved(JSONObject coach) {
		return coach.getIntValue("checkStatus") == 1;
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static List<Integer> sportIds(JSONObject coach) {
		JSONArray ids = coach.getJSONArray("sportIds");
		return ids == null ? new ArrayList<>() : ids.toJavaList(Integer.class);
	}

	static JSONArray ids(int id) {
		JSONArray ids = new JSONArray();
		ids.add(id);
		return ids;
	}

	/** The coach record with the id; refuses the call when there is none. */
	static JSONObject coach(Call c, long id) {
		JSONObject k = c.db.get("coach", id);
		if (k == null) {
			throw new StandInServer.Fail("教练不存在");
		}
		return k;
	}

	/** The caller's own coach record (approved only, when asked); refuses the call otherwise. */
	static JSONObject myCoach(Call c, boolean approvedOnly) {
		JSONObject k = c.db.get("coach", c.mustMe().getLongValue("coachID"));
		if (k == null) {
			throw new StandInServer.Fail("您还不是教练");
		}
		if (approvedOnly && !approved(k)) {
			throw new StandInServer.Fail("您的教练申请正在审核中");
		}
		return k;
	}

	/** A new coach record of the person, under review; the person gets its id. */
	private static JSONObject newCoach(Call c, JSONObject me) {
		JSONObject k = new JSONObject();
		k.put("personId", me.getLongValue("id"));
		k.put("checkStatus", 2);
		k.put("coachImage", new JSONArray());
		c.create("coach", k);
		me.put("coachID", k.getLongValue("id"));
		me.put("coachCheckStatus", 2);
		me.put("coach", true);
		return k;
	}

	private static List<JSONObject> followed(Call c) {
		List<JSONObject> list = new ArrayList<>();
		for (long id : c.db.targets(FOLLOW, c.myId())) {
			if (c.db.get("coach", id) != null) {
				list.add(c.db.get("coach", id));
			}
		}
		return list;
	}

	private static Object follow(Call c, long id, boolean on) {
		coach(c, id);
		if (c.db.has(FOLLOW, c.myId(), id) == on) {
			throw new StandInServer.Fail(on ? "已关注该教练" : "未关注该教练");
		}
		c.db.relate(FOLLOW, c.myId(), id, on);
		c.msg = on ? "关注成功" : "取消关注成功";
		return null;
	}

	private static List<JSONObject> fans(Call c, JSONObject coach) {
		List<JSONObject> fans = new ArrayList<>();
		for (long id : c.db.owners(FOLLOW, coach.getLongValue("id"))) {
			JSONObject fan = new JSONObject();
			fan.put("id", id);
			fan.put("person", c.db.person(id));
			fans.add(fan);
		}
		return fans;
	}

	/** The coach's person with its coach record (coachEntity) and whether the caller follows it. */
	static JSONObject coachPerson(Call c, JSONObject k) {
		JSONObject p = c.db.person(k.getLongValue("personId"));
		p.put("coachEntity", coachView(c, k, false));
		p.put("attention", c.me() != null && c.db.has(FOLLOW, c.me().getLongValue("id"), k.getLongValue("id")));
		return p;
	}

	private static List<JSONObject> persons(Call c, List<JSONObject> coaches) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject k : coaches) {
			list.add(coachPerson(c, k));
		}
		return list;
	}

	private static List<JSONObject> views(Call c, List<JSONObject> coaches) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject k : coaches) {
			list.add(coachView(c, k, true));
		}
		return list;
	}

	/** A coach record as the app reads it (CoachEntity / CoachDetailsEntity), counts from the records. */
	static JSONObject coachView(Call c, JSONObject k, boolean withPerson) {
		JSONObject v = Store.open(k);
		long id = k.getLongValue("id");
		v.put("fansCount", c.db.owners(FOLLOW, id).size());
		v.put("praiseCount", c.db.where("coachRating", r -> r.getLongValue("coachId") == id
				&& "GOOD".equals(r.getString("commentType"))).size());
		v.put("roastCount", c.db.where("coachRating", r -> r.getLongValue("coachId") == id
				&& "BAD".equals(r.getString("commentType"))).size());
		JSONArray ids = new JSONArray();
		ids.addAll(sportIds(k));
		JSONArray sports = UserModule.sportsTypes(c.db, ids);
		v.put("sports", sports);
		v.put("sporetypes", sports);
		v.put("sportType", ids.isEmpty() ? 0 : coachType(ids.getIntValue(0)));
		if (withPerson) {
			v.put("personEntity", c.db.person(k.getLongValue("personId")));
		}
		return v;
	}

	private static boolean inArea(JSONObject k, String area) {
		if (empty(area)) {
			return true;
		}
		JSONArray areas = k.getJSONArray("teachingAreas");
		for (int i = 0; areas != null && i < areas.size(); i++) {
			String city = areas.getJSONObject(i).getString("city");
			if (!empty(city) && (city.contains(area) || area.contains(city))) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject comment(Store db, JSONObject comment) {
		JSONObject v = Store.open(comment);
		v.put("person", db.person(comment.getLongValue("personId")));
		return v;
	}

	private static JSONObject order(Call c, JSONObject order) {
		JSONObject v = Store.open(order);
		JSONObject k = c.db.get("coach", order.getLongValue("coachId"));
		v.put("coach", k == null ? null : coachView(c, k, true));
		v.put("person", c.db.person(order.getLongValue("personId")));
		return v;
	}
}
