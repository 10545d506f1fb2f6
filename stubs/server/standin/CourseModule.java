/*
 * Part of the server stand-in: what a coach publishes. "course" (v1 tutorials: status 1
 * published, 2 draft), "coursetwopointone" (the coach's course times per day: one record per
 * coach and date "yyyy-MM-dd", set again to change) and "teachingdynamic" (teaching posts).
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CourseModule {
	static void register(StandInServer s) {
		s.on("course/releaseCourse", c -> {
			JSONObject k = CoachModule.myCoach(c, true);
			if (CoachModule.empty(c.str("content")) && CoachModule.empty(c.str("title"))) {
				throw new StandInServer.Fail("请输入教程内容");
			}
			JSONObject course = c.id() == 0 ? new JSONObject() : c.found("coachCourse", c.id());
			if (course.containsKey("coachId") && course.getLongValue("coachId") != k.getLongValue("id")) {
				throw new StandInServer.Fail("只能修改自己的教程");
			}
			UserModule.copy(c.req, course, "title", "content");
			course.put("status", c.req.getIntValue("status") == 0 ? 1 : c.req.getIntValue("status"));
			if (c.req.getJSONArray("courseImagePaths") != null) {
				course.put("courseImages", Store.pictures(c.req.getJSONArray("courseImagePaths"), "orgUrl"));
			}
			if (c.req.getJSONArray("coverImagePaths") != null) {
				course.put("coverImages", Store.pictures(c.req.getJSONArray("coverImagePaths"), "orgUrl"));
			}
			// 秒：客户端按 int 读取
			course.put("updateTime", (int) (System.currentTimeMillis() / 1000));
			if (!course.containsKey("id")) {
				course.put("coachId", k.getLongValue("id"));
				c.create("coachCourse", course);
			}
			c.msg = course.getIntValue("status") == 2 ? "已存入草稿箱" : "发布成功";
			return Store.open(course);
		});
		s.on("course/myCourse", c -> {
			JSONObject k = CoachModule.coach(c, c.id());
			int status = c.req.getIntValue("status") == 0 ? 1 : c.req.getIntValue("status");
			if (status != 1 && (c.me() == null || c.me().getLongValue("id") != k.getLongValue("personId"))) {
				throw new StandInServer.Fail("无权查看该教练的草稿");
			}
			return c.page(c.db.where("coachCourse", r -> r.getLongValue("coachId") == k.getLongValue("id")
					&& r.getIntValue("status") == status));
		});

		// 课程时间（日历）
		s.on("coursetwopointone/SettingCourse", c -> {
			JSONObject k = own(c, c.req.getLongValue("coachId"));
			List<String> dates = c.req.getJSONArray("setTime") == null ? new ArrayList<>()
					: c.req.getJSONArray("setTime").toJavaList(String.class);
			if (dates.isEmpty()) {
				throw new StandInServer.Fail("请选择教学日期");
			}
			List<JSONObject> set = new ArrayList<>();
			for (String date : dates) {
				c.db.all("courseSetting").removeIf(r -> r.getLongValue("coachId") == k.getLongValue("id")
						&& date.equals(r.getString("setTime")));
				JSONObject r = new JSONObject();
				UserModule.copy(c.req, r, "content", "morningStartTime", "morningEndTime", "afternoonStartTime",
						"afternoonEndTime", "nightStartTime", "nightEndTime");
				r.put("coachId", k.getLongValue("id"));
				r.put("setTime", date);
				set.add(c.create("courseSetting", r));
			}
			c.msg = "设置课程成功";
			return set;
		});
		StandInServer.Action list = c -> {
			long coachId = CoachModule.coach(c, c.req.getLongValue("coachId")).getLongValue("id");
			String time = c.str("setTime") == null ? "" : c.str("setTime");
			List<JSONObject> found = c.db.where("courseSetting", r -> r.getLongValue("coachId") == coachId
					&& r.getString("setTime").startsWith(time));
			found.sort((a, b) -> a.getString("setTime").compareTo(b.getString("setTime")));
			return found;
		};
		s.on("coursetwopointone/getList", list);
		s.on("coursetwopointone/curriculumSchedule", list);
		s.on("coursetwopointone/clearSettingCourse", c -> {
			JSONObject r = c.found("courseSetting", c.id());
			own(c, r.getLongValue("coachId"));
			c.db.remove("courseSetting", r.getLongValue("id"));
			return null;
		});

		// 教学动态
		s.on("teachingdynamic/addTeachingDynamic", c -> {
			JSONObject k = CoachModule.myCoach(c, true);
			if (CoachModule.empty(c.str("content")) && c.req.getJSONArray("imagePaths") == null) {
				throw new StandInServer.Fail("写点内容吧");
			}
			JSONObject post = new JSONObject();
			post.put("coachId", k.getLongValue("id"));
			post.put("content", c.str("content"));
			post.put("files", Store.pictures(c.req.getJSONArray("imagePaths"), "filePath", "thumbnailPath"));
			post.put("getTime", System.currentTimeMillis());
			c.msg = "发布成功";
			return Store.open(c.create("teachingDynamic", post));
		});
		s.on("teachingdynamic/teachingDynamic", c -> {
			long coachId = CoachModule.coach(c, c.req.getLongValue("coachId")).getLongValue("id");
			return c.page(c.db.where("teachingDynamic", r -> r.getLongValue("coachId") == coachId));
		});
	}

	/** The coach with the id, when it is the caller's own; refuses the call otherwise. */
	private static JSONObject own(Call c, long coachId) {
		JSONObject k = CoachModule.coach(c, coachId);
		if (k.getLongValue("personId") != c.myId()) {
			throw new StandInServer.Fail("只能设置自己的课程");
		}
		return k;
	}
}
