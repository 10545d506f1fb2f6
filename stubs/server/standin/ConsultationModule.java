/*
 * Part of the server stand-in: asking a coach, "consultation" (v1) and "consultationtwopointone"
 * (v2.1). A consultation (table consultation) is a student's question to a coach; the coach's
 * replies and the student's follow-up questions are its entries (table consultationReply).
 * Status 1 means the coach has answered the last question.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ConsultationModule {
	static void register(StandInServer s) {
		s.on("consultation/ask", c -> view(c, ask(c, c.id(), c.str("question"))));
		s.on("consultationtwopointone/consultCoachQuestion",
				c -> view(c, ask(c, c.req.getLongValue("coachId"), c.str("question"))));
		s.on("consultation/askAgain", c -> {
			JSONObject q = c.found("consultation", c.id());
			if (q.getLongValue("askPersonId") != c.myId()) {
				throw new StandInServer.Fail("只能追问自己的咨询");
			}
			JSONObject entry = entry(c, q, c.str("question"));
			q.put("status", 0);
			return entryView(c, q, entry);
		});
		s.on("consultation/reply", c -> answer(c, c.id(), c.str("replyContent")));
		s.on("consultationtwopointone/replyQuestion",
				c -> answer(c, c.req.getLongValue("consultationId"), c.str("replyContent")));
		s.on("consultation/pageList", c -> {
			long me = c.myId();
			return c.page(views(c, c.id() != 0 ? ofCoach(c, c.id())
					: c.db.where("consultation", q -> q.getLongValue("askPersonId") == me)));
		});
		s.on("consultation/studentsAskList", c -> c.page(views(c, ofCoach(c, c.id()))));
		s.on("consultationtwopointone/fetchConsultRecordList", c -> c.page(views(c, ofCoach(c, c.id()))));
		s.on("consultation/view", c -> view(c, c.found("consultation", c.id())));
	}

	private static JSONObject ask(Call c, long coachId, String question) {
		JSONObject me = c.mustMe();
		JSONObject k = CoachModule.coach(c, coachId);
		if (CoachModule.empty(question)) {
			throw new StandInServer.Fail("写下你的问题吧");
		}
		JSONObject q = new JSONObject();
		q.put("coachId", k.getLongValue("id"));
		q.put("askPersonId", me.getLongValue("id"));
		q.put("question", question);
		q.put("askTime", System.currentTimeMillis());
		q.put("status", 0);
		c.msg = "咨询成功";
		return c.create("consultation", q);
	}

	/** The coach of the consultation answers it. */
	private static JSONObject answer(Call c, long id, String content) {
		JSONObject q = c.found("consultation", id);
		JSONObject k = c.db.get("coach", q.getLongValue("coachId"));
		if (k == null || k.getLongValue("personId") != c.myId()) {
			throw new StandInServer.Fail("只有被咨询的教练可以回复");
		}
		if (CoachModule.empty(content)) {
			throw new StandInServer.Fail("写点内容吧");
		}
		JSONObject entry = entry(c, q, content);
		q.put("status", 1);
		c.msg = "回复成功";
		return entryView(c, q, entry);
	}

	private static JSONObject entry(Call c, JSONObject q, String content) {
		JSONObject entry = new JSONObject();
		entry.put("consultationId", q.getLongValue("id"));
		entry.put("personId", c.myId());
		entry.put("replyContent", content);
		entry.put("replyTime", System.currentTimeMillis());
		return c.create("consultationReply", entry);
	}

	private static List<JSONObject> ofCoach(Call c, long coachId) {
		long id = CoachModule.coach(c, coachId).getLongValue("id");
		return c.db.where("consultation", q -> q.getLongValue("coachId") == id);
	}

	private static List<JSONObject> views(Call c, List<JSONObject> consultations) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject q : consultations) {
			list.add(view(c, q));
		}
		return list;
	}

	/** A consultation as the app reads it: asker, coach (answerPerson, coachEntity) and its entries, oldest first. */
	private static JSONObject view(Call c, JSONObject q) {
		JSONObject v = Store.open(q);
		JSONObject asker = c.db.person(q.getLongValue("askPersonId"));
		v.put("askPerson", asker);
		v.put("personEntity", asker);
		JSONObject k = c.db.get("coach", q.getLongValue("coachId"));
		if (k != null) {
			v.put("answerPerson", CoachModule.coachPerson(c, k));
			v.put("coachEntity", CoachModule.coachView(c, k, true));
		}
		List<JSONObject> entries = c.db.where("consultationReply", r -> r.getLongValue("consultationId") == q.getLongValue("id"));
		Collections.reverse(entries);
		JSONArray replies = new JSONArray();
		for (JSONObject entry : entries) {
			replies.add(entryView(c, q, entry));
		}
		v.put("cReplyEntities", replies);
		return v;
	}

	/** An entry with its writer as createPerson and as replyPerson (nickName, sex, attention to the coach). */
	private static JSONObject entryView(Call c, JSONObject q, JSONObject entry) {
		JSONObject v = Store.open(entry);
		JSONObject writer = c.db.person(entry.getLongValue("personId"));
		v.put("createPerson", writer);
		JSONObject replier = writer.clone();
		replier.put("nickName", writer.get("nickname"));
		replier.put("sex", writer.getIntValue("sex"));
		replier.put("attention", c.me() != null && c.db.has(CoachModule.FOLLOW, c.me().getLongValue("id"), q.getLongValue("coachId")));
		v.put("replyPerson", replier);
		return v;
	}
}
