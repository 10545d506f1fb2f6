/*
 * Base for turning a JSONObject into a T; subclasses implement build and can read root, set
 * through setRoot.
 */
package com.cydatix.hzty.entity.response;

import org.json.JSONObject;

/**
 * json数据组装器
 */
public abstract class JSONBuilder<T> {
    protected String root = "";

    public void setRoot(String root) {
        this.root = root;
    }

    public abstract T build(JSONObject jb) throws Exception;
}
