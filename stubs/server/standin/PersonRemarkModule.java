/*
 * Part of the server stand-in: the "personremark" module. The caller's remark (display name) for
 * another person, kept on the caller's record and shown to him alone (PersonFriendModule.personFor).
 */
package standin;

import com.alibaba.fastjson.JSONObject;

class PersonRemarkModule {
	static void register(StandInServer s) {
		s.on("personremark/remark", c -> {
			long friendId = c.found("person", c.req.getLongValue("friendId")).getLongValue("id");
			JSONObject me = c.mustMe();
			if (me.getJSONObject("_remarks") == null) {
				me.put("_remarks", new JSONObject());
			}
			me.getJSONObject("_remarks").put(String.valueOf(friendId), c.str("remark"));
			return PersonFriendModule.personFor(c.db, friendId, me.getLongValue("id"));
		});
	}
}
