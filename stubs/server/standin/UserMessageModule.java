/*
 * Part of the server stand-in: the "usermessage" module, private messages. A message goes from
 * its creator to receivePerId; the receiver has not read it until he opens the conversation.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class UserMessageModule {
	static void register(StandInServer s) {
		s.db.seed(StandInServer.class.getResourceAsStream("seed-usermessage.json"));
		s.on("usermessage/add", c -> {
			long to = c.req.getLongValue("receivePerId");
			String content = c.str("content");
			if (to == c.myId() || c.db.get("person", to) == null) {
				throw new StandInServer.Fail("接收人不存在");
			}
			if (content == null || content.trim().isEmpty()) {
				throw new StandInServer.Fail("请输入消息内容");
			}
			JSONObject m = new JSONObject();
			m.put("receivePerId", to);
			m.put("content", content);
			m.put("msgType", c.req.getIntValue("msgType"));
			m.put("read", false);
			return view(c, c.create("userMessage", m));
		});
		s.on("usermessage/delete", c -> {
			JSONObject m = c.found("userMessage", c.id());
			if (m.getLongValue("creatorId") != c.myId()) {
				throw new StandInServer.Fail("只能删除自己发的消息");
			}
			c.db.remove("userMessage", m.getLongValue("id"));
			return null;
		});
		s.on("usermessage/count", c -> {
			long me = c.myId();
			return c.db.where("userMessage", m -> m.getLongValue("receivePerId") == me && !m.getBooleanValue("read")).size();
		});
		s.on("usermessage/getUserMessageInfo", c -> {
			long me = c.myId();
			long other = c.req.getLongValue("receivePerId");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject m : c.db.where("userMessage", m -> talk(m, me, other))) {
				if (m.getLongValue("receivePerId") == me) {
					m.put("read", true);
				}
				list.add(view(c, m));
			}
			// newest first by pages; each page oldest first, as a chat reads
			JSONObject page = c.page(list);
			List<Object> result = new ArrayList<>(page.getJSONArray("result"));
			Collections.reverse(result);
			page.put("result", result);
			return page;
		});
		s.on("usermessage/getUserMessageCenter", c -> {
			long me = c.myId();
			Map<Long, JSONObject> talks = new LinkedHashMap<>();
			for (JSONObject m : c.db.where("userMessage", m -> m.getLongValue("creatorId") == me || m.getLongValue("receivePerId") == me)) {
				long other = m.getLongValue("creatorId") == me ? m.getLongValue("receivePerId") : m.getLongValue("creatorId");
				JSONObject talk = talks.computeIfAbsent(other, id -> {
					JSONObject t = new JSONObject();
					t.put("simplePersonEntity", PersonFriendModule.personFor(c.db, id, me));
					t.put("mssageCout", 0);
					return t;
				});
				if (m.getLongValue("receivePerId") == me && !m.getBooleanValue("read")) {
					talk.put("mssageCout", talk.getIntValue("mssageCout") + 1);
				}
			}
			return c.page(new ArrayList<>(talks.values()));
		});
	}

	private static boolean talk(JSONObject m, long a, long b) {
		return m.getLongValue("creatorId") == a && m.getLongValue("receivePerId") == b
				|| m.getLongValue("creatorId") == b && m.getLongValue("receivePerId") == a;
	}

	private static JSONObject view(Call c, JSONObject m) {
		JSONObject v = new JSONObject();
		v.put("id", m.getLongValue("id"));
		v.put("content", m.getString("content"));
		v.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.getLongValue("createTime"))));
		v.put("sendPerson", PersonFriendModule.personFor(c.db, m.getLongValue("creatorId"), c.myId()));
		return v;
	}
}
