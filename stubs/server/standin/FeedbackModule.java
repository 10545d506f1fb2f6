/*
 * Part of the server stand-in: the "feedback" module. Stores the caller's feedback.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

class FeedbackModule {
	static void register(StandInServer s) {
		s.on("feedback/feedback", c -> {
			String content = c.str("content");
			if (content == null || content.trim().isEmpty()) {
				throw new StandInServer.Fail("请输入反馈内容");
			}
			JSONObject feedback = new JSONObject();
			feedback.put("content", content);
			c.create("feedback", feedback);
			c.msg = "感谢您的反馈";
			return null;
		});
	}
}
