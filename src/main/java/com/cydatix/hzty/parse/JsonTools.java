/*
 * Static wrappers over fastjson and org.json. The three readers catch every exception, print it
 * and return null. getJsonString passes the object straight to fastjson and catches nothing.
 */
package com.cydatix.hzty.parse;

import com.alibaba.fastjson.JSON;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PageBuilder;

import org.json.JSONObject;

import java.util.List;

/**
 * JSON 解析工具：实体按 getter 写出，按 setter 读入；解析失败返回 null
 */
public class JsonTools {

	public static <T> T getBean(String json, Class<T> clazz) {
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> List<T> getBeanList(String json, Class<T> clazz) {
		try {
			return JSON.parseArray(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 分页数据：{"pageNum":1,"totalPage":2,"totalCount":15,"result":[...]}
	 */
	@SuppressWarnings("unchecked")
	public static <T> Page<T> getPageList(String json, Class<T> clazz) {
		try {
			// The text is first parsed into an org.json object, so malformed JSON fails here and
			// returns null; PageBuilder builds the typed page.
			return new PageBuilder(clazz).build(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getJsonString(Object obj) {
		return JSON.toJSONString(obj);
	}
}
