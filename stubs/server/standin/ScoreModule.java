/*
 * Part of the server stand-in: the "score" module. A person's info (score and profile) and his
 * score flow: each change of his score is a scoreFlow record (description, score +/-), newest
 * first. Other modules change a score through change(...).
 */
package standin;

import com.alibaba.fastjson.JSONObject;

class ScoreModule {
	static void register(StandInServer s) {
		s.db.seed(StandInServer.class.getResourceAsStream("seed-score.json"));
		// getOtherInfo sends the other person's id as perId, so the person asked for is the perId's
		s.on("score/getUserInfo", c -> PersonFriendModule.withHead(c.db.person(c.myId())));
		s.on("score/getMyScoreFlow", c -> {
			long me = c.myId();
			return c.page(c.db.where("scoreFlow", f -> f.getLongValue("perId") == me));
		});
	}

	/** Adds the points (negative: takes them) to the person's score and records the change. */
	static void change(Store db, long perId, int score, String description) {
		JSONObject p = db.get("person", perId);
		p.put("score", p.getIntValue("score") + score);
		JSONObject flow = new JSONObject();
		flow.put("perId", perId);
		flow.put("score", score);
		flow.put("description", description);
		db.insert("scoreFlow", flow);
	}
}
