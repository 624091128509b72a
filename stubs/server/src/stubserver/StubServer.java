package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app's back end (its API server and its cloud storage for uploads).
 * Data lives in memory, loaded from {@link #SEED} (tables of rows; "{host}" in the seed becomes {@link #url()}).
 * <p>
 * Protocol: {@code GET|POST /api/?service=<Service.Name>} with urlencoded form fields (query for GET, body
 * for POST): {@code uid}, {@code token} and the call's parameters. Reply {@code {"code":0,"msg":"..","info":[..]}}.
 * An unknown service answers {@link #NO_SERVICE}, a uid/token pair no user holds answers {@link #TOKEN_ERROR}.
 * {@code POST /upload/<name>} keeps the body, {@code GET /upload/<name>} serves it back.
 * <p>
 * A module adds its services in its own class {@code stubserver.<Group>Services} with a
 * {@code static void register(StubServer s)} called from the constructor below (one line per module):
 * <pre>
 * s.service("Lawyer.CenterPer", r -&gt; {
 *     JSONObject card = s.find("lawyer", "uid", r.param("uid"));
 *     return card == null ? error(1000, "暂无信息") : ok(card);
 * });</pre>
 * A {@link Request} gives {@code uid()}, {@code user()} (the caller's row), {@code param(name)} ("" when absent)
 * and {@code intParam(name)}. Helpers: {@link #ok}, {@link #list}, {@link #error}, {@link #page} (page {@code p}
 * from 1, {@link #PAGE_SIZE} rows), {@link #where}/{@link #find}/{@link #insert} over tables,
 * {@link #charge} (false when the balance is short: then answer {@link #insufficient()}), {@link #following}.
 * Tests reach the data through {@link #table} and {@link #user}, e.g. {@code server.user("1001").put("coin", 100)}.
 */
public class StubServer {

    public static final String SEED = "stubs/server/seed.json";
    public static final int PAGE_SIZE = 5;
    public static final int NO_SERVICE = 404;
    public static final int TOKEN_ERROR = 700;
    public static final int INSUFFICIENT = 21005;

    public interface Service {
        JSONObject call(Request r);
    }

    /** One call: its form fields and the caller. */
    public static final class Request {
        private final Map<String, String> mParams;
        private final JSONObject mUser;

        Request(Map<String, String> params, JSONObject user) {
            mParams = params;
            mUser = user;
        }

        public String uid() {
            return mUser.getString("id");
        }

        public JSONObject user() {
            return mUser;
        }

        public String param(String name) {
            String v = mParams.get(name);
            return v == null ? "" : v;
        }

        public Set<String> paramNames() {
            return mParams.keySet();
        }

        public int intParam(String name) {
            String v = param(name).trim();
            return v.isEmpty() ? 0 : Integer.parseInt(v);
        }
    }

    private final HttpServer mServer;
    private final Map<String, Service> mServices = new HashMap<>();
    private final Map<String, byte[]> mUploads = new HashMap<>();
    private JSONObject mData;

    private StubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/api/", this::api);
        mServer.createContext("/upload/", this::upload);
        reset();
        CommonServices.register(this);
        SingServices.register(this);
        LiveServices.register(this);
        MainServices.register(this);
        VideoServices.register(this);
        FindServices.register(this);
        TrendServices.register(this);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("StubServer at " + start(Integer.getInteger("port", 8765)).url());
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.mServer.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Reloads the seed and forgets the uploads. */
    public synchronized void reset() {
        try {
            String seed = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
            mData = JSON.parseObject(seed.replace("{host}", url()));
        } catch (IOException e) {
            throw new IllegalStateException(SEED, e);
        }
        mUploads.clear();
    }

    public void service(String name, Service service) {
        mServices.put(name, service);
    }

    /** The live rows of a table (an empty one is made when the seed has none). */
    public synchronized JSONArray table(String name) {
        JSONArray t = mData.getJSONArray(name);
        if (t == null) {
            mData.put(name, t = new JSONArray());
        }
        return t;
    }

    /** The seed's app configuration (ConfigBean fields and the fees). */
    public JSONObject config() {
        return mData.getJSONObject("config");
    }

    public JSONObject user(String uid) {
        return find("users", "id", uid);
    }

    /** Rows whose fields equal the given values, compared as text: where("follows", "uid", a, "touid", b). */
    public List<JSONObject> where(String table, Object... keyValues) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            boolean match = true;
            for (int i = 0; i < keyValues.length && match; i += 2) {
                match = String.valueOf(keyValues[i + 1]).equals(row.getString((String) keyValues[i]));
            }
            if (match) {
                rows.add(row);
            }
        }
        return rows;
    }

    public JSONObject find(String table, Object... keyValues) {
        List<JSONObject> rows = where(table, keyValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row; one without an id gets the next free number as its id. */
    public JSONObject insert(String table, JSONObject row) {
        if (!row.containsKey("id")) {
            int max = 0;
            for (Object o : table(table)) {
                max = Math.max(max, ((JSONObject) o).getIntValue("id"));
            }
            row.put("id", String.valueOf(max + 1));
        }
        table(table).add(row);
        return row;
    }

    public boolean following(String uid, String touid) {
        return find("follows", "uid", uid, "touid", touid) != null;
    }

    /** Takes amount coins from the user; false (nothing taken) when the balance is short. */
    public static boolean charge(JSONObject user, int amount) {
        int coin = user.getIntValue("coin");
        if (coin < amount) {
            return false;
        }
        user.put("coin", coin - amount);
        return true;
    }

    /** Page p (from 1) of the rows. */
    public static <T> List<T> page(List<T> rows, int p) {
        int from = Math.max(p - 1, 0) * PAGE_SIZE;
        return from >= rows.size() ? Collections.emptyList() : rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()));
    }

    public static JSONObject reply(int code, String msg, List<?> info) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("info", info);
        return reply;
    }

    /** code 0, each argument one element of info. */
    public static JSONObject ok(Object... info) {
        return reply(0, "", Arrays.asList(info));
    }

    /** code 0, info = the rows (one element per row). */
    public static JSONObject list(List<?> rows) {
        return reply(0, "", rows);
    }

    public static JSONObject error(int code, String msg) {
        return reply(code, msg, Collections.emptyList());
    }

    public static JSONObject insufficient() {
        return error(INSUFFICIENT, "余额不足");
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            params.putAll(form(new String(readAll(ex), StandardCharsets.UTF_8)));
        }
        JSONObject reply;
        synchronized (this) {
            Service service = mServices.get(params.get("service"));
            JSONObject user = params.containsKey("uid") ? user(params.get("uid")) : null;
            if (service == null) {
                reply = error(NO_SERVICE, "接口不存在：" + params.get("service"));
            } else if (user == null || !user.getString("token").equals(params.get("token"))) {
                reply = error(TOKEN_ERROR, "登录信息已过期，请重新登录");
            } else {
                try {
                    reply = service.call(new Request(params, user));
                } catch (RuntimeException e) {
                    reply = error(500, "服务器错误：" + e);
                }
            }
        }
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONBytes(reply));
    }

    /** Keeps a file the server makes itself and gives the URL it is served at. */
    public synchronized String keep(String name, byte[] body) {
        mUploads.put(name, body);
        return url() + "/upload/" + name;
    }

    private void upload(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/upload/".length());
        if ("POST".equals(ex.getRequestMethod())) {
            byte[] body = readAll(ex);
            synchronized (this) {
                mUploads.put(name, body);
            }
            JSONObject file = new JSONObject();
            file.put("url", url() + "/upload/" + name);
            send(ex, 200, "application/json; charset=utf-8", JSON.toJSONBytes(ok(file)));
            return;
        }
        byte[] body;
        synchronized (this) {
            body = mUploads.get(name);
        }
        if (body == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            String type = URLConnection.guessContentTypeFromName(name);
            send(ex, 200, type == null ? "application/octet-stream" : type, body);
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                fields.put(URLDecoder.decode(key, "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
