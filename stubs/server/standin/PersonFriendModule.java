/*
 * Part of the server stand-in: the "personfriend" module (friend applications and lists, finding
 * people by number, nearby people, showing or hiding my location) and "user/afterLoginUpdate"
 * (stores the caller's location). An application is a friendApply record from the applicant
 * (creatorId) to targetId with the status APPLYING, PASSED, REFUSED or IGNORED; PASSED makes the
 * two friends.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class PersonFriendModule {
	/** Nearby people are those within this many metres. */
	static final double NEARBY = 10000;

	static void register(StandInServer s) {
		s.db.seed(StandInServer.class.getResourceAsStream("seed-personfriend.json"));
		s.on("personfriend/getPersonFriendList", c -> {
			List<JSONObject> list = new ArrayList<>();
			for (long id : friendIds(c.db, c.myId())) {
				list.add(personFor(c.db, id, c.myId()));
			}
			return list;
		});
		s.on("personfriend/getApplyFriendDetailList", c -> {
			long me = c.myId();
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject apply : c.db.where("friendApply", r -> r.getLongValue("creatorId") == me || r.getLongValue("targetId") == me)) {
				long other = apply.getLongValue("creatorId") == me ? apply.getLongValue("targetId") : apply.getLongValue("creatorId");
				list.add(relation(c.db, me, other));
			}
			return list;
		});
		s.on("personfriend/friendRelationshipDetail", c -> relation(c.db, c.myId(), c.found("person", c.id()).getLongValue("id")));
		s.on("personfriend/add", c -> {
			long me = c.myId();
			long other = c.found("person", c.id()).getLongValue("id");
			JSONObject apply = apply(c.db, me, other);
			if (other == me) {
				throw new StandInServer.Fail("不能添加自己为好友");
			}
			if (apply != null && "PASSED".equals(apply.getString("status"))) {
				throw new StandInServer.Fail("你们已经是好友了");
			}
			if (apply != null) {
				c.db.remove("friendApply", apply.getLongValue("id"));
			}
			apply = new JSONObject();
			apply.put("targetId", other);
			apply.put("status", "APPLYING");
			c.create("friendApply", apply);
			c.msg = "申请已发送";
			return relation(c.db, me, other);
		});
		s.on("personfriend/agree", c -> answer(c, "PASSED"));
		s.on("personfriend/refused", c -> answer(c, "REFUSED"));
		s.on("personfriend/ignore", c -> answer(c, "IGNORED"));
		s.on("personfriend/search", c -> {
			String number = c.str("telephone") == null ? "" : c.str("telephone").trim();
			List<JSONObject> found = c.db.where("person", p -> number.equals(p.getString("telephone"))
					|| number.equals(p.getString("account")) || number.equals(p.getString("sportsNumber")));
			if (number.isEmpty() || found.isEmpty()) {
				c.msg = "该用户不存在";
				return null;
			}
			return personFor(c.db, found.get(0).getLongValue("id"), c.myId());
		});
		s.on("personfriend/getDetailByFriendId", c -> personFor(c.db, c.found("person", c.id()).getLongValue("id"), c.myId()));
		s.on("personfriend/getNearbyList", c -> {
			long me = c.myId();
			double lat = c.req.getDoubleValue("latitude");
			double lon = c.req.getDoubleValue("longitude");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject p : c.db.where("person", p -> p.getLongValue("id") != me && p.get("latitude") != null
					&& p.getIntValue("is_location") != 2)) {
				double distance = distance(lat, lon, p.getDoubleValue("latitude"), p.getDoubleValue("longitude"));
				if (distance <= NEARBY) {
					JSONObject v = personFor(c.db, p.getLongValue("id"), me);
					v.put("distance", Math.round(distance));
					list.add(v);
				}
			}
			list.sort((a, b) -> Long.compare(a.getLongValue("distance"), b.getLongValue("distance")));
			return c.page(list);
		});
		s.on("personfriend/openOrclosedLocation", c -> {
			c.mustMe().put("is_location", c.req.getIntValue("is_location"));
			return null;
		});
		s.on("user/afterLoginUpdate", c -> {
			UserModule.copy(c.req, c.mustMe(), "latitude", "longitude", "city", "pushdevicelabel");
			return null;
		});
	}

	/** The caller answers the other's pending application (the request's id names the applicant). */
	private static Object answer(Call c, String status) {
		long me = c.myId();
		JSONObject apply = apply(c.db, me, c.id());
		if (apply == null || apply.getLongValue("creatorId") != c.id() || !"APPLYING".equals(apply.getString("status"))) {
			throw new StandInServer.Fail("没有待处理的好友申请");
		}
		apply.put("status", status);
		apply.put("updateTime", System.currentTimeMillis());
		return relation(c.db, me, c.id());
	}

	/** The latest application between the two, either way, or null. */
	static JSONObject apply(Store db, long a, long b) {
		List<JSONObject> found = db.where("friendApply", r -> r.getLongValue("creatorId") == a && r.getLongValue("targetId") == b
				|| r.getLongValue("creatorId") == b && r.getLongValue("targetId") == a);
		return found.isEmpty() ? null : found.get(0);
	}

	static List<Long> friendIds(Store db, long me) {
		List<Long> ids = new ArrayList<>();
		for (JSONObject r : db.where("friendApply", r -> "PASSED".equals(r.getString("status")))) {
			if (r.getLongValue("creatorId") == me) {
				ids.add(r.getLongValue("targetId"));
			} else if (r.getLongValue("targetId") == me) {
				ids.add(r.getLongValue("creatorId"));
			}
		}
		return ids;
	}

	/** How the caller stands to the other, as PersonFriendEntity (ACTIVE: the caller applied). */
	static JSONObject relation(Store db, long me, long other) {
		JSONObject apply = apply(db, me, other);
		boolean active = apply == null || apply.getLongValue("creatorId") == me;
		JSONObject r = new JSONObject();
		r.put("relation", active ? "ACTIVE" : "PASSIVE");
		r.put("applyStatus", active ? 1 : 2);
		r.put("friendStatus", apply == null ? "UNAPPLY" : apply.getString("status"));
		r.put("status", apply != null && "PASSED".equals(apply.getString("status")) ? 1 : 0);
		r.put("friendInfo", personFor(db, other, me));
		return r;
	}

	/** The person as the caller sees him: with his head paths, the caller's remark and friend status. */
	static JSONObject personFor(Store db, long id, long me) {
		JSONObject v = withHead(db.person(id));
		if (v != null) {
			JSONObject remarks = db.get("person", me) == null ? null : db.get("person", me).getJSONObject("_remarks");
			v.put("remark", remarks == null ? null : remarks.getString(String.valueOf(id)));
			JSONObject apply = apply(db, me, id);
			v.put("friendStatus", apply == null ? "UNAPPLY" : apply.getString("status"));
		}
		return v;
	}

	/** Adds the head image path under the names the lists read (headPath, files[0].filePath). */
	static JSONObject withHead(JSONObject person) {
		JSONObject head = person == null ? null : person.getJSONObject("headimg");
		if (head != null && head.getString("orgUrl") != null) {
			person.put("headPath", head.getString("orgUrl"));
			JSONObject file = new JSONObject();
			file.put("filePath", head.getString("orgUrl"));
			JSONArray files = new JSONArray();
			files.add(file);
			person.put("files", files);
		}
		return person;
	}

	/** Metres between two positions (haversine). */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
