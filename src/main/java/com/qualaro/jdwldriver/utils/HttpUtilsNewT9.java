package com.qualaro.jdwldriver.utils;

/**
 * Sends one XMLHelper procedure call from its constructor (through HttpUtils) and hands the answer
 * to {@link #onResult(String, boolean)} on the main thread: the reply when ok, else the error text.
 */
public abstract class HttpUtilsNewT9 {

    public HttpUtilsNewT9(XMLHelper helper) {
        new HttpUtils().POST(helper, new HttpUtils.HttpCallBcak() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result, int totalSize) {
                onResult(result, true);
            }

            @Override
            public void onFailure(String EX) {
                onResult(EX, false);
            }
        });
    }

    public abstract void onResult(String result, boolean isSuccess);
}
