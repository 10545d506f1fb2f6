/*
 * Part of the server stand-in: the sport square. "squarenew" (posts with pictures, praise,
 * comments, all / same city / nearby / mine / a friend's, deleting), "share" (sharing a dynamic,
 * a sport record or a tip onto the square) and "square" (the old plaza, the same posts with the
 * shared thing attached). A post keeps where its publisher was (the person's latitude, longitude
 * and city) when it was made.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

class SquareModule {
	static void register(StandInServer s) {
		s.on("squarenew/add", c -> view(c, post(c, 0, c.str("content"), c.req.getJSONArray("imagePaths"), 0, null)));
		s.on("squarenew/getList", c -> DynamicModule.page(c, c.db.all("square"), q -> view(c, q)));
		s.on("squarenew/getSportSquareBy", SquareModule::filtered);
		s.on("squarenew/getFriendSportSquare", SquareModule::filtered);
		s.on("squarenew/praise", c -> {
			c.db.toggle("praise:square", c.myId(), c.found("square", c.id()).getLongValue("id"));
			return view(c, c.db.get("square", c.id()));
		});
		s.on("squarenew/comment", c -> DynamicModule.comment(c, "square", c.found("square", c.id())));
		s.on("squarenew/getPraiseList", c -> DynamicModule.praiseList(c, "square", c.found("square", c.id())));
		s.on("squarenew/delSquare", c -> {
			if (c.found("square", c.id()).getLongValue("creatorId") != c.myId()) {
				throw new StandInServer.Fail("只能删除自己的动态");
			}
			c.db.remove("square", c.id());
			c.db.all("comment").removeIf(m -> m.getString("_kind").equals("square") && m.getLongValue("_target") == c.id());
			return null;
		});
		s.on("squarenew/delSquareComment", c -> {
			JSONObject m = c.found("comment", c.id());
			JSONObject q = c.db.get("square", m.getLongValue("_target"));
			if (!m.getString("_kind").equals("square") || m.getLongValue("creatorId") != c.myId()
					&& (q == null || q.getLongValue("creatorId") != c.myId())) {
				throw new StandInServer.Fail("只能删除自己的评论");
			}
			c.db.remove("comment", c.id());
			return null;
		});
		s.on("share/share", c -> {
			String path = c.str("relativePath");
			path = path == null ? null : path.replace("%s", String.valueOf(c.id()));
			JSONObject d = c.req.getIntValue("type") == 8 ? c.found("dynamic", c.id()) : new JSONObject();
			return view(c, post(c, c.req.getIntValue("type"), d.getString("content"), d.getJSONArray("_images"), c.id(), path));
		});
		s.on("square/pageList", c -> DynamicModule.page(c, c.db.all("square"), q -> plaza(c, q)));
	}

	/** Stores a square post of the caller: type 0 is a post of its own, others share the record ref. */
	static JSONObject post(Call c, int type, String content, JSONArray images, long ref, String relativePath) {
		JSONObject me = c.mustMe();
		JSONObject q = new JSONObject();
		q.put("type", type);
		q.put("content", content);
		q.put("_images", images);
		q.put("_ref", ref);
		q.put("relativePath", relativePath);
		q.put("_latitude", me.get("latitude"));
		q.put("_longitude", me.get("longitude"));
		q.put("_city", me.get("city"));
		return c.create("square", q);
	}

	/** Posts by the request's filters: mine (isMe "1"), a friend's (friendId), a city, a radius in metres. */
	private static Object filtered(Call c) {
		long me = DynamicModule.who(c);
		long friend = c.req.getLongValue("friendId");
		String city = c.str("city");
		int radius = c.req.getIntValue("raidus");
		return DynamicModule.page(c, c.db.where("square", q -> {
			if ("1".equals(c.str("isMe")) && q.getLongValue("creatorId") != me
					|| friend != 0 && q.getLongValue("creatorId") != friend) {
				return false;
			}
			if (city != null && !city.isEmpty() && !Objects.toString(where(c, q, "city"), "").contains(city)) {
				return false;
			}
			return radius <= 0 || where(c, q, "latitude") != null && where(c, q, "longitude") != null
					&& metres(c.req.getDoubleValue("latitude"), c.req.getDoubleValue("longitude"),
					Double.parseDouble(where(c, q, "latitude").toString()),
					Double.parseDouble(where(c, q, "longitude").toString())) <= radius;
		}), q -> view(c, q));
	}

	/** Where the post was made, else where its publisher is now. */
	private static Object where(Call c, JSONObject q, String key) {
		JSONObject publisher = c.db.get("person", q.getLongValue("creatorId"));
		return q.get("_" + key) != null ? q.get("_" + key) : publisher == null ? null : publisher.get(key);
	}

	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** A post as SportsSquareNewEntity. */
	static JSONObject view(Call c, JSONObject q) {
		JSONObject v = DynamicModule.post(c, "square", q);
		v.put("publisher", c.db.person(q.getLongValue("creatorId")));
		v.put("comments", DynamicModule.comments(c.db, "square", q.getLongValue("id")));
		JSONArray files = new JSONArray();
		for (Object image : v.getJSONArray("images")) {
			JSONObject file = new JSONObject();
			file.put("filePath", ((JSONObject) image).getString("orgUrl"));
			file.put("thumbnailPath", ((JSONObject) image).getString("orgUrl"));
			files.add(file);
		}
		v.put("files", files);
		return v;
	}

	/** A post as SportsSquareEntity of the old plaza, with the shared record by its type. */
	static JSONObject plaza(Call c, JSONObject q) {
		JSONObject v = Store.open(q);
		long ref = q.getLongValue("_ref");
		v.put("publisher", c.db.person(q.getLongValue("creatorId")));
		v.put("releaseTime", q.getLongValue("createTime"));
		JSONObject shared = new JSONObject();
		shared.put("id", ref);
		shared.put("relativePath", q.getString("relativePath"));
		int type = q.getIntValue("type");
		if (type == 7) {
			v.put("sportAssistant", shared);
		} else if (type == 1) {
			v.put("sportTips", shared);
		} else if (type == 8 && c.db.get("dynamic", ref) != null) {
			v.put("dynamic", DynamicModule.view(c, c.db.get("dynamic", ref)));
		} else if (type == 15 && c.db.get("invitation", ref) != null) {
			v.put("invitation", TogetherModule.view(c, c.db.get("invitation", ref)));
		}
		return v;
	}
}
