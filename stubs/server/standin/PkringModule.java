/*
 * Part of the server stand-in: the "pkring" module, PK circles. A circle has a name, a sport
 * (walk 3, jog 1, ride 2) and members; its totals and ranking come from the members' stored
 * sport assistant results of a day (today for my circles, the chosen day for view and history,
 * yesterday for the square's circle ranking).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static standin.SportAssistantModule.DAY;
import static standin.SportAssistantModule.dayStart;

class PkringModule {
	static void register(StandInServer s) {
		s.db.seed(StandInServer.class.getResourceAsStream("seed-pkring.json"));
		s.on("pkring/create", c -> {
			String name = c.str("name");
			long sportsId = c.req.getLongValue("sportsId");
			if (name == null || name.trim().isEmpty() || c.db.get("sportsType", sportsId) == null) {
				throw new StandInServer.Fail("请输入圈名和类型");
			}
			if (!c.db.where("pkring", r -> name.equals(r.getString("name")) && r.getLongValue("sportsId") == sportsId).isEmpty()) {
				throw new StandInServer.Fail("此PK圈已经存在");
			}
			JSONObject ring = new JSONObject();
			ring.put("name", name);
			ring.put("sportsId", sportsId);
			ring.put("members", new JSONArray());
			ring.getJSONArray("members").add(c.myId());
			addMembers(c.db, ring, c.req.getJSONArray("members"));
			return view(c.db, c.create("pkring", ring), c.myId(), today());
		});
		s.on("pkring/myPkring", c -> c.page(views(c, mine(c, 0), today())));
		s.on("pkring/getPKCircleBy", c -> {
			List<JSONObject> rings = "MINE".equals(c.str("flag")) ? mine(c, c.id()) : ofSport(c.db, c.id());
			List<JSONObject> list = views(c, rings, today());
			list.sort((a, b) -> Double.compare(total(b), total(a)));
			return c.page(list);
		});
		s.on("pkring/search", c -> {
			String terms = c.str("searchTerms") == null ? "" : c.str("searchTerms").trim();
			return c.page(views(c, c.db.where("pkring", r -> r.getString("name").contains(terms)), today()));
		});
		s.on("pkring/members", c -> {
			JSONObject ring = c.found("pkring", c.id());
			JSONObject r = new JSONObject();
			r.put("name", ring.getString("name"));
			r.put("pkringFriendList", SportAssistantModule.rank(c.db, ids(ring), ring.getLongValue("sportsId"), 0, 0, true));
			return r;
		});
		s.on("pkring/addMember", c -> {
			JSONObject ring = c.found("pkring", c.id());
			if (addMembers(c.db, ring, c.req.getJSONArray("members")) == 0) {
				throw new StandInServer.Fail("已经是该圈成员");
			}
			return view(c.db, ring, c.myId(), today());
		});
		s.on("pkring/quit", c -> {
			JSONObject ring = c.found("pkring", c.id());
			long me = c.myId();
			if (!ring.getJSONArray("members").removeIf(m -> ((Number) m).longValue() == me)) {
				throw new StandInServer.Fail("你不是该圈成员");
			}
			return view(c.db, ring, c.myId(), today());
		});
		s.on("pkring/view", c -> ranking(c.db, c.found("pkring", c.id()), day(c)));
		s.on("pkring/history", c -> ranking(c.db, c.found("pkring", c.id()), day(c)));
		s.on("pkring/ranking", c -> {
			long yesterday = today() - DAY;
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject ring : ofSport(c.db, c.id())) {
				list.add(ranking(c.db, ring, yesterday));
			}
			list.sort((a, b) -> Double.compare(total(b), total(a)));
			for (int i = 0; i < list.size(); i++) {
				list.get(i).remove("rankingList");
				list.get(i).put("ranking", i + 1);
			}
			return c.page(list);
		});
	}

	private static long today() {
		return dayStart(System.currentTimeMillis());
	}

	/** The request's day (currentDate), today when it names none. */
	private static long day(Call c) {
		long date = c.req.getLongValue("currentDate");
		return dayStart(date > 0 ? date : System.currentTimeMillis());
	}

	private static List<Long> ids(JSONObject ring) {
		return ring.getJSONArray("members").toJavaList(Long.class);
	}

	/** Adds the persons (ids as text) not yet members; returns how many were added. */
	private static int addMembers(Store db, JSONObject ring, JSONArray members) {
		int added = 0;
		for (int i = 0; members != null && i < members.size(); i++) {
			long id = members.getLongValue(i);
			if (db.get("person", id) != null && !ids(ring).contains(id)) {
				ring.getJSONArray("members").add(id);
				added++;
			}
		}
		return added;
	}

	private static List<JSONObject> ofSport(Store db, long sportsId) {
		return db.where("pkring", r -> r.getLongValue("sportsId") == sportsId);
	}

	/** The caller's circles, of the sport unless it is 0. */
	private static List<JSONObject> mine(Call c, long sportsId) {
		long me = c.myId();
		return c.db.where("pkring", r -> ids(r).contains(me) && (sportsId == 0 || r.getLongValue("sportsId") == sportsId));
	}

	private static double total(JSONObject ring) {
		return ring.getLongValue("sportsId") == 3 ? ring.getIntValue("step") : ring.getDoubleValue("kilometre");
	}

	/** The circle's members' results of the day, summed: memberCount, step, kilometre (in metres as the app reads it). */
	private static JSONObject totals(Store db, JSONObject ring, long day, JSONObject into) {
		int step = 0;
		double distance = 0;
		for (long id : ids(ring)) {
			JSONObject result = SportAssistantModule.result(db, id, ring.getLongValue("sportsId"), day, day + DAY);
			step += result.getIntValue("step");
			distance += result.getDoubleValue("distance");
		}
		into.put("sportsId", ring.getLongValue("sportsId"));
		into.put("memberCount", ids(ring).size());
		into.put("step", step);
		into.put("kilometre", distance);
		return into;
	}

	static JSONObject view(Store db, JSONObject ring, long me, long day) {
		JSONObject v = new JSONObject();
		v.put("id", ring.getLongValue("id"));
		v.put("name", ring.getString("name"));
		v.put("status", ids(ring).contains(me) ? "JOIN" : "QUIT");
		return totals(db, ring, day, v);
	}

	private static List<JSONObject> views(Call c, List<JSONObject> rings, long day) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject ring : rings) {
			list.add(view(c.db, ring, c.myId(), day));
		}
		return list;
	}

	/** The circle's ranking of the day: its totals and its members ranked by their results. */
	private static JSONObject ranking(Store db, JSONObject ring, long day) {
		JSONObject r = new JSONObject();
		r.put("pkringId", ring.getLongValue("id"));
		r.put("pkringName", ring.getString("name"));
		r.put("rankingList", SportAssistantModule.rank(db, ids(ring), ring.getLongValue("sportsId"), day, day + DAY, true));
		return totals(db, ring, day, r);
	}
}
