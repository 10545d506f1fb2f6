/*
 * Reads object properties by name through their public no-argument getters, using reflection.
 */
package com.cydatix.hzty.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/***
 * 根据属性名获取对象属性值
 */
public class ClassUtils {
	/**
	 * A dash separates a path of names, and each name is read from the previous result. For
	 * example, "user-name" calls getUser() and then getName() on its result. An empty input
	 * returns null.
	 */
	public static Object getFieldVal(String val, Object object) {
		Object result = null;
		if (TextUtils.isEmpty(val)) {
			return result;
		}
		if (val.contains("-")) {
			String[] vals = val.split("-");
			int len = vals.length;
			Object tempObj = object;
			for (int i = 0; i < len; i++) {
				tempObj = getValueByField(tempObj, vals[i]);
			}
			result = tempObj;
		} else {
			result = getValueByField(object, val);
		}
		return result;
	}

	/**
	 * Upper-cases the first letter to build the getter name, so "score" becomes getScore. Any
	 * failure is printed, and an empty string is returned instead.
	 */
	public static Object getValueByField(Object object, String field) {
		if (TextUtils.isEmpty(field)) {
			return null;
		}
		Object o = "";
		try {
			String getter = "get"
					+ field.substring(0, 1).toUpperCase() + field.substring(1);

			Method method = object.getClass().getMethod(getter);
			method.setAccessible(true);
			o = method.invoke(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}
}
