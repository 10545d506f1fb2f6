/*
 * Part of the server stand-in: the records, kept in memory. Tables of JSON records with ids,
 * relations between ids (praise, follow, member ...), and uploaded files by path.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {
	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private final Map<String, Long> lastIds = new HashMap<>();
	private final Set<String> relations = new LinkedHashSet<>();
	final Map<String, byte[]> files = new HashMap<>();

	/**
	 * Loads the records of a seed file (table name to a list of records), if there is one. A time
	 * given as "today-N" (or "today-N+Hh") is taken as 0:00 (H o'clock) N days before the day the
	 * server starts.
	 */
	public void seed(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			JSONObject seed = JSON.parseObject(new String(StandInServer.readAll(in), StandardCharsets.UTF_8));
			for (String table : seed.keySet()) {
				JSONArray rows = seed.getJSONArray(table);
				for (int i = 0; i < rows.size(); i++) {
					JSONObject row = rows.getJSONObject(i);
					row.replaceAll((key, value) -> relative(value));
					insert(table, row);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final Pattern RELATIVE_TIME = Pattern.compile("today([+-]\\d+)(?:\\+(\\d+)h)?");

	private static Object relative(Object value) {
		Matcher m = RELATIVE_TIME.matcher(value instanceof String ? (String) value : "");
		if (!m.matches()) {
			return value;
		}
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(SportAssistantModule.dayStart(System.currentTimeMillis()));
		day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
		day.add(Calendar.HOUR_OF_DAY, m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
		return day.getTimeInMillis();
	}

	public List<JSONObject> all(String table) {
		return tables.computeIfAbsent(table, t -> new ArrayList<>());
	}

	/** Stores the record with a new id (unless it has one) and its creation time. */
	public JSONObject insert(String table, JSONObject record) {
		long id = record.getLongValue("id");
		if (id == 0) {
			id = lastIds.getOrDefault(table, 0L) + 1;
			record.put("id", id);
		}
		lastIds.put(table, Math.max(id, lastIds.getOrDefault(table, 0L)));
		if (!record.containsKey("createTime")) {
			record.put("createTime", System.currentTimeMillis());
		}
		all(table).add(0, record);
		return record;
	}

	public JSONObject get(String table, long id) {
		for (JSONObject record : all(table)) {
			if (record.getLongValue("id") == id) {
				return record;
			}
		}
		return null;
	}

	/** Records of the table that pass the test, newest first. */
	public List<JSONObject> where(String table, Predicate<JSONObject> test) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject record : all(table)) {
			if (test.test(record)) {
				found.add(record);
			}
		}
		return found;
	}

	public boolean remove(String table, long id) {
		return all(table).removeIf(r -> r.getLongValue("id") == id);
	}

	public boolean has(String relation, long owner, long target) {
		return relations.contains(relation + "|" + owner + "|" + target);
	}

	public void relate(String relation, long owner, long target, boolean on) {
		if (on) {
			relations.add(relation + "|" + owner + "|" + target);
		} else {
			relations.remove(relation + "|" + owner + "|" + target);
		}
	}

	/** Switches the relation and returns whether it now holds. */
	public boolean toggle(String relation, long owner, long target) {
		boolean on = !has(relation, owner, target);
		relate(relation, owner, target, on);
		return on;
	}

	/** Owners related to the target, in the order they were related. */
	public List<Long> owners(String relation, long target) {
		List<Long> owners = new ArrayList<>();
		for (String r : relations) {
			String[] p = r.split("\\|");
			if (p[0].equals(relation) && Long.parseLong(p[2]) == target) {
				owners.add(Long.parseLong(p[1]));
			}
		}
		return owners;
	}

	/** Targets the owner is related to, in the order they were related. */
	public List<Long> targets(String relation, long owner) {
		List<Long> targets = new ArrayList<>();
		for (String r : relations) {
			String[] p = r.split("\\|");
			if (p[0].equals(relation) && Long.parseLong(p[1]) == owner) {
				targets.add(Long.parseLong(p[2]));
			}
		}
		return targets;
	}

	/** A person as others see it: no password, no server-side fields. */
	public JSONObject person(long id) {
		JSONObject p = get("person", id);
		if (p == null) {
			return null;
		}
		JSONObject view = open(p);
		view.remove("password");
		// 新版的广场以 name 显示人名，未设时即昵称
		view.putIfAbsent("name", view.get("nickname"));
		// Everyone has a head image (an empty one until a picture is uploaded): the app reads it unchecked.
		view.putIfAbsent("headimg", new JSONObject());
		// Everyone has an idol (an empty name until user/addIbol sets one): the log-in reads its name unchecked.
		view.putIfAbsent("idol", new JSONObject().fluentPut("nane", ""));
		return view;
	}

	/** A copy of the record without the server-side fields (keys starting with "_"). */
	public static JSONObject open(JSONObject record) {
		JSONObject view = new JSONObject();
		for (Map.Entry<String, Object> e : record.entrySet()) {
			if (!e.getKey().startsWith("_")) {
				view.put(e.getKey(), e.getValue());
			}
		}
		return view;
	}

	/** Each path as an object with the path under each of the keys. */
	public static JSONArray pictures(JSONArray paths, String... keys) {
		JSONArray pictures = new JSONArray();
		for (int i = 0; paths != null && i < paths.size(); i++) {
			JSONObject file = new JSONObject();
			for (String key : keys) {
				file.put(key, paths.getString(i));
			}
			pictures.add(file);
		}
		return pictures;
	}
}
