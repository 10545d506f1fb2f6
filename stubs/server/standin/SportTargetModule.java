/*
 * Part of the server stand-in: the "sporttarget" module. The caller's daily target of the sport
 * sportsId (3: steps to walk, 1: km to run, 2: km to ride), kept on his record as walking, run
 * or riding.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

class SportTargetModule {
	static void register(StandInServer s) {
		s.on("sporttarget/setTarget", c -> {
			JSONObject me = c.mustMe();
			String[] targets = {null, "run", "riding", "walking"};
			int sport = c.req.getIntValue("sportsId");
			if (sport < 1 || sport > 3) {
				throw new StandInServer.Fail("运动类型不存在");
			}
			me.put(targets[sport], c.req.get(targets[sport]));
			c.msg = "保存成功";
			return c.db.person(me.getLongValue("id"));
		});
	}
}
