/*
 * Part of the server stand-in: the "task" module. Tasks and their stages come from seed-task.json.
 * Receiving a task makes a perTask of the caller (relayStatus 2 received, 3 stages under way,
 * 4 done with its time in ms as result, 5 given up) with a perStage for each stage; stages are
 * finished in order. A task's ranking lists each person's best time for it.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class TaskModule {
	static void register(StandInServer s) {
		s.db.seed(StandInServer.class.getResourceAsStream("seed-task.json"));
		s.on("task/getTaskList", c -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject t : c.db.all("task")) {
				out.add(view(c, t, c.me() == null ? null : active(c, t.getLongValue("id"))));
			}
			return c.page(out);
		});
		s.on("task/taskView", c -> view(c, c.found("task", c.id()), c.me() == null ? null : active(c, c.id())));
		s.on("task/receiveTask", c -> {
			JSONObject t = c.found("task", c.id());
			if (active(c, c.id()) != null) {
				throw new StandInServer.Fail("您已领取该任务");
			}
			if (c.db.where("perTask", p -> p.getLongValue("_task") == c.id() && p.getIntValue("status") < 4).size()
					>= t.getIntValue("maxCount")) {
				throw new StandInServer.Fail("任务人数已满");
			}
			JSONObject mine = new JSONObject();
			mine.put("_task", c.id());
			mine.put("status", 2);
			c.create("perTask", mine);
			for (Object stage : t.getJSONArray("taskStageEntities")) {
				JSONObject ps = new JSONObject();
				ps.put("_perTask", mine.getLongValue("id"));
				ps.put("_stage", ((JSONObject) stage).getLongValue("id"));
				c.create("perStage", ps);
			}
			c.msg = "任务领取成功";
			return view(c, t, mine);
		});
		s.on("task/getUnderWayTaskList", c -> c.page(mine(c, 2, 3)));
		s.on("task/getHistoryTaskList", c -> c.page(mine(c, 4, 5)));
		s.on("task/getUnderWaytaskView", c -> {
			JSONObject mine = perTask(c, c.id());
			return view(c, c.db.get("task", mine.getLongValue("_task")), mine);
		});
		s.on("task/finishStage", c -> {
			JSONObject ps = c.found("perStage", c.id());
			JSONObject mine = perTask(c, ps.getLongValue("_perTask"));
			if (mine.getIntValue("status") > 3) {
				throw new StandInServer.Fail("任务已结束");
			}
			if (ps.getBooleanValue("finish")) {
				throw new StandInServer.Fail("该阶段已完成");
			}
			List<JSONObject> stages = stages(c.db, mine);
			for (JSONObject before : stages.subList(0, stages.indexOf(ps))) {
				if (!before.getBooleanValue("finish")) {
					throw new StandInServer.Fail("请按照任务顺序打卡");
				}
			}
			ps.put("finish", true);
			ps.put("finishTime", System.currentTimeMillis());
			if (!stages.stream().allMatch(st -> st.getBooleanValue("finish"))) {
				mine.put("status", 3);
				return null;
			}
			mine.put("status", 4);
			mine.put("result", System.currentTimeMillis() - mine.getLongValue("createTime"));
			List<JSONObject> ranking = ranking(c.db, mine.getLongValue("_task"));
			JSONObject done = new JSONObject();
			for (int i = 0; i < ranking.size(); i++) {
				if (ranking.get(i).getJSONObject("person").getLongValue("id") == c.myId()) {
					done.put("ranking", i + 1);
					done.put("result", ranking.get(i).getLongValue("result"));
				}
			}
			c.msg = "任务完成";
			return done;
		});
		s.on("task/abjuration", c -> {
			JSONObject mine = perTask(c, c.id());
			if (mine.getIntValue("status") > 3) {
				throw new StandInServer.Fail("任务已结束");
			}
			mine.put("status", 5);
			return view(c, c.db.get("task", mine.getLongValue("_task")), mine);
		});
		s.on("task/getRanking", c -> ranking(c.db, c.id()));
	}

	/** The caller's task under way (status 2 or 3) of the task, or null. */
	private static JSONObject active(Call c, long task) {
		long me = c.myId();
		List<JSONObject> found = c.db.where("perTask", p -> p.getLongValue("_task") == task
				&& p.getLongValue("creatorId") == me && p.getIntValue("status") <= 3);
		return found.isEmpty() ? null : found.get(0);
	}

	private static JSONObject perTask(Call c, long id) {
		JSONObject mine = c.found("perTask", id);
		if (mine.getLongValue("creatorId") != c.myId()) {
			throw new StandInServer.Fail("记录不存在");
		}
		return mine;
	}

	private static List<JSONObject> mine(Call c, int status, int orStatus) {
		List<JSONObject> out = new ArrayList<>();
		long me = c.myId();
		for (JSONObject p : c.db.where("perTask", p -> p.getLongValue("creatorId") == me
				&& (p.getIntValue("status") == status || p.getIntValue("status") == orStatus))) {
			out.add(view(c, c.db.get("task", p.getLongValue("_task")), p));
		}
		return out;
	}

	private static List<JSONObject> stages(Store db, JSONObject perTask) {
		List<JSONObject> found = db.where("perStage", ps -> ps.getLongValue("_perTask") == perTask.getLongValue("id"));
		found.sort(Comparator.comparingLong(ps -> ps.getLongValue("id")));
		return found;
	}

	/** Each person's best time for the task (TaskResultEntity), fastest first. */
	private static List<JSONObject> ranking(Store db, long task) {
		List<JSONObject> done = db.where("perTask", p -> p.getLongValue("_task") == task && p.getIntValue("status") == 4);
		done.sort(Comparator.comparingLong(p -> p.getLongValue("result")));
		Set<Long> seen = new LinkedHashSet<>();
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject p : done) {
			if (seen.add(p.getLongValue("creatorId"))) {
				JSONObject r = new JSONObject();
				r.put("person", db.person(p.getLongValue("creatorId")));
				r.put("result", p.getLongValue("result"));
				out.add(r);
			}
		}
		return out;
	}

	/** A task (TaskEntity) as the person with the perTask (or none) sees it. */
	private static JSONObject view(Call c, JSONObject t, JSONObject mine) {
		JSONObject o = Store.open(t);
		Set<Long> joined = new LinkedHashSet<>();
		for (JSONObject p : c.db.where("perTask", p -> p.getLongValue("_task") == t.getLongValue("id") && p.getIntValue("status") != 5)) {
			joined.add(p.getLongValue("creatorId"));
		}
		o.put("joinCount", joined.size());
		o.put("joinedPersons", PlaceModule.persons(c.db, joined));
		o.put("relayStatus", mine == null ? 1 : mine.getIntValue("status"));
		JSONArray stages = new JSONArray();
		for (Object stage : t.getJSONArray("taskStageEntities")) {
			stages.add(((JSONObject) stage).clone());
		}
		if (mine != null) {
			o.put("perTaskId", mine.getLongValue("id"));
			o.put("result", mine.getLongValue("result"));
			List<JSONObject> done = stages(c.db, mine);
			for (int i = 0; i < done.size() && i < stages.size(); i++) {
				stages.getJSONObject(i).put("perStageId", done.get(i).getLongValue("id"));
				stages.getJSONObject(i).put("finish", done.get(i).getBooleanValue("finish"));
			}
		}
		o.put("taskStageEntities", stages);
		return o;
	}
}
