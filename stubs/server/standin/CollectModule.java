/*
 * Part of the server stand-in: the "collect" module, a person's favourites. Type 1 is a sport tip
 * (table healthIndex), 2 a topic (topic), 3 a venue (sportsPlace); each favourite is a record
 * {creatorId, type, targetId} in the table "collect".
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

class CollectModule {
	static void register(StandInServer s) {
		s.on("collect/check", c -> {
			JSONObject v = new JSONObject();
			v.put("type", c.req.getIntValue("type"));
			v.put("collect", !mine(c).isEmpty());
			return v;
		});
		s.on("collect/collect", c -> {
			List<JSONObject> mine = mine(c);
			if (!mine.isEmpty()) {
				return view(c, mine.get(0));
			}
			if (target(c, c.req.getIntValue("type"), c.id()) == null) {
				throw new StandInServer.Fail("收藏的内容不存在");
			}
			JSONObject collect = new JSONObject();
			collect.put("type", c.req.getIntValue("type"));
			collect.put("targetId", c.id());
			return view(c, c.create("collect", collect));
		});
		s.on("collect/cancel", c -> {
			for (JSONObject collect : mine(c)) {
				c.db.remove("collect", collect.getLongValue("id"));
			}
			return null;
		});
		s.on("collect/getPage", c -> DynamicModule.page(c, c.db.where("collect", collect -> collect.getLongValue("creatorId")
				== c.myId() && target(c, collect.getIntValue("type"), collect.getLongValue("targetId")) != null), collect -> view(c, collect)));
	}

	/** The caller's favourites of the request's type and id. */
	private static List<JSONObject> mine(Call c) {
		long me = c.myId();
		return c.db.where("collect", collect -> collect.getLongValue("creatorId") == me
				&& collect.getIntValue("type") == c.req.getIntValue("type") && collect.getLongValue("targetId") == c.id());
	}

	/** The collected record as the app reads it, or null when it is gone. */
	private static JSONObject target(Call c, int type, long id) {
		JSONObject record = c.db.get(type == 1 ? "healthIndex" : type == 2 ? "topic" : type == 3 ? "sportsPlace" : "", id);
		return record == null ? null : type == 2 ? CircleModule.topic(c, record) : Store.open(record);
	}

	/** A favourite as CollectEntity. */
	private static JSONObject view(Call c, JSONObject collect) {
		int type = collect.getIntValue("type");
		JSONObject v = new JSONObject();
		v.put("id", collect.getLongValue("id"));
		v.put("type", type);
		v.put("collectTime", collect.getLongValue("createTime"));
		v.put("collect", true);
		v.put("collectPeople", c.db.person(collect.getLongValue("creatorId")));
		v.put(type == 1 ? "healthIndexEntity" : type == 2 ? "topics" : "sportsPlace",
				target(c, type, collect.getLongValue("targetId")));
		return v;
	}
}
