/*
 * Turns a paged JSON response into a Page: each paging field is copied only when its key is
 * present and not null, and the result array becomes a list of the element class given to the
 * constructor.
 */
package com.cydatix.hzty.entity.response;

import com.cydatix.hzty.parse.JsonTools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 列表数据组装器
 */
public class PageBuilder {

    private Class<?> c;//结果集中对象类型

    public <T> PageBuilder(Class<T> c) {
        this.c = c;
    }

    public Page build(JSONObject jb) throws Exception {
        Page p = new Page();

        // An absent or null key leaves that Page field at its default, so
        // {"pageNum":2,"totalCount":null} sets only pageNum to 2.
        if (jb.has("plainPageNum") && !jb.isNull("plainPageNum")) {
            // getInt throws when the value is not numeric, and build passes that exception up to
            // its caller.
            p.setPlainPageNum(jb.getInt("plainPageNum"));
        }
        if (jb.has("pageNum") && !jb.isNull("pageNum")) {
            p.setPageNum(jb.getInt("pageNum"));
        }
        if (jb.has("result") && !jb.isNull("result")) {
            // The array is turned back into text and parsed again by JsonTools.getBeanList with
            // the class c.
            JSONArray jsonData = jb.getJSONArray("result");
            List<?> list = JsonTools.getBeanList(jsonData.toString(), c);
            p.setResult(list);
        }
        if (jb.has("numPerPage") && !jb.isNull("numPerPage")) {
            p.setNumPerPage(jb.getInt("numPerPage"));
        }
        if (jb.has("totalPage") && !jb.isNull("totalPage")) {
            p.setTotalPage(jb.getInt("totalPage"));
        }
        if (jb.has("prePage") && !jb.isNull("prePage")) {
            p.setPrePage(jb.getInt("prePage"));
        }
        if (jb.has("nextPage") && !jb.isNull("nextPage")) {
            p.setNextPage(jb.getInt("nextPage"));
        }
        if (jb.has("totalCount") && !jb.isNull("totalCount")) {
            p.setTotalCount(jb.getLong("totalCount"));
        }
        return p;
    }
}
