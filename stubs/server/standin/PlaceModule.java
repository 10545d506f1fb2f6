/*
 * Part of the server stand-in: the "place" module (sport venues). Venues, their slots and comments
 * come from seed-place.json. A search filters by a key (venue name, address, city or sport name) or a
 * sport type, and by the picked city; given a position, it orders by distance (a plain position search keeps the venues
 * within 50 km). getReserve lists a venue's slots for the request's day with what is left of each
 * after the orders (OrderModule) that hold it. A venue's praisePersons are those who collected it
 * (CollectModule's "collect" records of type 3).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

class PlaceModule {
	static void register(StandInServer s) {
		s.db.seed(StandInServer.class.getResourceAsStream("seed-place.json"));
		s.on("place/search", c -> {
			String key = c.str("searchKey") == null ? "" : c.str("searchKey").trim();
			int sport = c.req.getIntValue("sportsType");
			String city = c.str("city") == null ? "" : c.str("city");
			boolean near = key.isEmpty() && sport == 0 && city.isEmpty() && c.str("latitude") != null && c.str("longitude") != null;
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject v : c.db.all("sportsPlace")) {
				JSONObject view = view(c, v);
				if ((sport == 0 || v.getJSONArray("_sports").contains(sport)) && text(c.db, v).contains(key)
						&& v.getJSONObject("sportsVenues").getString("city").contains(city)
						&& (!near || view.getIntValue("distince") <= 50000)) {
					found.add(view);
				}
			}
			found.sort(Comparator.comparingInt(v -> v.getIntValue("distince")));
			return c.page(found);
		});
		s.on("place/view", c -> view(c, c.found("sportsPlace", c.id())));
		s.on("place/getcommentList", c -> c.page(comments(c.db, "placeComment", c.id())));
		s.on("place/getReserve", c -> {
			JSONObject v = c.found("sportsPlace", c.id());
			String day = Instant.ofEpochMilli(c.req.getLongValue("time")).atZone(ZoneId.systemDefault()).toLocalDate().toString();
			JSONArray slots = v.getJSONArray("_slots");
			List<JSONObject> out = new ArrayList<>();
			for (int i = 0; i < slots.size(); i++) {
				int slot = i;
				List<JSONObject> had = c.db.where("placeReserve", r -> r.getLongValue("_place") == c.id()
						&& day.equals(r.getString("reserveDate")) && r.getIntValue("_slot") == slot);
				JSONObject r = had.isEmpty() ? null : had.get(0);
				if (r == null) {
					r = new JSONObject();
					UserModule.copy(slots.getJSONObject(i), r, "name", "price", "count:_total");
					r.put("_place", c.id());
					r.put("_slot", slot);
					r.put("reserveDate", day);
					c.db.insert("placeReserve", r);
				}
				out.add(reserve(c.db, r));
			}
			return out;
		});
	}

	/** A venue as the app shows it: who collected it, whether the caller did, its distance. */
	static JSONObject view(Call c, JSONObject v) {
		JSONObject o = Store.open(v);
		List<Long> fans = new ArrayList<>();
		for (JSONObject collect : c.db.where("collect", f -> f.getIntValue("type") == 3 && f.getLongValue("targetId") == v.getLongValue("id"))) {
			fans.add(collect.getLongValue("creatorId"));
		}
		o.put("praisePersons", persons(c.db, fans));
		o.put("collent", c.me() != null && fans.contains(c.myId()));
		JSONObject at = v.getJSONObject("sportsVenues");
		if (c.str("latitude") != null && c.str("longitude") != null) {
			o.put("distince", (int) meters(Double.parseDouble(c.str("latitude")), Double.parseDouble(c.str("longitude")),
					at.getDoubleValue("latitude"), at.getDoubleValue("longitude")));
		}
		return o;
	}

	/** A slot of a day (SportsPlaceReserveEntity): booked and left counts from the orders holding it. */
	static JSONObject reserve(Store db, JSONObject r) {
		JSONObject o = Store.open(r);
		int booked = 0;
		for (JSONObject d : db.where("placeOrderDetail", d -> d.getLongValue("_reserve") == r.getLongValue("id"))) {
			booked += d.getIntValue("nums");
		}
		o.put("reserveNum", booked);
		o.put("surplusNum", r.getIntValue("_total") - booked);
		o.put("placeStatus", booked < r.getIntValue("_total") ? 1 : 0);
		o.put("sportsPlace", Store.open(db.get("sportsPlace", r.getLongValue("_place"))));
		return o;
	}

	private static String text(Store db, JSONObject v) {
		StringBuilder text = new StringBuilder(v.getString("fieldName"));
		JSONObject at = v.getJSONObject("sportsVenues");
		text.append(at.getString("address")).append(at.getString("city"));
		for (Object sport : v.getJSONArray("_sports")) {
			JSONObject type = db.get("sportsType", ((Number) sport).longValue());
			text.append(type == null ? "" : type.getString("name"));
		}
		return text.toString();
	}

	private static double meters(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}

	/** The persons with the given ids, as others see them. */
	static List<JSONObject> persons(Store db, Collection<?> ids) {
		List<JSONObject> out = new ArrayList<>();
		for (Object id : ids) {
			JSONObject p = db.person(((Number) id).longValue());
			if (p != null) {
				out.add(p);
			}
		}
		return out;
	}

	/** Copies of the records without their server-side fields. */
	static List<JSONObject> open(List<JSONObject> records) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : records) {
			out.add(Store.open(r));
		}
		return out;
	}

	/** The comments (CommentEntity) on a target, newest first, with their writers. */
	static List<JSONObject> comments(Store db, String table, long target) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject m : db.where(table, m -> m.getLongValue("_target") == target)) {
			JSONObject o = Store.open(m);
			o.put("commentTime", m.getLongValue("createTime"));
			o.put("person", db.person(m.getLongValue("creatorId")));
			out.add(o);
		}
		return out;
	}
}
