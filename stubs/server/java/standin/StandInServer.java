/*
 * Stand-in for the app's own server (not part of this project): a small HTTP server on a free
 * port of 127.0.0.1, started in-process by the tests and the start command. It keeps its tables
 * in memory, seeded from the JSON files in stubs/server/seed (one table a file), and does each
 * procedure's work on them. It also answers, by the request's Host, the other hosts the app
 * names (reached through the JVM's proxy setting).
 *
 * Wire format (the app's HttpUtilsNew): POST /api?userid=<driver> with {"kind","proc","multi","params"};
 * 200 with the result text, or 400 with an error text. POST /upload?name=<file> stores the body and
 * answers "upload/<stored name>@"; GET /upload/<stored name> (or http://files.example/upload/...) serves it.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {

    /** One procedure: computes its answer from the call, or throws Refused with the error text. */
    public interface Procedure {
        Object call(Call call) throws Refused;
    }

    /** A procedure's refusal: the app shows the message. */
    public static class Refused extends Exception {
        public Refused(String message) {
            super(message);
        }
    }

    /** A procedure call: its parameters and the driver who sent it. */
    public static class Call {
        public final String proc;
        public final JSONObject params;
        public final String userid;

        Call(String proc, JSONObject params, String userid) {
            this.proc = proc;
            this.params = params;
            this.userid = userid;
        }

        public String param(String key) {
            String v = params.getString(key);
            return v == null ? "" : v;
        }
    }

    private final HttpServer http;
    private final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<>();
    private final Map<String, Procedure> procedures = new HashMap<>();
    private final Map<String, HttpHandler> hosts = new HashMap<>();
    private final File files;
    private final AtomicInteger sequence = new AtomicInteger();
    /** Every call received, in order: procedure name and parameters. */
    public final List<Call> calls = new ArrayList<>();

    private StandInServer(File seedDir, File filesDir) throws IOException {
        files = filesDir;
        files.mkdirs();
        File[] seeds = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (seeds != null) {
            for (File f : seeds) {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                List<JSONObject> rows = new ArrayList<>();
                for (Object o : JSON.parseArray(text)) {
                    rows.add((JSONObject) o);
                }
                tables.put(f.getName().replace(".json", ""), java.util.Collections.synchronizedList(rows));
            }
        }
        host("files.example", ex -> serveFile(ex, ex.getRequestURI().getPath()));
        AccountProcedures.register(this);
        OrderProcedures.register(this);
        MoneyProcedures.register(this);
        PrintProcedures.register(this);
        DispatchProcedures.register(this);
        ProfileProcedures.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts a server on a free port with the seed tables of stubs/server/seed. */
    public static StandInServer start() throws IOException {
        File root = new File(System.getProperty("standin.root", "stubs/server"));
        File filesDir = Files.createTempDirectory("standin-files").toFile();
        return new StandInServer(new File(root, "seed"), filesDir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The root URL, e.g. http://127.0.0.1:41234 (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The rows of a table (created empty when it has none); changes to the list are the server's data. */
    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    /** The first row of a table whose field equals the value, or null. */
    public JSONObject find(String table, String field, Object value) {
        synchronized (table(table)) {
            for (JSONObject row : table(table)) {
                if (String.valueOf(value).equals(row.getString(field))) {
                    return row;
                }
            }
        }
        return null;
    }

    /** A new id for a row, unique in this server's life. */
    public String nextId(String prefix) {
        return prefix + (1000 + sequence.incrementAndGet());
    }

    public void procedure(String name, Procedure procedure) {
        procedures.put(name, procedure);
    }

    /** The procedure registered so far under a name, or null. */
    public Procedure procedure(String name) {
        return procedures.get(name);
    }

    /** Answers requests for another host (e.g. "update.example") that come through the proxy setting. */
    public void host(String name, HttpHandler handler) {
        hosts.put(name, handler);
    }

    /** The stored file of an upload path such as "upload/3_a.jpg", or null. */
    public File file(String path) {
        File f = new File(files, path.replaceFirst("^/+", ""));
        return f.isFile() ? f : null;
    }

    /** Stores bytes as an uploaded file and answers its server path. */
    public String store(String name, byte[] data) throws IOException {
        String path = "upload/" + sequence.incrementAndGet() + "_" + name.replaceAll("[^\\w.\\-]", "_");
        File f = new File(files, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return path;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            HttpHandler other = hosts.get(host);
            if (other != null) {
                other.handle(ex);
                return;
            }
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex);
            if (path.equals("/api")) {
                api(ex, query.get("userid"));
            } else if (path.equals("/upload") && "POST".equals(ex.getRequestMethod())) {
                send(ex, 200, store(query.getOrDefault("name", "file"), body(ex)) + "@", "text/plain; charset=utf-8");
            } else {
                serveFile(ex, path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "服务器错误: " + e, "text/plain; charset=utf-8");
        } finally {
            ex.close();
        }
    }

    /** Serves an uploaded file by its path, or 404. */
    public void serveFile(HttpExchange ex, String path) throws IOException {
        File f = file(path);
        if (f == null) {
            send(ex, 404, "not found", "text/plain");
        } else {
            send(ex, 200, Files.readAllBytes(f.toPath()), "application/octet-stream");
        }
    }

    private void api(HttpExchange ex, String userid) throws IOException {
        JSONObject req = JSON.parseObject(new String(body(ex), StandardCharsets.UTF_8));
        String proc = req.getString("proc");
        JSONObject params = req.getJSONObject("params");
        Call call = new Call(proc, params == null ? new JSONObject() : params, userid == null ? "" : userid);
        synchronized (calls) {
            calls.add(call);
        }
        Procedure p = procedures.get(proc);
        if (p == null) {
            send(ex, 400, "未知的过程: " + proc, "text/plain; charset=utf-8");
            return;
        }
        try {
            Object out = p.call(call);
            String text = out instanceof String ? (String) out : JSON.toJSONString(out);
            send(ex, 200, text, "application/json; charset=utf-8");
        } catch (Refused r) {
            send(ex, 400, r.getMessage(), "text/plain; charset=utf-8");
        }
    }

    /** The calls received for one procedure, in order. */
    public List<Call> calls(String proc) {
        List<Call> out = new ArrayList<>();
        synchronized (calls) {
            for (Call c : calls) {
                if (c.proc.equals(proc)) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    /** Copies of rows for a reply (so that later changes don't alter what was sent). */
    public static JSONArray rows(List<JSONObject> rows) {
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) {
            out.add(new JSONObject(new java.util.LinkedHashMap<>(r)));
        }
        return out;
    }

    public static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> out = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    out.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return out;
    }

    public static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange ex, int code, String text, String type) throws IOException {
        send(ex, code, text.getBytes(StandardCharsets.UTF_8), type);
    }

    public static void send(HttpExchange ex, int code, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
    }
}
