/*
 * Part of the server stand-in: the "relay" module. A relay is a chain of legs (relayDetail): create
 * runs the first leg (3 km, with its pictures); while the last leg is done (relayStatus 1) anyone,
 * or only the friend the last runner named by rollcall, takes the relay on ("relay"), which starts
 * a leg (relayStatus 2) that its runner ends with finishRelay (the new total distance and count).
 * A relay left untaken past its time (1 day under 15 km, else distance/5 - 1 days, as the app counts
 * down) is finished (status 3, else 2). Members are the relation "relayMember" (the runners of the
 * legs of the relay finished before the server starts, seed-relay.json).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import static standin.SportAssistantModule.DAY;

class RelayModule {

	static void register(StandInServer s) {
		s.db.seed(StandInServer.class.getResourceAsStream("seed-relay.json"));
		for (JSONObject leg : s.db.all("relayDetail")) {
			s.db.relate("relayMember", leg.getLongValue("creatorId"), leg.getLongValue("_relay"), true);
		}
		on(s, "create", c -> {
			long me = c.myId();
			JSONObject r = new JSONObject();
			r.put("status", 2);
			c.create("relay", r);
			JSONObject leg = leg(c, r, me);
			finish(r, leg, 3, 1, c.req.getJSONArray("imagePaths"));
			JSONArray images = leg.getJSONArray("imageList");
			r.put("imgPath", images.isEmpty() ? null : images.getJSONObject(0).getString("orgUrl"));
			c.msg = "接力发起成功";
			return view(c, r);
		});
		on(s, "rollcall", c -> {
			JSONObject leg = c.found("relayDetail", c.id());
			JSONObject r = c.db.get("relay", leg.getLongValue("_relay"));
			if (leg.getLongValue("creatorId") != c.myId() || !last(c, r, leg)) {
				throw new StandInServer.Fail("只有最后一棒可以点名");
			}
			c.found("person", c.req.getLongValue("friendid"));
			r.put("_named", c.req.getLongValue("friendid"));
			c.msg = "点名成功";
			return view(c, r);
		});
		on(s, "relay", c -> {
			long me = c.myId();
			JSONObject leg = c.found("relayDetail", c.id());
			JSONObject r = c.db.get("relay", leg.getLongValue("_relay"));
			if (r.getIntValue("status") == 3) {
				throw new StandInServer.Fail("接力已结束");
			}
			if (r.getIntValue("relayStatus") == 2 || !last(c, r, leg)) {
				throw new StandInServer.Fail("正在接力中，请等待");
			}
			if (r.getLongValue("_named") != 0 && r.getLongValue("_named") != me) {
				throw new StandInServer.Fail("已点名其他好友接力");
			}
			if (leg.getLongValue("creatorId") == me) {
				throw new StandInServer.Fail("不能连续接力");
			}
			r.put("lastReceiveTime", leg(c, r, me).getLongValue("relayStartTime"));
			r.put("relayStatus", 2);
			r.remove("_named");
			return view(c, r);
		});
		on(s, "finishRelay", c -> {
			JSONObject leg = c.found("relayDetail", c.id());
			JSONObject r = c.db.get("relay", leg.getLongValue("_relay"));
			if (leg.getLongValue("creatorId") != c.myId() || leg.getBooleanValue("_done")) {
				throw new StandInServer.Fail("没有进行中的接力");
			}
			double total = c.req.getDoubleValue("distince");
			if (total <= r.getDoubleValue("relayDistince")) {
				throw new StandInServer.Fail("请填写接力里程");
			}
			finish(r, leg, total - r.getDoubleValue("relayDistince"), Math.max(c.req.getIntValue("relayNum"),
					r.getIntValue("relayCount") + 1), c.req.getJSONArray("imagePaths"));
			return view(c, r);
		});
		on(s, "view", c -> view(c, c.found("relay", c.id())));
		on(s, "getUnderWayRelayList", c -> c.page(list(c, r -> r.getIntValue("status") == 2)));
		on(s, "getFinishRelayList", c -> c.page(list(c, r -> r.getIntValue("status") == 3)));
		on(s, "getMyUnderWayRelayList", c -> c.page(list(c, r -> r.getIntValue("status") == 2 && member(c, r))));
		on(s, "getMyFinishRelayList", c -> c.page(list(c, r -> r.getIntValue("status") == 3 && member(c, r))));
		on(s, "getRelayRanking", c -> {
			int type = c.req.getIntValue("type");
			LocalDate from = type == 2 ? LocalDate.now().withDayOfMonth(1) : LocalDate.now().with(DayOfWeek.MONDAY);
			long since = type == 2 || type == 3 ? from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() : 0;
			List<JSONObject> out = list(c, r -> r.getLongValue("createTime") >= since);
			out.sort(Comparator.comparingDouble(r -> -r.getDoubleValue("relayDistince")));
			return out;
		});
		on(s, "getRandomRelay", c -> {
			List<JSONObject> open = list(c, r -> r.getIntValue("status") == 2);
			if (open.isEmpty()) {
				throw new StandInServer.Fail("暂时没有进行中的接力");
			}
			return open.get(new Random().nextInt(open.size()));
		});
		on(s, "sendComment", c -> {
			JSONObject leg = c.found("relayDetail", c.id());
			JSONObject m = new JSONObject();
			m.put("_target", leg.getLongValue("id"));
			UserModule.copy(c.req, m, "content", "commentType");
			c.create("relayComment", m);
			c.msg = "留言成功";
			return PlaceModule.comments(c.db, "relayComment", leg.getLongValue("id")).get(0);
		});
		on(s, "praise", c -> {
			JSONObject leg = c.found("relayDetail", c.id());
			c.msg = c.db.toggle("relayPraise", c.myId(), c.id()) ? "点赞成功" : "已取消点赞";
			return legView(c, leg);
		});
		on(s, "getCommentList", c -> c.page(PlaceModule.comments(c.db, "relayComment", c.id())));
	}

	/** Registers a relay action that first finishes the relays left untaken past their time. */
	private static void on(StandInServer s, String action, StandInServer.Action a) {
		s.on("relay/" + action, c -> {
			long now = System.currentTimeMillis();
			for (JSONObject r : c.db.all("relay")) {
				double km = r.getDoubleValue("relayDistince");
				long days = km < 15 ? 1 : Math.max(1, (int) (km / 5) - 1);
				if (r.getIntValue("status") == 2 && r.getIntValue("relayStatus") == 1
						&& now > r.getLongValue("lastFinishTime") + days * DAY) {
					r.put("status", 3);
				}
			}
			return a.handle(c);
		});
	}

	/** Starts a leg of the relay run by the person. */
	private static JSONObject leg(Call c, JSONObject r, long runner) {
		JSONObject leg = new JSONObject();
		leg.put("_relay", r.getLongValue("id"));
		leg.put("relayStartTime", System.currentTimeMillis());
		c.create("relayDetail", leg);
		r.put("relayStartTime", leg.getLongValue("relayStartTime"));
		c.db.relate("relayMember", runner, r.getLongValue("id"), true);
		return leg;
	}

	/** Ends the leg: its distance and pictures, the relay's totals, open for the next runner. */
	private static void finish(JSONObject r, JSONObject leg, double km, int count, JSONArray imagePaths) {
		JSONArray images = new JSONArray();
		for (int i = 0; imagePaths != null && i < imagePaths.size(); i++) {
			JSONObject image = new JSONObject();
			image.put("orgUrl", imagePaths.getString(i));
			images.add(image);
		}
		leg.put("imageList", images);
		leg.put("distince", km);
		leg.put("_done", true);
		r.put("relayDistince", r.getDoubleValue("relayDistince") + km);
		r.put("relayCount", count);
		r.put("relayStatus", 1);
		r.put("lastFinishTime", System.currentTimeMillis());
	}

	private static List<JSONObject> legs(Call c, JSONObject r) {
		List<JSONObject> legs = c.db.where("relayDetail", d -> d.getLongValue("_relay") == r.getLongValue("id"));
		legs.sort(Comparator.comparingLong(d -> d.getLongValue("id")));
		return legs;
	}

	private static boolean last(Call c, JSONObject r, JSONObject leg) {
		List<JSONObject> legs = legs(c, r);
		return legs.get(legs.size() - 1) == leg;
	}

	private static boolean member(Call c, JSONObject r) {
		return c.db.has("relayMember", c.myId(), r.getLongValue("id"));
	}

	private static List<JSONObject> list(Call c, java.util.function.Predicate<JSONObject> test) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : c.db.where("relay", test)) {
			out.add(view(c, r));
		}
		return out;
	}

	/** A relay (RelayEntity) with its starter, members and legs. */
	private static JSONObject view(Call c, JSONObject r) {
		JSONObject o = Store.open(r);
		o.put("relayCreator", c.db.person(r.getLongValue("creatorId")));
		o.put("relayPersons", PlaceModule.persons(c.db, c.db.owners("relayMember", r.getLongValue("id"))));
		List<JSONObject> legs = new ArrayList<>();
		for (JSONObject leg : legs(c, r)) {
			legs.add(legView(c, leg));
		}
		o.put("relayDetailList", legs);
		o.put("lastDetailEntity", legs.get(legs.size() - 1));
		return o;
	}

	/** A leg (RelayDetailEntity) with its runner, praises and comment count. */
	private static JSONObject legView(Call c, JSONObject leg) {
		JSONObject o = Store.open(leg);
		long id = leg.getLongValue("id");
		o.put("relayCreator", c.db.person(leg.getLongValue("creatorId")));
		o.put("praiseCount", c.db.owners("relayPraise", id).size());
		o.put("praise", c.me() != null && c.db.has("relayPraise", c.myId(), id));
		o.put("commentCount", c.db.where("relayComment", m -> m.getLongValue("_target") == id).size());
		return o;
	}
}
