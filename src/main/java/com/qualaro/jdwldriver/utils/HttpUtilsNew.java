package com.qualaro.jdwldriver.utils;

import android.os.Handler;
import android.os.Looper;

import com.qualaro.jdwldriver.model.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one server call from its constructor: {@link #onStart()} first, then the request on a
 * worker thread, then {@link #onResult(String, boolean)} on the main thread with the server's
 * answer (ok) or an error text (not ok).
 * <p>
 * A procedure call is a POST of the {@link JSONHelper} body to {@code WT_URL + "api"}, with the
 * logged-in driver's id; a file upload POSTs each file to {@code WT_URL + "upload"} and answers
 * the stored paths, each followed by "@".
 */
public abstract class HttpUtilsNew {
    static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    static final int TIMEOUT = 20000;

    public HttpUtilsNew(JSONHelper helper) {
        this(helper, false);
    }

    /** The flag marks the multi-result list calls; the helper already carries that. */
    public HttpUtilsNew(final JSONHelper helper, boolean multiResult) {
        onStart();
        final User user = ConstValues.LoginUser();
        final String query = user == null ? "" : "?userid=" + encode(user.getUserid());
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] body = helper.toJSONString().getBytes(StandardCharsets.UTF_8);
                    deliver(post(ConstValues.WT_URL + "api" + query, body, "application/json; charset=utf-8"), true);
                } catch (ServerRefused e) {
                    deliver(e.getMessage(), false);
                } catch (IOException e) {
                    deliver("网络连接失败，请检查网络后重试", false);
                }
            }
        });
    }

    /** Uploads the local files one after another; the flag is the caller's, kept for its form. */
    public HttpUtilsNew(final List<String> localFiles, boolean upload) {
        onStart();
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder paths = new StringBuilder();
                try {
                    for (String path : localFiles) {
                        File file = new File(path);
                        byte[] data = readAll(new FileInputStream(file));
                        paths.append(post(ConstValues.WT_URL + "upload?name=" + encode(file.getName()), data, "application/octet-stream"));
                    }
                    deliver(paths.toString(), true);
                } catch (ServerRefused e) {
                    deliver(e.getMessage(), false);
                } catch (IOException e) {
                    deliver("图片上传失败，请重试", false);
                }
            }
        });
    }

    public void onStart() {
    }

    public abstract void onResult(String result, boolean isSuccess);

    private void deliver(final String result, final boolean ok) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onResult(result, ok);
            }
        });
    }

    /** The server said no: its answer is the error text. */
    static class ServerRefused extends IOException {
        ServerRefused(String message) {
            super(message);
        }
    }

    static String post(String url, byte[] body, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ServerRefused(text.isEmpty() ? "服务器错误(" + code + ")" : text);
            }
            return text;
        } finally {
            conn.disconnect();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
