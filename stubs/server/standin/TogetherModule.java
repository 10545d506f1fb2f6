/*
 * Part of the server stand-in: together activities ("activity": create, list all / my city / mine,
 * view, join, leave, members, comments; the sport activities list from seed-together.json) and the
 * shares posted to an activity ("activitydynamic": post, list, praise, praise list).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class TogetherModule {
	static void register(StandInServer s) {
		s.db.seed(StandInServer.class.getResourceAsStream("seed-together.json"));
		s.on("activity/createActivity", c -> {
			JSONObject a = new JSONObject();
			UserModule.copy(c.req, a, "title", "activityBrief", "address", "address:cityName", "cityId", "provinceId",
					"cost", "enrollStartTime", "enrollEndTime", "activeStartTime", "activeEndTime",
					"minJoinNum:minJoinerNum", "maxJoinNum:maxJoinerNum", "sportTypeId:_sport", "imagePaths:_images");
			c.create("invitation", a);
			SquareModule.post(c, 15, a.getString("title"), a.getJSONArray("_images"), a.getLongValue("id"), null);
			return view(c, a);
		});
		s.on("activity/getActivityInvitationList", c -> DynamicModule.page(c, c.db.all("invitation"), a -> view(c, a)));
		s.on("activity/getActivityInvitationForMyCity", c -> DynamicModule.page(c,
				c.db.where("invitation", a -> a.getLongValue("cityId") == c.req.getLongValue("cityId")), a -> view(c, a)));
		s.on("activity/getActivityView", c -> view(c, c.found("invitation", c.id())));
		s.on("activity/checkJoin", c -> String.valueOf(c.db.has("join:invitation", c.myId(), c.found("invitation", c.id()).getLongValue("id"))));
		s.on("activity/joinActivity", c -> {
			JSONObject a = c.found("invitation", c.id());
			int status = status(a);
			if (status != 2) {
				throw new StandInServer.Fail(status == 1 ? "报名尚未开始" : "报名已结束");
			}
			if (c.db.has("join:invitation", c.myId(), c.id())) {
				throw new StandInServer.Fail("您已报名");
			}
			int max = a.getIntValue("maxJoinerNum");
			if (max > 0 && c.db.owners("join:invitation", c.id()).size() >= max) {
				c.msg = "人数已满，请选择其它的进行报名！";
				return null;
			}
			c.db.relate("join:invitation", c.myId(), c.id(), true);
			return view(c, a);
		});
		s.on("activity/exitActivity", c -> {
			JSONObject a = c.found("invitation", c.id());
			if (!c.db.has("join:invitation", c.myId(), c.id())) {
				throw new StandInServer.Fail("您未报名此活动");
			}
			c.db.relate("join:invitation", c.myId(), c.id(), false);
			return view(c, a);
		});
		s.on("activity/getMyJoinActivityList", c -> DynamicModule.page(c, byPerson(c, c.myId()), a -> view(c, a)));
		s.on("activity/getActivityListById", c -> DynamicModule.page(c, byPerson(c, c.id()), a -> view(c, a)));
		s.on("activity/getMyActivityList", c -> DynamicModule.page(c,
				c.db.where("invitation", a -> a.getLongValue("creatorId") == c.myId()), a -> view(c, a)));
		s.on("activity/dismissActivity", c -> {
			if (c.found("invitation", c.id()).getLongValue("creatorId") != c.myId()) {
				throw new StandInServer.Fail("只有发起人可以解散活动");
			}
			c.db.remove("invitation", c.id());
			return null;
		});
		s.on("activity/getCommentList", c -> DynamicModule.page(c, c.db.where("comment", m -> m.getString("_kind")
				.equals("invitation") && m.getLongValue("_target") == c.id()), m -> DynamicModule.commentView(c.db, m)));
		s.on("activity/sendComment", c -> DynamicModule.comment(c, "invitation", c.found("invitation", c.id())));
		s.on("activity/getActivityMemberList", c -> {
			List<JSONObject> members = new ArrayList<>();
			for (long p : c.db.owners("join:invitation", c.found("invitation", c.id()).getLongValue("id"))) {
				JSONObject m = c.db.person(p);
				m.put("personEntity", c.db.person(p));
				members.add(m);
			}
			return members;
		});
		s.on("activity/fetchActivityList", c -> DynamicModule.page(c, c.db.all("sportActivity"), a -> {
			JSONObject v = Store.open(a);
			long now = System.currentTimeMillis();
			v.put("activityStatus", now < a.getLongValue("startTime") ? "ACTIVITY_EXPECT_STATUS"
					: now <= a.getLongValue("endTime") ? "ACTIVITY_ON_GOING_STATUS" : "ACTIVITY_END_STATUS");
			return v;
		}));
		s.on("activitydynamic/add", c -> {
			JSONObject d = new JSONObject();
			d.put("_invitation", c.found("invitation", c.req.getLongValue("invitationId")).getLongValue("id"));
			d.put("content", c.str("content"));
			d.put("_images", c.req.getJSONArray("imagePaths"));
			return share(c, c.create("invitationDynamic", d));
		});
		s.on("activitydynamic/getInvitationDyList", c -> DynamicModule.page(c,
				c.db.where("invitationDynamic", d -> d.getLongValue("_invitation") == c.id()), d -> share(c, d)));
		s.on("activitydynamic/praise", c -> {
			c.db.toggle("praise:invitationDynamic", c.myId(), c.found("invitationDynamic", c.id()).getLongValue("id"));
			return share(c, c.db.get("invitationDynamic", c.id()));
		});
		s.on("activitydynamic/getPraiseList", c -> DynamicModule.praiseList(c, "invitationDynamic",
				c.found("invitationDynamic", c.id())));
	}

	/** 1 enrolment not open yet, 2 enrolling, 3 enrolment closed, 4 over. */
	static int status(JSONObject a) {
		long now = System.currentTimeMillis();
		return now < a.getLongValue("enrollStartTime") ? 1 : now <= a.getLongValue("enrollEndTime") ? 2
				: now <= a.getLongValue("activeEndTime") ? 3 : 4;
	}

	/** Activities the person organised or joined. */
	private static List<JSONObject> byPerson(Call c, long person) {
		return c.db.where("invitation", a -> a.getLongValue("creatorId") == person
				|| c.db.has("join:invitation", person, a.getLongValue("id")));
	}

	/** An activity as InvitationEntity. */
	static JSONObject view(Call c, JSONObject a) {
		JSONObject v = Store.open(a);
		JSONArray joined = new JSONArray();
		for (long p : c.db.owners("join:invitation", a.getLongValue("id"))) {
			joined.add(c.db.person(p));
		}
		v.put("joinedPerson", joined);
		v.put("memberCount", joined.size());
		v.put("organiser", c.db.person(a.getLongValue("creatorId")));
		JSONObject sport = c.db.get("sportsType", a.getLongValue("_sport"));
		v.put("sportsType", sport == null ? null : Store.open(sport));
		v.put("images", Store.pictures(a.getJSONArray("_images"), "orgUrl"));
		v.put("status", status(a));
		return v;
	}

	/** A share posted to an activity as InvitationDynamicEntity. */
	private static JSONObject share(Call c, JSONObject d) {
		JSONObject v = DynamicModule.post(c, "invitationDynamic", d);
		v.put("personEntity", c.db.person(d.getLongValue("creatorId")));
		return v;
	}
}
