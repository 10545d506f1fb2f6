/*
 * Part of the server stand-in: the "sportRecord" module. The caller's sport assistant results:
 * those of the day of the request's time with their totals (metres), and each day of its month
 * summed (kilometres, as the charts show them).
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static standin.SportAssistantModule.DAY;
import static standin.SportAssistantModule.dayStart;

class SportRecordModule {
	static void register(StandInServer s) {
		s.on("sportRecord/getSportRecords", c -> {
			long day = dayStart(time(c));
			List<JSONObject> records = new ArrayList<>();
			double distance = 0;
			double kaluri = 0;
			long duration = 0;
			for (JSONObject r : SportAssistantModule.records(c.db, c.myId(), 0, day, day + DAY)) {
				if (r.getIntValue("step") == 0 && r.getDoubleValue("distance") == 0 && r.getLongValue("durationTime") == 0) {
					continue;
				}
				JSONObject record = new JSONObject();
				record.put("id", r.getLongValue("id"));
				record.put("sportsType", c.db.get("sportsType", r.getLongValue("sportId")));
				record.put("type", 1); // a sport assistant record (2 a task, 3 a relay)
				record.put("distince", r.getDoubleValue("distance"));
				record.put("step", r.getIntValue("step"));
				record.put("consumptionKaluri", r.getDoubleValue("consumptionKaluri"));
				record.put("durationTime", r.getLongValue("durationTime"));
				record.put("finishTime", r.containsKey("finishTime") ? r.getLongValue("finishTime") : r.getLongValue("createTime"));
				records.add(record);
				distance += r.getDoubleValue("distance");
				kaluri += r.getDoubleValue("consumptionKaluri");
				duration += r.getLongValue("durationTime");
			}
			JSONObject result = new JSONObject();
			result.put("sportAsts", records);
			result.put("totalDistince", distance);
			result.put("totalConsumptionKaluri", kaluri);
			result.put("totalDurationTime", duration);
			return result;
		});
		s.on("sportRecord/getSportRecordList", c -> {
			Calendar month = Calendar.getInstance();
			month.setTimeInMillis(dayStart(time(c)));
			month.set(Calendar.DAY_OF_MONTH, 1);
			int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
			List<JSONObject> list = new ArrayList<>();
			for (int i = 0; i < days; i++, month.add(Calendar.DAY_OF_MONTH, 1)) {
				long day = month.getTimeInMillis();
				double distance = 0;
				int duration = 0;
				int kaluri = 0;
				for (JSONObject r : SportAssistantModule.records(c.db, c.myId(), 0, day, day + DAY)) {
					distance += r.getDoubleValue("distance") / 1000;
					duration += r.getIntValue("durationTime");
					kaluri += r.getIntValue("consumptionKaluri");
				}
				JSONObject d = new JSONObject();
				d.put("date", day);
				d.put("distance", distance);
				d.put("durationTime", duration);
				d.put("consumptionKaluri", kaluri);
				list.add(d);
			}
			return list;
		});
	}

	/** The request's time, now when it names none. */
	private static long time(Call c) {
		long time = c.req.getLongValue("time");
		return time > 0 ? time : System.currentTimeMillis();
	}
}
