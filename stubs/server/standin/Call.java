/*
 * Part of the server stand-in: one call of an action, with the request entity as JSON, the caller
 * (by perId) and helpers for the reply (paging, creating records).
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class Call {
	public final StandInServer server;
	public final Store db;
	public final String action;
	public final JSONObject req;
	/** The reply's msg. */
	public String msg = "操作成功";

	Call(StandInServer server, String action, JSONObject req) {
		this.server = server;
		this.db = server.db;
		this.action = action;
		this.req = req;
	}

	/** The calling user's record, or null when the request names none. */
	public JSONObject me() {
		long perId = req.getLongValue("perId");
		return perId == 0 ? null : db.get("person", perId);
	}

	/** The calling user's record; refuses the call when there is none. */
	public JSONObject mustMe() {
		JSONObject me = me();
		if (me == null) {
			throw new StandInServer.Fail(998, "请重新登录", null);
		}
		return me;
	}

	public long myId() {
		return mustMe().getLongValue("id");
	}

	public long id() {
		return req.getLongValue("id");
	}

	public String str(String key) {
		return req.getString(key);
	}

	/** The record of the table with the request's id; refuses the call when there is none. */
	public JSONObject found(String table, long id) {
		JSONObject record = db.get(table, id);
		if (record == null) {
			throw new StandInServer.Fail("记录不存在");
		}
		return record;
	}

	/** Stores a new record made by the caller (creatorId) and returns it. */
	public JSONObject create(String table, JSONObject record) {
		record.put("creatorId", myId());
		return db.insert(table, record);
	}

	/** One page of the items, by the request's pageNum (from 1) and numPerPage (default 10). */
	public JSONObject page(List<?> items) {
		int pageNum = Math.max(1, req.getIntValue("pageNum"));
		int perPage = req.getIntValue("numPerPage") > 0 ? req.getIntValue("numPerPage") : 10;
		int total = items.size();
		int totalPage = (total + perPage - 1) / perPage;
		int from = Math.min(total, (pageNum - 1) * perPage);
		JSONObject page = new JSONObject();
		page.put("pageNum", pageNum);
		page.put("plainPageNum", pageNum);
		page.put("numPerPage", perPage);
		page.put("totalCount", total);
		page.put("totalPage", totalPage);
		page.put("prePage", Math.max(1, pageNum - 1));
		page.put("nextPage", Math.min(Math.max(totalPage, 1), pageNum + 1));
		page.put("result", items.subList(from, Math.min(total, from + perPage)));
		return page;
	}
}
