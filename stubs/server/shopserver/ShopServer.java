// Stands in for the shop's server (https://www.shopdesk.example/api/), which can't be had: the core
// (routing, bodies, tokens, replies, the uploaded pictures served back under shopdesk-assets/) and the
// sign-in calls. The store's data lives in memory, seeded from stubs/server/seed.json and the pictures
// under stubs/server/files/<app>/<folder>/; other areas add their routes from their own files
// (OrdersApi, CatalogApi, WalletApi, ProfileApi).
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class ShopServer {
    static final String SEED = "stubs/server/seed.json";
    static final Path SEED_FILES = Paths.get("stubs/server/files");
    static final long TOKEN_SECONDS = 86400;
    /** Calls under <app>/m/ that the app sends without a token. */
    static final List<String> OPEN = Arrays.asList("login", "settings", "settings/", "forgot-password",
            "forgot-password/verify", "reset-password", "upload-image");

    interface Handler {
        Reply handle(Call c) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    /** access token -> {user_id, expires (epoch seconds)} */
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private JSONObject data;
    private int requests;
    /** Seeded and uploaded pictures: "<app>/<folder>/<name>" -> bytes, served under shopdesk-assets/. */
    final Map<String, byte[]> files = new HashMap<>();

    private ShopServer(HttpServer http) throws Exception {
        this.http = http;
        reset();
        route("POST", "login", this::login);
        route("GET", "settings/?", this::settings);
        route("POST", "logout/([^/]+)", this::logout);
        OrdersApi.register(this);
        WalletApi.register(this);
        ProfileApi.register(this);
        CatalogApi.register(this);
        http.createContext("/api/", this::exchange);
        http.start();
    }

    public static ShopServer start() throws Exception {
        return start(0);
    }

    public static ShopServer start(int port) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        return new ShopServer(http);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    /** Reloads the seed and its pictures, forgets every token and upload. */
    public synchronized void reset() throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        resolveDates(seed, Instant.now());
        data = seed;
        tokens.clear();
        files.clear();
        try (Stream<Path> seeded = Files.walk(SEED_FILES)) {
            for (Path p : (Iterable<Path>) seeded.filter(Files::isRegularFile)::iterator) {
                files.put(SEED_FILES.relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p));
            }
        }
    }

    public void stop() {
        http.stop(0);
    }

    public JSONObject data() {
        return data;
    }

    /** How many calls the server has answered since it started. */
    public synchronized int requestCount() {
        return requests;
    }

    public static void main(String[] args) throws Exception {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server at " + server.baseUrl());
    }

    /** Adds a call under <app>/m/; the regex matches the rest of the path, its groups are c.arg(i). */
    void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, regex, handler));
    }

    // ---- the exchange ----

    private synchronized void exchange(HttpExchange ex) throws IOException {
        requests++;
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, failedJson("Server error: " + e));
        }
        System.out.println("[shop] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.code);
        byte[] bytes = reply.file != null ? reply.file : reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.file != null ? "image/jpeg" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        Call c = new Call(this, ex.getRequestMethod(), readAll(ex.getRequestBody()),
                ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestURI().getRawQuery());
        String rest = ex.getRequestURI().getPath().substring("/api/".length());
        if (rest.equals("check_team")) {
            return checkTeam(c);
        }
        if (rest.startsWith("shopdesk-assets/")) {
            byte[] file = files.get(rest.substring("shopdesk-assets/".length()));
            return file == null ? new Reply(404, failedJson("No such file: " + rest)) : new Reply(file);
        }
        int slash = rest.indexOf('/');
        String app = slash < 0 ? rest : rest.substring(0, slash);
        if (find(data.getJSONArray("teams"), "app_url", app) == null) {
            return new Reply(404, failedJson("Unknown app path: " + app));
        }
        c.app = app;
        String sub = slash < 0 ? "" : rest.substring(slash + 1);
        if (sub.equals("oauth/token") && c.method.equals("POST")) {
            return oauthToken(c);
        }
        if (!sub.startsWith("m/")) {
            return new Reply(404, failedJson("No such call: " + c.method + " " + rest));
        }
        String path = sub.substring(2);
        c.user = tokenUser(ex.getRequestHeaders().getFirst("Authorization"));
        if (c.user == null && !OPEN.contains(path)) {
            return new Reply(401, "{\"status_text\":\"Unauthorized\",\"message\":\"Unauthenticated.\"}");
        }
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (r.method.equals(c.method) && m.matches()) {
                c.args = m;
                c.token = bearer(ex.getRequestHeaders().getFirst("Authorization"));
                return r.handler.handle(c);
            }
        }
        return new Reply(404, failedJson("No such call: " + c.method + " " + rest));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String bearer(String header) {
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
    }

    private JSONObject tokenUser(String header) throws JSONException {
        JSONObject t = tokens.get(bearer(header));
        if (t == null || t.getLong("expires") < Instant.now().getEpochSecond()) {
            return null;
        }
        return find(data.getJSONArray("users"), "user_id", t.getString("user_id"));
    }

    // ---- sign-in calls ----

    private Reply checkTeam(Call c) throws JSONException {
        JSONObject team = find(data.getJSONArray("teams"), "team_id", c.param("team_id"));
        if (team == null) {
            return failed("Invalid team id");
        }
        return ok("Team found", new JSONObject().put("app_url", team.getString("app_url")));
    }

    private JSONObject userByCredentials(String email, String password) throws JSONException {
        JSONObject user = findIgnoreCase(data.getJSONArray("users"), "email", email);
        return user != null && user.getString("password").equals(password) ? user : null;
    }

    private Reply login(Call c) throws JSONException {
        JSONObject user = userByCredentials(c.param("email"), c.param("password"));
        if (user == null) {
            return failed("Invalid email or password");
        }
        user.put("notification_token", c.param("notification_token"));
        JSONObject store = find(data.getJSONArray("stores"), "store_id", user.getString("store_id"));
        JSONObject d = new JSONObject()
                .put("user_id", user.getString("user_id"))
                .put("store_id", user.getString("store_id"))
                .put("store_title", store.getString("store_title"))
                .put("email", user.getString("email"))
                .put("first_name", user.getString("first_name"))
                .put("last_name", user.getString("last_name"))
                .put("user_session_id", UUID.randomUUID().toString());
        return ok("Logged in successfully", d);
    }

    private Reply oauthToken(Call c) throws JSONException {
        if (!c.param("grant_type").equals("password")) {
            return new Reply(400, new JSONObject().put("error", "unsupported_grant_type")
                    .put("message", "The authorization grant type is not supported.").toString());
        }
        JSONObject user = userByCredentials(c.param("username"), c.param("password"));
        if (user == null) {
            return new Reply(401, new JSONObject().put("error", "invalid_grant")
                    .put("message", "The user credentials were incorrect.").toString());
        }
        String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new JSONObject().put("user_id", user.getString("user_id"))
                .put("expires", Instant.now().getEpochSecond() + TOKEN_SECONDS));
        return new Reply(200, new JSONObject().put("token_type", "Bearer").put("access_token", token)
                .put("expires_in", TOKEN_SECONDS).toString());
    }

    private Reply settings(Call c) throws JSONException {
        return ok("Settings", data.getJSONArray("settings"));
    }

    private Reply logout(Call c) throws JSONException {
        JSONObject user = find(data.getJSONArray("users"), "user_id", c.arg(1));
        if (user == null || !user.getString("user_id").equals(c.user.getString("user_id"))) {
            return failed("User not found");
        }
        tokens.remove(c.token);
        user.put("notification_token", "");
        return ok("Logged out successfully", new JSONObject());
    }

    // ---- replies ----

    static class Reply {
        final int code;
        final String body;
        /** A picture's bytes, sent instead of the body. */
        final byte[] file;

        Reply(int code, String body) {
            this.code = code;
            this.body = body;
            this.file = null;
        }

        Reply(byte[] file) {
            this.code = 200;
            this.body = "";
            this.file = file;
        }
    }

    static Reply ok(String message, Object data) throws JSONException {
        return new Reply(200, new JSONObject().put("status_text", "Success").put("message", message)
                .put("data", data).toString());
    }

    static Reply failed(String message) throws JSONException {
        return new Reply(200, failedJson(message));
    }

    private static String failedJson(String message) {
        try {
            return new JSONObject().put("status_text", "Failed").put("message", message)
                    .put("data", new JSONObject()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers shared by the areas ----

    /** The first object in the array whose key holds the value (compared as strings). */
    static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject findIgnoreCase(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equalsIgnoreCase(value.trim())) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /** One more than the largest numeric value of key in the arrays given. */
    static String nextId(List<JSONArray> arrays, String key) throws JSONException {
        long max = 0;
        for (JSONArray a : arrays) {
            for (int i = 0; i < a.length(); i++) {
                max = Math.max(max, Long.parseLong(a.getJSONObject(i).getString(key)));
            }
        }
        return String.valueOf(max + 1);
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The timezone id the app sent, else the machine's. */
    static ZoneId zone(String id) {
        try {
            return id.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(id);
        } catch (Exception e) {
            return ZoneId.systemDefault();
        }
    }

    static String formatDate(String iso, ZoneId zone) {
        return DateTimeFormatter.ofPattern("MMM dd, yyyy hh:mm a", Locale.US).format(Instant.parse(iso).atZone(zone));
    }

    static String timeAgo(String iso) {
        long s = Math.max(1, ChronoUnit.SECONDS.between(Instant.parse(iso), Instant.now()));
        long[] sizes = {86400, 3600, 60, 1};
        String[] names = {"day", "hour", "minute", "second"};
        for (int i = 0; i < sizes.length; i++) {
            if (s >= sizes[i]) {
                long n = s / sizes[i];
                return n + " " + names[i] + (n == 1 ? "" : "s") + " ago";
            }
        }
        return "1 second ago";
    }

    /**
     * The seed gives dates as "days_ago" (and an optional "time", HH:mm, in the machine's zone);
     * each such object gets "created_at" as an ISO instant, never later than now.
     */
    private static void resolveDates(Object node, Instant now) throws JSONException {
        if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                resolveDates(((JSONArray) node).get(i), now);
            }
        } else if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            if (o.has("days_ago")) {
                LocalTime time = LocalTime.parse(o.optString("time", "10:00"));
                Instant at = LocalDate.now().minusDays(o.getInt("days_ago")).atTime(time)
                        .atZone(ZoneId.systemDefault()).toInstant();
                o.put("created_at", (at.isAfter(now) ? now : at).truncatedTo(ChronoUnit.SECONDS).toString());
                o.remove("days_ago");
                o.remove("time");
            }
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                resolveDates(o.get(keys.next()), now);
            }
        }
    }

    // ---- one request ----

    /** A request: its method, query and body fields (form or JSON, by Content-Type), and caller. */
    static class Call {
        final ShopServer server;
        final String method;
        final byte[] raw;
        final String contentType;
        final Map<String, String> query;
        final JSONObject body;
        String app;
        JSONObject user;
        String token = "";
        Matcher args;

        Call(ShopServer server, String method, byte[] raw, String contentType, String rawQuery) throws Exception {
            this.server = server;
            this.method = method;
            this.raw = raw;
            this.contentType = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
            this.query = form(rawQuery);
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (this.contentType.startsWith("application/json")) {
                body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } else if (this.contentType.startsWith("multipart/")) {
                body = new JSONObject();
            } else {
                body = new JSONObject(form(text));
            }
        }

        /** Field names are trimmed: the app sends "store_id " once. */
        static Map<String, String> form(String text) throws IOException {
            Map<String, String> map = new LinkedHashMap<>();
            if (text == null || text.isEmpty()) {
                return map;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").trim();
                map.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            return map;
        }

        /** A body field, else a query field, else "". */
        String param(String name) {
            String v = body.optString(name, null);
            if (v == null || v.equals("null")) {
                v = query.get(name);
            }
            return v == null ? "" : v;
        }

        String query(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        String arg(int i) {
            return args.group(i);
        }

        /** The app's base for this team, e.g. "http://127.0.0.1:PORT/api/greenmart/m/". */
        String webUrl() {
            return server.baseUrl() + app + "/m/";
        }

        JSONObject data() {
            return server.data;
        }
    }
}
