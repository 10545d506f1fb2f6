/*
 * Part of the server stand-in: the "maillist" module. The caller's address book (name and number
 * of each contact) goes in; the registered persons among the contacts come out, with the
 * caller's friend status towards each.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class MaillistModule {
	static void register(StandInServer s) {
		s.on("maillist/toImport", c -> {
			long me = c.myId();
			JSONArray contacts = c.req.getJSONArray("datas");
			List<JSONObject> list = new ArrayList<>();
			for (int i = 0; contacts != null && i < contacts.size(); i++) {
				String number = number(contacts.getJSONObject(i).getString("telephone"));
				for (JSONObject p : c.db.where("person", p -> !number.isEmpty() && number.equals(number(p.getString("telephone"))))) {
					list.add(PersonFriendModule.personFor(c.db, p.getLongValue("id"), me));
				}
			}
			return list;
		});
	}

	/** The number without spaces, dashes and the +86 prefix. */
	private static String number(String telephone) {
		return telephone == null ? "" : telephone.replaceAll("[\\s-]", "").replaceFirst("^\\+86", "");
	}
}
