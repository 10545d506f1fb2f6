/*
 * Base of every web API class in this package: it stores a module name and turns an action plus a
 * request object into a JSON call whose reply is parsed into ResponseEntity.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.http.HttpHelper;
import com.cydatix.hzty.parse.JsonTools;

/**
 * 接口基类
 */
public class BaseWebApi {
    /**
     * This field is set only in the constructor and has no setter, so one instance always
     * addresses one module.
     */
    private String mode;

    public BaseWebApi(String mode) {
        this.mode = mode;
    }

    /**
     * 请求数据，地址为 模块/动作/
     */
    protected ResponseEntity request(String action, Object obj) {
        // For example, mode "coach" and action "search" give "coach/search/", and the trailing
        // slash is always appended.
        String requestUrl = String.format("%s/%s/", mode, action);
        // The object is serialised to JSON, posted with HttpHelper.sendJson, and the reply text is
        // parsed into ResponseEntity by JsonTools; no error handling is done here.
        return JsonTools.getBean(HttpHelper.sendJson(requestUrl, JsonTools.getJsonString(obj)), ResponseEntity.class);
    }
}
