/*
 * Part of the server stand-in: the "sports" module. The sport types (seeded in seed.json), by id.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class SportsModule {
	static void register(StandInServer s) {
		s.on("sports/getSportsTypeList", c -> {
			List<JSONObject> types = c.db.where("sportsType", t -> t.getIntValue("status") == 1);
			types.sort(Comparator.comparingLong(t -> t.getLongValue("id")));
			List<JSONObject> views = new ArrayList<>();
			for (JSONObject t : types) {
				JSONObject v = Store.open(t);
				v.put("status", 0); // the app's own mark of a picked type: none picked yet
				views.add(v);
			}
			return views;
		});
	}
}
