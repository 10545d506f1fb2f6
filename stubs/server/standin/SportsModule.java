/*
 * Part of the server stand-in: the "sports" module. The sport types (seeded in seed.json; status 1 =
 * offered), by id; each goes out unselected (status 0), as the app reads status as its selection.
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
			// 客户端把 status 当作“已选中”（1）读，列表里的类型一律未选
			List<JSONObject> reply = new ArrayList<>();
			for (JSONObject t : types) {
				JSONObject open = Store.open(t);
				open.put("status", 0);
				reply.add(open);
			}
			return reply;
		});
	}
}
