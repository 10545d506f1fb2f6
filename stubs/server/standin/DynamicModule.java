/*
 * Part of the server stand-in: the "dynamic" module (a person's posts: text and pictures, praise,
 * comments) and the helpers for comments, praise and image lists that the other social modules
 * (squarenew, topics, activity, activitydynamic) share.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

class DynamicModule {
	static void register(StandInServer s) {
		s.on("dynamic/add", c -> {
			JSONObject d = new JSONObject();
			d.put("content", c.str("content"));
			d.put("_images", c.req.getJSONArray("imagePaths"));
			return view(c, c.create("dynamic", d));
		});
		s.on("dynamic/getDynamicList", c -> page(c, c.db.all("dynamic"), d -> view(c, d)));
		s.on("dynamic/getDynamicListForFriend", c -> page(c,
				c.db.where("dynamic", d -> d.getLongValue("creatorId") == c.id()), d -> view(c, d)));
		s.on("dynamic/praise", c -> {
			c.db.toggle("praise:dynamic", c.myId(), c.found("dynamic", c.id()).getLongValue("id"));
			return view(c, c.db.get("dynamic", c.id()));
		});
		s.on("dynamic/comment", c -> comment(c, "dynamic", c.found("dynamic", c.id())));
		s.on("dynamic/getPraiseList", c -> praiseList(c, "dynamic", c.found("dynamic", c.id())));
	}

	/** A dynamic as PersonDynamicEntity. */
	static JSONObject view(Call c, JSONObject d) {
		JSONObject v = post(c, "dynamic", d);
		v.put("creater", c.db.person(d.getLongValue("creatorId")));
		v.put("comments", comments(c.db, "dynamic", d.getLongValue("id")));
		return v;
	}

	/** The common part of a post's view: id, content, time, images, praise and comment counts. */
	static JSONObject post(Call c, String kind, JSONObject record) {
		JSONObject v = Store.open(record);
		long id = record.getLongValue("id");
		v.put("images", Store.pictures(record.getJSONArray("_images"), "orgUrl"));
		List<Long> praisers = c.db.owners("praise:" + kind, id);
		List<String> names = new ArrayList<>();
		for (long p : praisers) {
			JSONObject person = c.db.get("person", p);
			names.add(person == null ? "" : person.getString("nickname"));
		}
		v.put("praiseCount", praisers.size());
		v.put("praisePersons", String.join(",", names));
		v.put("praise", praisers.contains(who(c)));
		v.put("commentCount", c.db.where("comment", m -> m.getString("_kind").equals(kind)
				&& m.getLongValue("_target") == id).size());
		return v;
	}

	/** The caller's id, 0 when the request names none. */
	static long who(Call c) {
		return c.me() == null ? 0 : c.me().getLongValue("id");
	}

	/** Stores the request's comment (type 1) or reply to the comment parentId (type 2) on the target. */
	static JSONObject comment(Call c, String kind, JSONObject target) {
		JSONObject m = new JSONObject();
		m.put("_kind", kind);
		m.put("_target", target.getLongValue("id"));
		m.put("content", c.str("content"));
		m.put("commentType", c.req.getIntValue("commentType") == 2 ? 2 : 1);
		String parent = c.str("parentId");
		if (m.getIntValue("commentType") == 2 && parent != null && !parent.isEmpty()) {
			m.put("_parent", c.found("comment", Long.parseLong(parent)).getLongValue("id"));
		}
		return commentView(c.db, c.create("comment", m));
	}

	/** A comment as CommentEntity. */
	static JSONObject commentView(Store db, JSONObject m) {
		JSONObject v = Store.open(m);
		v.put("commentTime", m.getLongValue("createTime"));
		v.put("person", db.person(m.getLongValue("creatorId")));
		JSONObject parent = db.get("comment", m.getLongValue("_parent"));
		if (parent != null) {
			v.put("parentCommentPerson", db.person(parent.getLongValue("creatorId")));
		}
		return v;
	}

	/** The target's comments, oldest first. */
	static List<JSONObject> comments(Store db, String kind, long id) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject m : db.where("comment", m -> m.getString("_kind").equals(kind) && m.getLongValue("_target") == id)) {
			list.add(commentView(db, m));
		}
		Collections.reverse(list);
		return list;
	}

	/** A page of PraiseEntity ({person}) of those who praised the target, in praise order. */
	static JSONObject praiseList(Call c, String kind, JSONObject target) {
		return page(c, c.db.owners("praise:" + kind, target.getLongValue("id")), p -> {
			JSONObject praise = new JSONObject();
			praise.put("person", c.db.person(p));
			return praise;
		});
	}

	/** One page of the items, each turned into its view. */
	static <T> JSONObject page(Call c, List<T> items, Function<T, JSONObject> view) {
		JSONObject page = c.page(items);
		List<JSONObject> result = new ArrayList<>();
		@SuppressWarnings("unchecked")
		List<T> slice = (List<T>) page.get("result");
		for (T item : slice) {
			result.add(view.apply(item));
		}
		page.put("result", result);
		return page;
	}
}
