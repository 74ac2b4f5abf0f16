package com.qualaro.jdwldriver.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.qualaro.jdwldriver.model.User;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Posts a request on a worker thread and reports to a {@link HttpCallBcak}: {@code onStart()} on
 * the caller's thread first, then {@code onSuccess} or {@code onFailure} on the main thread.
 * {@link #POST} calls a server procedure ({@link XMLHelper}) like HttpUtilsNew; the pay calls post
 * a form body to the given address.
 */
public class HttpUtils {

    public interface HttpCallBcak {
        void onStart();

        /** totalSize: the number of rows when the answer is a JSON array, else 0 */
        void onSuccess(String result, int totalSize);

        void onFailure(String EX);
    }

    public void POST(final XMLHelper helper, final HttpCallBcak callBack) {
        User user = ConstValues.LoginUser();
        String query = user == null ? "" : "?userid=" + HttpUtilsNew.encode(user.getUserid());
        send(ConstValues.WT_URL + "api" + query, helper.toJSONString(), "application/json; charset=utf-8", callBack);
    }

    public void POSTPay(String body, String url, HttpCallBcak callBack) {
        send(url, body, "application/x-www-form-urlencoded; charset=utf-8", callBack);
    }

    /** Posts on the calling thread (not the main thread); answers the reply, or the error text. */
    public String SinglePostPay(String body, String url) {
        try {
            return HttpUtilsNew.post(url, body.getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded; charset=utf-8");
        } catch (HttpUtilsNew.ServerRefused e) {
            return e.getMessage();
        } catch (IOException e) {
            return "网络连接失败，请检查网络后重试";
        }
    }

    private void send(final String url, final String body, final String type, final HttpCallBcak callBack) {
        callBack.onStart();
        HttpUtilsNew.WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                String result;
                boolean ok = false;
                try {
                    result = HttpUtilsNew.post(url, body.getBytes(StandardCharsets.UTF_8), type);
                    ok = true;
                } catch (HttpUtilsNew.ServerRefused e) {
                    result = e.getMessage();
                } catch (IOException e) {
                    result = "网络连接失败，请检查网络后重试";
                }
                deliver(callBack, result, ok);
            }
        });
    }

    private static void deliver(final HttpCallBcak callBack, final String result, final boolean ok) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.onSuccess(result, rows(result));
                } else {
                    callBack.onFailure(result);
                }
            }
        });
    }

    private static int rows(String result) {
        try {
            return JSON.parseArray(result).size();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
