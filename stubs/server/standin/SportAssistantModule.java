/*
 * Part of the server stand-in: the "sportassistant" module. One record per person, sport and day
 * (walk 3, jog 1, ride 2): create returns today's record (the totals so far), over stores the
 * totals the app counted (steps, metres, calories, seconds) and the positions, releaseImg adds
 * the images; ranking ranks the caller and his friends by their stored results. The results of
 * a few days before the server starts are seeded (seed-sportassistant.json).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class SportAssistantModule {
	static final long DAY = 24 * 60 * 60 * 1000L;

	static void register(StandInServer s) {
		s.db.seed(StandInServer.class.getResourceAsStream("seed-sportassistant.json"));
		s.on("sportassistant/create", c -> {
			long sportId = c.req.getLongValue("sportId");
			if (c.db.get("sportsType", sportId) == null) {
				throw new StandInServer.Fail("运动类型不存在");
			}
			long today = dayStart(System.currentTimeMillis());
			List<JSONObject> mine = records(c.db, c.myId(), sportId, today, today + DAY);
			JSONObject r = mine.isEmpty() ? null : mine.get(0);
			if (r == null) {
				r = new JSONObject();
				r.put("sportId", sportId);
				r.put("day", today);
				for (String zero : new String[] {"step", "distance", "consumptionKaluri", "durationTime"}) {
					r.put(zero, 0);
				}
				r.put("positions", new JSONArray());
				r.put("sdList", new JSONArray());
				c.create("sportAssistant", r);
			}
			return view(c.db, r);
		});
		s.on("sportassistant/over", c -> {
			JSONObject r = mine(c);
			if (r.getLongValue("day") != dayStart(System.currentTimeMillis())) {
				throw new StandInServer.Fail(5001, "数据已失效", null);
			}
			r.put("step", c.req.getIntValue("step"));
			r.put("distance", c.req.getIntValue("meter"));
			r.put("consumptionKaluri", c.req.getIntValue("calories"));
			r.put("durationTime", c.req.getIntValue("duration"));
			r.put("finishTime", System.currentTimeMillis());
			JSONArray points = c.req.getJSONArray("longAndLats");
			for (int i = 0; points != null && i < points.size(); i++) {
				String[] p = points.getString(i).split(",");
				JSONObject position = new JSONObject();
				position.put("longitude", p[0]);
				position.put("latitude", p.length > 1 ? p[1] : null);
				r.getJSONArray("positions").add(position);
			}
			String description = c.str("description");
			if (description != null && !description.trim().isEmpty()) {
				JSONObject sd = new JSONObject();
				sd.put("description", description);
				sd.put("images", new JSONArray());
				r.getJSONArray("sdList").add(sd);
			}
			return view(c.db, r);
		});
		s.on("sportassistant/releaseImg", c -> {
			JSONObject r = mine(c);
			JSONArray paths = c.req.getJSONArray("imagePaths");
			if (paths != null && !paths.isEmpty()) {
				JSONArray sdList = r.getJSONArray("sdList");
				if (sdList.isEmpty()) {
					JSONObject sd = new JSONObject();
					sd.put("images", new JSONArray());
					sdList.add(sd);
				}
				JSONArray images = sdList.getJSONObject(sdList.size() - 1).getJSONArray("images");
				for (int i = 0; i < paths.size(); i++) {
					JSONObject image = new JSONObject();
					image.put("orgUrl", paths.getString(i));
					images.add(image);
				}
			}
			return view(c.db, r);
		});
		s.on("sportassistant/details", c -> {
			JSONObject r = mine(c);
			JSONObject v = view(c.db, r);
			long day = r.getLongValue("day");
			for (JSONObject rank : ranking(c.db, c.myId(), r.getLongValue("sportId"), day, day + DAY)) {
				if (rank.getJSONObject("person").getLongValue("id") == c.myId()) {
					v.put("ranking", rank.getIntValue("ranking"));
				}
			}
			return v;
		});
		s.on("sportassistant/ranking", c -> {
			long from = dayStart(c.req.getLongValue("currentDate") > 0 ? c.req.getLongValue("currentDate")
					: System.currentTimeMillis());
			long to = c.req.getLongValue("overDate") > 0 ? dayStart(c.req.getLongValue("overDate")) + DAY : from + DAY;
			List<JSONObject> list = ranking(c.db, c.myId(), c.req.getLongValue("sportTypeId"), from, to);
			if (list.isEmpty()) {
				c.msg = "数据为空";
			}
			return list;
		});
	}

	/** The caller's record named by the request's id. */
	private static JSONObject mine(Call c) {
		JSONObject r = c.found("sportAssistant", c.id());
		if (r.getLongValue("creatorId") != c.myId()) {
			throw new StandInServer.Fail("记录不存在");
		}
		return r;
	}

	static JSONObject view(Store db, JSONObject r) {
		JSONObject v = new JSONObject();
		for (String key : new String[] {"id", "step", "distance", "consumptionKaluri", "durationTime", "sdList"}) {
			v.put(key, r.get(key));
		}
		v.put("sportType", db.get("sportsType", r.getLongValue("sportId")));
		v.put("shareUrl", "share/sportassistant/" + r.getLongValue("id"));
		v.put("relativePath", v.getString("shareUrl"));
		return v;
	}

	static long dayStart(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** The person's records of the sport (any sport for 0) on the days from..to (exclusive). */
	static List<JSONObject> records(Store db, long perId, long sportId, long from, long to) {
		return db.where("sportAssistant", r -> r.getLongValue("creatorId") == perId
				&& (sportId == 0 || r.getLongValue("sportId") == sportId)
				&& r.getLongValue("day") >= from && r.getLongValue("day") < to);
	}

	/** The person's result in the sport over the days: {step, distance} summed. */
	static JSONObject result(Store db, long perId, long sportId, long from, long to) {
		int step = 0;
		double distance = 0;
		for (JSONObject r : records(db, perId, sportId, from, to)) {
			step += r.getIntValue("step");
			distance += r.getDoubleValue("distance");
		}
		JSONObject result = new JSONObject();
		result.put("step", step);
		result.put("distance", distance);
		return result;
	}

	/** Walking (3) is measured in steps, the other sports in metres. */
	static double measure(long sportId, JSONObject result) {
		return sportId == 3 ? result.getIntValue("step") : result.getDoubleValue("distance");
	}

	/** The people ranked by their results, best first, numbered from 1; without all, those with none left out. */
	static List<JSONObject> rank(Store db, List<Long> people, long sportId, long from, long to, boolean all) {
		List<JSONObject> list = new ArrayList<>();
		for (long id : people) {
			JSONObject result = result(db, id, sportId, from, to);
			JSONObject person = PersonFriendModule.withHead(db.person(id));
			if (person == null || !all && measure(sportId, result) <= 0) {
				continue;
			}
			JSONObject rank = new JSONObject();
			rank.put("person", person);
			rank.put("perId", id);
			rank.put("nickname", person.getString("nickname"));
			rank.put("headPath", person.getString("headPath"));
			rank.put("results", result.getIntValue("step"));
			rank.put("resultsDistance", result.getDoubleValue("distance"));
			rank.put("_measure", measure(sportId, result));
			list.add(rank);
		}
		list.sort((a, b) -> Double.compare(b.getDoubleValue("_measure"), a.getDoubleValue("_measure")));
		for (int i = 0; i < list.size(); i++) {
			list.get(i).remove("_measure");
			list.get(i).put("ranking", i + 1);
		}
		return list;
	}

	/** The friends' ranking of the person: the person and his friends. */
	static List<JSONObject> ranking(Store db, long perId, long sportId, long from, long to) {
		List<Long> people = PersonFriendModule.friendIds(db, perId);
		people.add(0, perId);
		return rank(db, people, sportId, from, to, false);
	}
}
