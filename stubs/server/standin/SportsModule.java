/*
 * Part of the server stand-in: the "sports" module. The sport types (seeded in seed.json), by id.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

class SportsModule {
	static void register(StandInServer s) {
		s.on("sports/getSportsTypeList", c -> {
			List<JSONObject> types = c.db.where("sportsType", t -> t.getIntValue("status") == 1);
			types.sort(Comparator.comparingLong(t -> t.getLongValue("id")));
			return types;
		});
	}
}
