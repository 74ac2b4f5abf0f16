package com.qualaro.jdwldriver.utils;

/**
 * One call of a server procedure for {@link HttpUtils} (and HttpUtilsNewT9): its name and
 * parameters. It travels as a JSONHelper "Query" body to the same {@code WT_URL + "api"}.
 */
public class XMLHelper {
    private final JSONHelper helper;

    public XMLHelper(String procName) {
        helper = new JSONHelper("Query", procName);
    }

    public void AddParams(String key, String value) {
        helper.AddParams(key, value);
    }

    /** The request body sent to the server. */
    public String toJSONString() {
        return helper.toJSONString();
    }
}
