/*
 * Part of the server stand-in: the "citychallenge" module, intercity challenges (seeded in
 * seed-citychallenge.json): list, detail, sign up, the ones the caller entered.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CityChallengeModule {
	static void register(StandInServer s) {
		s.db.seed(StandInServer.class.getResourceAsStream("seed-citychallenge.json"));
		for (JSONObject challenge : s.db.all("cityChallenge")) {
			for (Object p : challenge.getJSONArray("_members")) {
				s.db.relate("join:cityChallenge", ((Number) p).longValue(), challenge.getLongValue("id"), true);
			}
		}
		s.on("citychallenge/list", c -> DynamicModule.page(c, c.db.all("cityChallenge"), ch -> view(c, ch)));
		s.on("citychallenge/join", c -> DynamicModule.page(c, c.db.where("cityChallenge",
				ch -> c.db.has("join:cityChallenge", c.myId(), ch.getLongValue("id"))), ch -> view(c, ch)));
		s.on("citychallenge/view", c -> view(c, c.found("cityChallenge", c.id())));
		s.on("citychallenge/signUp", c -> {
			JSONObject v = view(c, c.found("cityChallenge", c.id()));
			if (v.getIntValue("status") != 2) {
				throw new StandInServer.Fail(v.getIntValue("status") == 1 ? "报名尚未开始" : "报名已结束");
			}
			if (v.getBooleanValue("join")) {
				throw new StandInServer.Fail("您已报名");
			}
			if (v.getIntValue("regNumber") >= v.getIntValue("maxRegNumber")) {
				throw new StandInServer.Fail("名额已满");
			}
			c.db.relate("join:cityChallenge", c.myId(), c.id(), true);
			c.msg = "报名成功";
			return view(c, c.db.get("cityChallenge", c.id()));
		});
	}

	/** A challenge as IntercityChallengeEntity and IntercityChallengeDetailEntity. */
	private static JSONObject view(Call c, JSONObject ch) {
		JSONObject v = Store.open(ch);
		List<JSONObject> persons = new ArrayList<>();
		for (long p : c.db.owners("join:cityChallenge", ch.getLongValue("id"))) {
			persons.add(c.db.person(p));
		}
		long now = System.currentTimeMillis();
		v.put("status", now < ch.getLongValue("signUpTimeStart") ? 1 : now <= ch.getLongValue("signUpTimeEnd") ? 2 : 3);
		v.put("addPerson", persons);
		v.put("regNumber", persons.size());
		v.put("join", c.db.has("join:cityChallenge", DynamicModule.who(c), ch.getLongValue("id")));
		v.put("sports", Store.open(c.db.get("sportsType", ch.getLongValue("_sport"))));
		v.put("images", v.get("listImg"));
		return v;
	}
}
