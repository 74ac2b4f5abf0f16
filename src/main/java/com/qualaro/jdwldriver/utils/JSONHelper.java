package com.qualaro.jdwldriver.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call of a server procedure: its kind ("Query", "Modify", "Func"), its name and its
 * parameters. A multi-result call answers an object of result sets ("msg", "msg1", "msg2").
 */
public class JSONHelper {
    private final String kind;
    private final String procName;
    private final boolean multiResult;
    private final Map<String, String> params = new LinkedHashMap<>();

    public JSONHelper(String procName) {
        this("Query", procName);
    }

    public JSONHelper(String kind, String procName) {
        this(kind, procName, false);
    }

    public JSONHelper(String kind, String procName, boolean multiResult) {
        this.kind = kind;
        this.procName = procName;
        this.multiResult = multiResult;
    }

    public void AddParams(String key, String value) {
        params.put(key, value);
    }

    /** A number or other value, sent as its text (the old order list's lat/lng). */
    public void AddParams(String key, Object value) {
        params.put(key, String.valueOf(value));
    }

    /** The request body sent to the server. */
    public String toJSONString() {
        JSONObject body = new JSONObject(true);
        body.put("kind", kind);
        body.put("proc", procName);
        body.put("multi", multiResult);
        body.put("params", params);
        return body.toJSONString();
    }
}
