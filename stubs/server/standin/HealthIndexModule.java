/*
 * Part of the server stand-in: the "healthIndex" module. The app scores the caller's health (0-100
 * from weight against height, weekly sport hours, liked sports and sport years) and sends the
 * score; the reply is the conclusion for that score (the request carries nothing else) and a
 * sport tip page (seeded healthTip, served as healthtips/<id>.html): the tip for the score's band,
 * or with the id of a tip shown, the next one.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;

class HealthIndexModule {
	static void register(StandInServer s) {
		s.db.seed(StandInServer.class.getResourceAsStream("seed-healthIndex.json"));
		for (JSONObject tip : s.db.all("healthTip")) {
			String html = "<html><head><meta charset=\"utf-8\"><title>" + tip.getString("title") + "</title></head><body><h3>"
					+ tip.getString("title") + "</h3><p>" + tip.getString("content") + "</p></body></html>";
			s.db.files.put(path(tip), html.getBytes(StandardCharsets.UTF_8));
		}
		s.on("healthIndex/getHealthIndex", c -> {
			JSONObject me = c.mustMe();
			int score = c.req.getIntValue("healthIndex");
			me.put("healthIndex", score);
			List<JSONObject> tips = c.db.where("healthTip", t -> true);
			tips.sort(Comparator.comparingLong(t -> t.getLongValue("id")));
			JSONObject tip = null;
			for (JSONObject t : tips) {
				if (c.id() > 0 ? t.getLongValue("id") > c.id() && tip == null : t.getIntValue("minScore") <= score) {
					tip = t;
				}
			}
			tip = tip != null ? tip : tips.get(0);
			String conclusion = "健康指数" + score + "分，" + (score >= 90 ? "身体状况优秀，继续保持！"
					: score >= 75 ? "身体状况良好。" : score >= 60 ? "身体状况一般，建议适当增加运动。" : "身体状况较差，建议制定运动计划。");
			JSONObject r = new JSONObject();
			r.put("id", tip.getLongValue("id"));
			r.put("conclusion", conclusion);
			r.put("sportTipsPath", path(tip));
			return r;
		});
	}

	private static String path(JSONObject tip) {
		return "healthtips/" + tip.getLongValue("id") + ".html";
	}
}
