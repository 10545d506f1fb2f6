/*
 * Part of the server stand-in: sports circles ("sportsCircle": create, list by sport, join, leave,
 * mine, members) and the topics posted in a circle ("topics": post, list, view, praise, comment,
 * praise list, delete).
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CircleModule {
	static void register(StandInServer s) {
		s.db.seed(StandInServer.class.getResourceAsStream("seed-circle.json"));
		for (JSONObject circle : s.db.all("circle")) {
			for (Object p : circle.getJSONArray("_members")) {
				s.db.relate("member:circle", ((Number) p).longValue(), circle.getLongValue("id"), true);
			}
		}
		s.on("sportsCircle/create", c -> {
			JSONObject circle = new JSONObject();
			UserModule.copy(c.req, circle, "title", "sportId:_sport", "provinceId", "cityId", "imagePaths:_images");
			c.create("circle", circle);
			// The creator is made a member at once, so the new circle shows as joined and counts
			// one member.
			c.db.relate("member:circle", c.myId(), circle.getLongValue("id"), true);
			return view(c, circle);
		});
		s.on("sportsCircle/join", c -> {
			JSONObject circle = c.found("circle", c.id());
			// Joining twice is refused rather than ignored.
			if (c.db.has("member:circle", c.myId(), c.id())) {
				throw new StandInServer.Fail("您已加入该运动圈");
			}
			c.db.relate("member:circle", c.myId(), c.id(), true);
			return view(c, circle);
		});
		s.on("sportsCircle/exit", c -> {
			JSONObject circle = c.found("circle", c.id());
			// Leaving a circle the caller never joined is refused, not treated as done.
			if (!c.db.has("member:circle", c.myId(), c.id())) {
				throw new StandInServer.Fail("您未加入该运动圈");
			}
			c.db.relate("member:circle", c.myId(), c.id(), false);
			return view(c, circle);
		});
		// found runs first, so an unknown circle gives a Fail instead of "false"; the answer is
		// the text "true" or "false".
		s.on("sportsCircle/isJoined", c -> String.valueOf(c.db.has("member:circle", c.myId(), c.found("circle", c.id()).getLongValue("id"))));
		s.on("sportsCircle/dis", c -> {
			// Only the creator may dissolve; an unknown circle fails in found before this check.
			if (c.found("circle", c.id()).getLongValue("creatorId") != c.myId()) {
				throw new StandInServer.Fail("只有圈主可以解散运动圈");
			}
			c.db.remove("circle", c.id());
			return null;
		});
		// Lists circles the caller has not joined. A sportTypeId that is absent reads as 0 and
		// matches every sport; with sportTypeId 3, only circles whose _sport is 3 are kept.
		s.on("sportsCircle/getIcList", c -> DynamicModule.page(c, c.db.where("circle", circle -> !c.db.has("member:circle",
				c.myId(), circle.getLongValue("id")) && (c.req.getLongValue("sportTypeId") == 0
				|| circle.getLongValue("_sport") == c.req.getLongValue("sportTypeId"))), circle -> view(c, circle)));
		s.on("sportsCircle/getMyJoinIcList", c -> DynamicModule.page(c, c.db.where("circle",
				circle -> c.db.has("member:circle", c.myId(), circle.getLongValue("id"))), circle -> view(c, circle)));
		s.on("sportsCircle/getMyCreateIcList", c -> DynamicModule.page(c, c.db.where("circle",
				circle -> circle.getLongValue("creatorId") == c.myId()), circle -> view(c, circle)));
		s.on("sportsCircle/getMemberList", c -> {
			List<JSONObject> members = new ArrayList<>();
			// The members are every person who holds the member:circle relation to this circle,
			// returned whole rather than paged.
			for (long p : c.db.owners("member:circle", c.found("circle", c.id()).getLongValue("id"))) {
				members.add(c.db.person(p));
			}
			return members;
		});
		s.on("topics/create", c -> {
			// Here the request's id is the circle's, and it is stored on the topic as _circle;
			// only members may post.
			if (!c.db.has("member:circle", c.myId(), c.found("circle", c.id()).getLongValue("id"))) {
				throw new StandInServer.Fail("请先加入该运动圈");
			}
			JSONObject t = new JSONObject();
			UserModule.copy(c.req, t, "id:_circle", "title", "content", "imagePaths:_images");
			return topic(c, c.create("topic", t));
		});
		s.on("topics/getTList", c -> DynamicModule.page(c,
				c.db.where("topic", t -> t.getLongValue("_circle") == c.id()), t -> topic(c, t)));
		s.on("topics/getT", c -> topic(c, c.found("topic", c.id())));
		s.on("topics/praise", c -> {
			// Each call flips the praise, so a second praise takes it back; the topic is then read
			// again for the reply.
			c.db.toggle("praise:topic", c.myId(), c.found("topic", c.id()).getLongValue("id"));
			return topic(c, c.db.get("topic", c.id()));
		});
		s.on("topics/cancelPraise", c -> {
			// Unlike praise, this only ever removes the caller's praise.
			c.db.relate("praise:topic", c.myId(), c.found("topic", c.id()).getLongValue("id"), false);
			return topic(c, c.db.get("topic", c.id()));
		});
		s.on("topics/isPraise", c -> String.valueOf(c.db.has("praise:topic", c.myId(), c.found("topic", c.id()).getLongValue("id"))));
		s.on("topics/sendComment", c -> DynamicModule.comment(c, "topic", c.found("topic", c.id())));
		s.on("topics/getPraiseList", c -> DynamicModule.praiseList(c, "topic", c.found("topic", c.id())));
		s.on("topics/delete", c -> {
			// Only the topic's creator may delete it.
			if (c.found("topic", c.id()).getLongValue("creatorId") != c.myId()) {
				throw new StandInServer.Fail("只能删除自己的话题");
			}
			c.db.remove("topic", c.id());
			return null;
		});
	}

	/** A circle as SportsCircleEntity. */
	static JSONObject view(Call c, JSONObject circle) {
		long id = circle.getLongValue("id");
		JSONObject v = Store.open(circle);
		v.put("creator", c.db.person(circle.getLongValue("creatorId")));
		v.put("images", Store.pictures(circle.getJSONArray("_images"), "orgUrl"));
		// Whether the asker has joined, judged for the person DynamicModule.who gives.
		v.put("joined", c.db.has("member:circle", DynamicModule.who(c), id));
		v.put("memberCount", c.db.owners("member:circle", id).size());
		List<JSONObject> topics = c.db.where("topic", t -> t.getLongValue("_circle") == id);
		// The first topic where returns for this circle, or null when the circle has none.
		v.put("newestTopics", topics.isEmpty() ? null : topic(c, topics.get(0)));
		return v;
	}

	/** A topic as TopicsEntity. */
	static JSONObject topic(Call c, JSONObject t) {
		// Starts from the shared post view and adds the topic's id, creator and comments.
		JSONObject v = DynamicModule.post(c, "topic", t);
		v.put("topicId", t.getLongValue("id"));
		v.put("creator", c.db.person(t.getLongValue("creatorId")));
		v.put("commentEntities", DynamicModule.comments(c.db, "topic", t.getLongValue("id")));
		return v;
	}
}
