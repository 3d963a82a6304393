// Stand-in for the app's backend (no such server can be had here): the in-memory server, runnable on its own.
package com.fenvino.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvino.stub.StubState.Account;
import com.fenvino.stub.StubState.Comment;
import com.fenvino.stub.StubState.Notice;
import com.fenvino.stub.StubState.Trend;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: a small in-memory server in place of the real one at
 * URL.BASE_URL (203.0.113.10), URL.SERVER_URL and URL.PRIVACY_RULE_URL (app.example), and the
 * host of the IM relay ({@link ImRelay}, /im/*) and the push queue ({@link PushQueue}, /push/*).
 * It listens on 127.0.0.1 only and is reached as the JVM's HTTP proxy, so it routes on the path
 * of the (absolute) request URI. It keeps its state while it runs and computes every reply from
 * it; see notes/endpoints.md for the endpoints and the codes the app's models read.
 * <p>
 * Choices where the app does not say: user_id and the display id are the same number (10001, ...);
 * a login or a password reset ends the account's older session (its app_token then gets 1025);
 * 9997 answers a missing parameter, an unknown object or a forbidden action; /friend/add answers
 * 9998 request sent, 4001 already friends, 4002 request already pending, 4003 the target has the
 * requester on its blacklist, 4004 oneself or unknown user, 4005 the target had asked first (now
 * friends). E-mail (the password reset code) goes to System.out. The latest app version is the
 * system property stub.version (default 1.0); stub.apk names the file its url serves.
 * Run alone: {@code java com.fenvino.stub.StubServer [port]} (default 18080).
 */
public class StubServer implements HttpHandler {
    static final int OK = 9998, BAD = 9997, KEY_LOST = 1025;
    static final String NEW_FRIENDS = "new_friends", FRIENDS = "friends_list_update",
            TRENDS = "friends_trends_update";
    /** Paths that need valid app_key/app_token (1025 otherwise). */
    static final Set<String> AUTHED = new HashSet<String>(Arrays.asList("/user/registerInfo",
            "/user/profile", "/user/changePassword", "/user/refreshRongyunToken", "/user/location",
            "/nearby", "/friend/profile", "/friend/abuse", "/friend/addToBlacklist",
            "/friend/blacklist", "/friend/removeFromBlacklist", "/friend/list", "/friend/search",
            "/friend/add", "/friend/request", "/friend/setNoteName", "/friend/delete",
            "/activity/new", "/nearby/activity", "/activity/list", "/user/activities",
            "/activity/user", "/activity/like", "/activity/unlike", "/activity/likes",
            "/activity/comments", "/activity/reply", "/activity/replyDelete", "/activity/delete",
            "/activity/updates", "/translate", "/feedback"));

    public final ImRelay im = new ImRelay();
    public final PushQueue push = new PushQueue();
    private final StubState db = new StubState();
    private final Map<String, Integer> hits = new HashMap<String, Integer>();
    private final Random random = new Random();
    private final long started = System.currentTimeMillis();
    private HttpServer server;
    private ExecutorService pool;

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("StubServer listening on " + s.base());
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        s.pool = Executors.newCachedThreadPool();
        s.server.setExecutor(s.pool);
        s.server.createContext("/", s);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    String base() {
        return "http://127.0.0.1:" + port();
    }

    /** How many requests reached a backend path (for a look from outside: a request not made). */
    public synchronized int requests(String path) {
        Integer n = hits.get(path);
        return n == null ? 0 : n;
    }

    /** The reports /friend/abuse recorded, oldest first. */
    public synchronized List<JSONObject> reports() {
        return new ArrayList<JSONObject>(db.reports);
    }

    // ---------------------------------------------------------------- transport

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Map<String, String> p = new HashMap<String, String>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            if (path.startsWith("/files/")) {
                byte[] data;
                synchronized (this) {
                    data = db.files.get(path.substring(7));
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), data);
                }
            } else if (path.equals("/site/privacy")) {
                send(ex, 200, "text/html; charset=utf-8", privacy(p.get("language")).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/im/") || path.startsWith("/push/")) {
                StringBuilder body = new StringBuilder();
                int status = path.startsWith("/im/") ? im.handle(path, p, body) : push.handle(path, p, body);
                if (path.equals("/im/file") && status == 200) {
                    // A received picture's remote URI is opened as an image: the relay's bytes, not its JSON.
                    JSONObject file = JSON.parseObject(body.toString());
                    send(ex, 200, "image".equals(file.getString("type")) ? "image/jpeg" : "audio/amr",
                            Base64.getMimeDecoder().decode(file.getString("data")));
                } else {
                    sendJson(ex, status, body.toString());
                }
            } else {
                JSONObject reply;
                synchronized (this) {
                    hits.merge(path, 1, Integer::sum);
                    reply = route(ex.getRequestMethod(), path, p);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    sendJson(ex, 200, reply.toJSONString());
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Adds the pairs of a query string or urlencoded form body (UTF-8) to the map. */
    static void parse(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.length() == 0 || text.startsWith("{")) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            data = new byte[0];
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".gif")) {
            return "image/gif";
        } else if (n.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    /** A parameter; missing, empty and "null" (a null the client turned into text) are all null. */
    static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.length() == 0 || v.equals("null") ? null : v.trim();
    }

    static int num(Map<String, String> p, String key, int dflt) {
        return toInt(s(p, key), dflt);
    }

    static int toInt(String text, int dflt) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static JSONObject code(int messageCode) {
        JSONObject j = new JSONObject();
        j.put("message_code", messageCode);
        return j;
    }

    static JSONObject ok(int messageCode, Object result) {
        JSONObject j = code(messageCode);
        j.put("result", result);
        return j;
    }

    /** Stores uploaded bytes (base64 text) as a file and returns its URL on this server, or null. */
    String store(String prefix, String base64, String format) {
        if (base64 == null) {
            return null;
        }
        byte[] data = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
        if (data.length == 0) {
            return null;
        }
        String name = prefix + (db.nextFile++) + "." + (format == null ? "jpg" : format.toLowerCase());
        db.files.put(name, data);
        return base() + "/files/" + name;
    }

    // ---------------------------------------------------------------- routing

    private JSONObject route(String method, String path, Map<String, String> p) {
        switch (path) {
            case "/server":
                return servers();
            case "/user/register":
                return register(p);
            case "/user/login":
                return login(p);
            case "/user/forgetPassword1":
                return mailCode(p);
            case "/user/forgetPassword3":
                return resetPassword(p);
            case "/version/android":
                return version();
        }
        if (path.startsWith("/version/android/")) {
            return version();
        }
        if (!AUTHED.contains(path)) {
            return null;
        }
        Account me = db.auth(s(p, "app_key"), s(p, "app_token"));
        if (me == null) {
            return code(KEY_LOST);
        }
        me.lastActive = System.currentTimeMillis();
        boolean get = "GET".equals(method);
        switch (path) {
            case "/user/registerInfo":
                return registerInfo(me, p);
            case "/user/profile":
                return get ? profile(me) : saveProfile(me, p);
            case "/user/changePassword":
                return changePassword(me, p);
            case "/user/refreshRongyunToken":
                return ok(OK, newImToken(me));
            case "/user/location":
                return location(me, p);
            case "/nearby":
                return nearby(me, p);
            case "/friend/profile":
                return friendProfile(me, p);
            case "/friend/abuse":
                return abuse(me, p);
            case "/friend/addToBlacklist":
                return addToBlacklist(me, p);
            case "/friend/blacklist":
                return blacklist(me);
            case "/friend/removeFromBlacklist":
                return removeFromBlacklist(me, p);
            case "/friend/list":
                return friendList(me);
            case "/friend/search":
                return search(me, p);
            case "/friend/add":
                return addFriend(me, p);
            case "/friend/request":
                return get ? requests(me) : answerRequest(me, p);
            case "/friend/setNoteName":
                return setNoteName(me, p);
            case "/friend/delete":
                return deleteFriend(me, p);
            case "/activity/new":
                return newTrend(me, p);
            case "/nearby/activity":
                return nearbyTrends(me, p);
            case "/activity/list":
                return friendsTrends(me, p);
            case "/user/activities":
                return userTrends(me, me.uid, p);
            case "/activity/user":
                return userTrends(me, s(p, "id"), p);
            case "/activity/like":
                return like(me, p, true);
            case "/activity/unlike":
                return like(me, p, false);
            case "/activity/likes":
                return likes(me, p);
            case "/activity/comments":
                return comments(me, p);
            case "/activity/reply":
                return reply(me, p);
            case "/activity/replyDelete":
                return deleteComment(me, p);
            case "/activity/delete":
                return deleteTrend(me, p);
            case "/activity/updates":
                return updates(me);
            case "/translate":
                return translate(p);
            case "/feedback":
                return feedback(me, p);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- start and account

    /** The server list: this server's own loopback address first. */
    private JSONObject servers() {
        JSONObject s = new JSONObject();
        s.put("server_address", base());
        s.put("server_ip", "127.0.0.1");
        s.put("server_location", "loopback");
        s.put("order", 1);
        JSONArray list = new JSONArray();
        list.add(s);
        return ok(OK, list);
    }

    private void newSession(Account a) {
        a.appToken = StubState.random();
    }

    private String newImToken(Account a) {
        a.imToken = "im" + a.uid + "-" + StubState.random();
        im.issueToken(a.uid, a.imToken);
        return a.imToken;
    }

    private JSONObject register(Map<String, String> p) {
        String email = s(p, "email"), password = s(p, "password");
        if (email == null || password == null || email.indexOf('@') < 1) {
            return code(1012);
        }
        if (db.byEmail.containsKey(email.toLowerCase())) {
            return code(1002);
        }
        Account a = db.newAccount(email, password);
        newSession(a);
        JSONObject r = new JSONObject();
        r.put("app_key", a.appKey);
        r.put("app_token", a.appToken);
        r.put("rongyun_token", newImToken(a));
        return ok(1001, r);
    }

    private JSONObject registerInfo(Account me, Map<String, String> p) {
        String nickname = s(p, "nickname"), country = s(p, "country");
        if (nickname == null || country == null) {
            return code(1012);
        }
        me.nickname = nickname;
        me.country = country;
        me.language = s(p, "language");
        me.sex = num(p, "sex", 0);
        return code(1011);
    }

    private JSONObject login(Map<String, String> p) {
        String email = s(p, "email");
        Account a = email == null ? null : db.byEmail.get(email.toLowerCase());
        if (a == null) {
            return code(1022);
        }
        if (!a.password.equals(p.get("password"))) {
            return code(1023);
        }
        newSession(a);
        a.lastActive = System.currentTimeMillis();
        JSONObject r = new JSONObject();
        r.put("app_key", a.appKey);
        r.put("app_token", a.appToken);
        r.put("user_id", a.uid);
        r.put("rongyun_token", newImToken(a));
        r.put("user", db.user(a, a));
        return ok(1021, r);
    }

    /** Own profile with the latest own trend. */
    private JSONObject profile(Account me) {
        List<Trend> mine = db.trendsOf(me.uid, me.uid);
        JSONObject r = new JSONObject();
        r.put("user", db.user(me, me));
        r.put("activity", mine.isEmpty() ? null : db.trend(me, mine.get(0)));
        return ok(OK, r);
    }

    private JSONObject saveProfile(Account me, Map<String, String> p) {
        if (p.containsKey("nickname")) {
            me.nickname = s(p, "nickname");
        }
        if (p.containsKey("country")) {
            me.country = s(p, "country");
        }
        if (p.containsKey("age")) {
            me.age = s(p, "age");
        }
        if (p.containsKey("language")) {
            me.language = s(p, "language");
        }
        if (p.containsKey("description")) {
            me.description = s(p, "description");
        }
        if (p.containsKey("address")) {
            me.address = s(p, "address");
        }
        me.sex = num(p, "sex", me.sex);
        String avatar = store("avatar" + me.uid + "_", s(p, "avatar[data]"), s(p, "avatar[format]"));
        if (avatar != null) {
            me.avatar = avatar;
        }
        return profile(me);
    }

    private JSONObject mailCode(Map<String, String> p) {
        String email = s(p, "email");
        Account a = email == null ? null : db.byEmail.get(email.toLowerCase());
        if (a == null) {
            return code(1032);
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        db.mailCodes.put(a.email, code);
        System.out.println("StubServer mail to " + a.email + ": your verification code is " + code);
        return ok(1035, "sent");
    }

    private JSONObject resetPassword(Map<String, String> p) {
        String email = s(p, "email"), password = s(p, "password");
        Account a = email == null ? null : db.byEmail.get(email.toLowerCase());
        if (a == null) {
            return code(1032);
        }
        String code = db.mailCodes.get(a.email);
        if (code == null || !code.equals(s(p, "code"))) {
            return code(1034);
        }
        if (password == null) {
            return code(1036);
        }
        db.mailCodes.remove(a.email);
        a.password = password;
        a.appToken = null;
        return code(1035);
    }

    private JSONObject changePassword(Account me, Map<String, String> p) {
        String password = s(p, "password");
        if (!me.password.equals(p.get("old_password"))) {
            return code(1039);
        }
        if (password == null) {
            return code(1042);
        }
        me.password = password;
        return code(1041);
    }

    private JSONObject location(Account me, Map<String, String> p) {
        try {
            me.lat = Double.parseDouble(s(p, "latitude"));
            me.lng = Double.parseDouble(s(p, "longitude"));
        } catch (RuntimeException e) {
            return code(BAD);
        }
        me.located = me.lat != 0 || me.lng != 0;
        return code(OK);
    }

    // ---------------------------------------------------------------- people and friends

    private Account other(Account me, Map<String, String> p) {
        String id = s(p, "id");
        Account a = id == null ? null : db.byUid.get(id);
        return a == me ? null : a;
    }

    private JSONArray users(Account me, List<Account> list) {
        JSONArray a = new JSONArray();
        for (Account u : list) {
            a.add(db.user(me, u));
        }
        return a;
    }

    private JSONObject counted(JSONArray result) {
        JSONObject j = ok(OK, result);
        j.put("count", result.size());
        return j;
    }

    /** Others with a known position, nearest first, filtered by sex, age band and country. */
    private JSONObject nearby(final Account me, Map<String, String> p) {
        int sex = num(p, "sex", 0), from = num(p, "age_start", -1), to = num(p, "age_end", -1);
        String country = s(p, "country");
        List<Account> list = new ArrayList<Account>();
        for (Account a : db.byUid.values()) {
            int age = toInt(a.age, -1);
            if (a == me || !a.located || db.blocked(me.uid, a.uid) || (sex > 0 && a.sex != sex)
                    || (country != null && !country.equals(a.country))
                    || (from > 0 && age < from) || (to > 0 && (age < 0 || age > to))) {
                continue;
            }
            list.add(a);
        }
        Collections.sort(list, new Comparator<Account>() {
            @Override
            public int compare(Account x, Account y) {
                int d = StubState.distance(me, true, x.lat, x.lng) - StubState.distance(me, true, y.lat, y.lng);
                return d != 0 ? d : Long.compare(y.lastActive, x.lastActive);
            }
        });
        int at = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).uid.equals(s(p, "since_id"))) {
                at = i;
            }
        }
        JSONObject j = ok(OK, users(me, StubState.window(list, at, true, s(p, "tag"), num(p, "limit", 10))));
        j.put("count", list.size());
        return j;
    }

    /** Another user's profile with the latest trend the requester may see. */
    private JSONObject friendProfile(Account me, Map<String, String> p) {
        String id = s(p, "id");
        Account a = id == null ? null : db.byUid.get(id);
        if (a == null) {
            return code(BAD);
        }
        List<Trend> visible = db.trendsOf(me.uid, a.uid);
        JSONObject r = new JSONObject();
        r.put("user", db.user(me, a));
        r.put("activity", visible.isEmpty() ? null : db.trend(me, visible.get(0)));
        return ok(OK, r);
    }

    private JSONObject abuse(Account me, Map<String, String> p) {
        Account a = other(me, p);
        if (a == null) {
            return code(BAD);
        }
        JSONObject r = new JSONObject();
        r.put("from", me.uid);
        r.put("user", a.uid);
        r.put("type", s(p, "type"));
        r.put("code", s(p, "code"));
        r.put("time", StubState.time(System.currentTimeMillis()));
        db.reports.add(r);
        System.out.println("StubServer report: " + r);
        return code(OK);
    }

    /** Blocks a user: ends the friendship and any pending requests between the two. */
    private JSONObject addToBlacklist(Account me, Map<String, String> p) {
        Account a = other(me, p);
        if (a == null) {
            return code(BAD);
        }
        StubState.set(db.blacklist, me.uid).add(a.uid);
        db.requestsTo(me.uid).remove(a.uid);
        db.requestsTo(a.uid).remove(me.uid);
        if (db.unfriend(me.uid, a.uid)) {
            push.notify(a.uid, FRIENDS);
        }
        JSONObject j = code(OK);
        j.put("id", a.uid);
        return j;
    }

    private JSONObject blacklist(Account me) {
        List<Account> list = new ArrayList<Account>();
        for (String uid : StubState.set(db.blacklist, me.uid)) {
            list.add(db.byUid.get(uid));
        }
        return ok(OK, users(me, list));
    }

    private JSONObject removeFromBlacklist(Account me, Map<String, String> p) {
        Account a = other(me, p);
        if (a == null) {
            return code(BAD);
        }
        StubState.set(db.blacklist, me.uid).remove(a.uid);
        return code(OK);
    }

    private JSONObject friendList(Account me) {
        List<Account> list = new ArrayList<Account>();
        for (String uid : StubState.set(db.friends, me.uid)) {
            list.add(db.byUid.get(uid));
        }
        return counted(users(me, list));
    }

    /** By id (the display id, equal to user_id) and/or by country; never oneself or across a blacklist. */
    private JSONObject search(Account me, Map<String, String> p) {
        String id = s(p, "id"), country = s(p, "country");
        List<Account> list = new ArrayList<Account>();
        for (Account a : db.byUid.values()) {
            if (a != me && !db.blocked(me.uid, a.uid) && (id != null || country != null)
                    && (id == null || id.equals(a.uid)) && (country == null || country.equals(a.country))) {
                list.add(a);
            }
        }
        return counted(users(me, list));
    }

    private JSONObject addFriend(Account me, Map<String, String> p) {
        Account a = other(me, p);
        JSONObject j;
        if (a == null) {
            j = code(4004);
        } else if (StubState.set(db.blacklist, a.uid).contains(me.uid)) {
            j = code(4003);
        } else if (db.isFriend(me.uid, a.uid)) {
            j = code(4001);
        } else if (db.requestsTo(me.uid).containsKey(a.uid)) {
            db.befriend(me.uid, a.uid);
            push.notify(me.uid, FRIENDS);
            push.notify(a.uid, FRIENDS);
            j = code(4005);
        } else if (db.requestsTo(a.uid).containsKey(me.uid)) {
            j = code(4002);
        } else {
            db.requestsTo(a.uid).put(me.uid, System.currentTimeMillis());
            push.notify(a.uid, NEW_FRIENDS);
            j = code(OK);
        }
        j.put("user_id", s(p, "id"));
        return j;
    }

    /** Pending requests to me, newest first (an accepted or declined one leaves the list). */
    private JSONObject requests(Account me) {
        List<Map.Entry<String, Long>> entries = new ArrayList<Map.Entry<String, Long>>(db.requestsTo(me.uid).entrySet());
        Collections.reverse(entries);
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Long> e : entries) {
            if (!db.blocked(me.uid, e.getKey())) {
                JSONObject r = new JSONObject();
                r.put("user", db.user(me, db.byUid.get(e.getKey())));
                r.put("create_time", StubState.time(e.getValue()));
                list.add(r);
            }
        }
        return ok(OK, list);
    }

    /** My answer to a request: result 1 accepts (both become friends), 0 declines. */
    private JSONObject answerRequest(Account me, Map<String, String> p) {
        Account a = other(me, p);
        if (a == null) {
            return code(BAD);
        }
        if (db.requestsTo(me.uid).containsKey(a.uid)) {
            if (num(p, "result", 1) == 1) {
                db.befriend(me.uid, a.uid);
                push.notify(me.uid, FRIENDS);
                push.notify(a.uid, FRIENDS);
            } else {
                db.requestsTo(me.uid).remove(a.uid);
            }
        } else if (!db.isFriend(me.uid, a.uid)) {
            return code(BAD);
        }
        JSONObject j = code(OK);
        j.put("user_id", a.uid);
        return j;
    }

    private JSONObject setNoteName(Account me, Map<String, String> p) {
        Account a = other(me, p);
        if (a == null) {
            return code(BAD);
        }
        String note = s(p, "note_name");
        Map<String, String> mine = db.notes.get(me.uid);
        if (mine == null) {
            mine = new HashMap<String, String>();
            db.notes.put(me.uid, mine);
        }
        if (note == null) {
            mine.remove(a.uid);
        } else {
            mine.put(a.uid, note);
        }
        JSONObject j = code(OK);
        j.put("note_name", note);
        return j;
    }

    private JSONObject deleteFriend(Account me, Map<String, String> p) {
        Account a = other(me, p);
        if (a == null) {
            return code(BAD);
        }
        if (db.unfriend(me.uid, a.uid)) {
            push.notify(a.uid, FRIENDS);
        }
        JSONObject j = code(OK);
        j.put("user_id", a.uid);
        return j;
    }

    // ---------------------------------------------------------------- trends

    private Trend trend(Account me, Map<String, String> p) {
        try {
            Trend t = db.trends.get(Long.parseLong(s(p, "id")));
            return t != null && db.canSee(me.uid, t) ? t : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Set<String> ids(String commaList) {
        Set<String> set = new LinkedHashSet<String>();
        if (commaList != null) {
            for (String id : commaList.split(",")) {
                if (id.trim().length() > 0) {
                    set.add(id.trim());
                }
            }
        }
        return set;
    }

    /** Queues a notice for the recipient (never for oneself, nor across a blacklist) and pushes it. */
    private void notice(String to, int type, Account from, long trendId, long commentId) {
        if (to.equals(from.uid) || db.blocked(to, from.uid)) {
            return;
        }
        Notice n = new Notice();
        n.type = type;
        n.from = from.uid;
        n.trendId = trendId;
        n.commentId = commentId;
        n.time = System.currentTimeMillis();
        List<Notice> list = db.notices.get(to);
        if (list == null) {
            list = new ArrayList<Notice>();
            db.notices.put(to, list);
        }
        list.add(n);
        push.notify(to, TRENDS);
    }

    /**
     * A new trend. Pictures arrive as a JSON array text of {data: base64, format}; each is stored
     * and served back by URL. Mentioned users who may see it get a notice; friends who may see it
     * are told that a friend posted.
     */
    private JSONObject newTrend(Account me, Map<String, String> p) {
        Trend t = new Trend();
        t.id = db.nextTrend++;
        t.uid = me.uid;
        t.time = System.currentTimeMillis();
        t.content = s(p, "content");
        try {
            t.lat = Double.parseDouble(s(p, "latitude"));
            t.lng = Double.parseDouble(s(p, "longitude"));
        } catch (RuntimeException e) {
            t.lat = t.lng = 0;
        }
        t.privacy = num(p, "privacy", 0);
        t.allow = ids(s(p, "allow_users"));
        t.forbid = ids(s(p, "forbidden_users"));
        t.strangers = num(p, "stranger_access", 1) != 0;
        String pictures = s(p, "pictures");
        if (pictures != null) {
            for (Object o : JSON.parseArray(pictures)) {
                JSONObject pic = (JSONObject) o;
                String url = store("trend" + t.id + "_", pic.getString("data"), pic.getString("format"));
                if (url != null) {
                    t.pictures.add(url);
                }
            }
        }
        db.trends.put(t.id, t);
        Set<String> told = new HashSet<String>();
        for (String uid : ids(s(p, "notice_users"))) {
            if (db.byUid.containsKey(uid) && db.canSee(uid, t) && !uid.equals(me.uid)) {
                notice(uid, StubState.AT, me, t.id, 0);
                told.add(uid);
            }
        }
        for (String uid : StubState.set(db.friends, me.uid)) {
            if (!told.contains(uid) && db.canSee(uid, t)) {
                push.notify(uid, TRENDS);
            }
        }
        return ok(OK, db.trend(me, t));
    }

    private JSONObject trendPage(Account me, List<Trend> newestFirst, Map<String, String> p) {
        JSONArray list = new JSONArray();
        for (Trend t : StubState.page(newestFirst, s(p, "since_id"), s(p, "tag"), num(p, "limit", 10))) {
            list.add(db.trend(me, t));
        }
        return ok(OK, list);
    }

    /** Trends the requester may see that have a known position (their own or their author's). */
    private JSONObject nearbyTrends(Account me, Map<String, String> p) {
        List<Trend> list = new ArrayList<Trend>();
        for (Trend t : db.trends.descendingMap().values()) {
            if (db.canSee(me.uid, t) && db.trendLocated(t)) {
                list.add(t);
            }
        }
        return trendPage(me, list, p);
    }

    /** My trends and my friends' trends that I may see. */
    private JSONObject friendsTrends(Account me, Map<String, String> p) {
        List<Trend> list = new ArrayList<Trend>();
        for (Trend t : db.trends.descendingMap().values()) {
            if ((t.uid.equals(me.uid) || db.isFriend(me.uid, t.uid)) && db.canSee(me.uid, t)) {
                list.add(t);
            }
        }
        return trendPage(me, list, p);
    }

    private JSONObject userTrends(Account me, String uid, Map<String, String> p) {
        if (uid == null || !db.byUid.containsKey(uid)) {
            return code(BAD);
        }
        return trendPage(me, db.trendsOf(me.uid, uid), p);
    }

    private JSONObject like(Account me, Map<String, String> p, boolean like) {
        Trend t = trend(me, p);
        if (t == null) {
            return code(BAD);
        }
        if (like && !t.likes.containsKey(me.uid)) {
            t.likes.put(me.uid, System.currentTimeMillis());
            notice(t.uid, StubState.LIKE, me, t.id, 0);
        } else if (!like && t.likes.remove(me.uid) != null && db.notices.containsKey(t.uid)) {
            for (Iterator<Notice> i = db.notices.get(t.uid).iterator(); i.hasNext(); ) {
                Notice n = i.next();
                if (n.type == StubState.LIKE && n.trendId == t.id && n.from.equals(me.uid)) {
                    i.remove();
                }
            }
        }
        return code(OK);
    }

    /** Who liked a trend, newest first. */
    private JSONObject likes(Account me, Map<String, String> p) {
        Trend t = trend(me, p);
        if (t == null) {
            return code(BAD);
        }
        List<Map.Entry<String, Long>> entries = new ArrayList<Map.Entry<String, Long>>(t.likes.entrySet());
        Collections.reverse(entries);
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Long> e : entries) {
            JSONObject l = new JSONObject();
            l.put("user", db.user(me, db.byUid.get(e.getKey())));
            l.put("create_time", StubState.time(e.getValue()));
            list.add(l);
        }
        return ok(OK, list);
    }

    /** A trend's comments, oldest first. */
    private JSONObject comments(Account me, Map<String, String> p) {
        Trend t = trend(me, p);
        if (t == null) {
            return code(BAD);
        }
        JSONArray list = new JSONArray();
        for (Comment c : db.comments.values()) {
            if (c.trendId == t.id) {
                list.add(db.comment(me, c));
            }
        }
        return ok(OK, list);
    }

    /** A comment, or with reply_id a reply to a comment of the same trend. */
    private JSONObject reply(Account me, Map<String, String> p) {
        Trend t = trend(me, p);
        String content = s(p, "content"), replyId = s(p, "reply_id");
        Comment to = null;
        if (replyId != null) {
            try {
                to = db.comments.get(Long.parseLong(replyId));
            } catch (NumberFormatException e) {
                to = null;
            }
        }
        if (t == null || content == null || (replyId != null && (to == null || to.trendId != t.id))) {
            return code(BAD);
        }
        Comment c = new Comment();
        c.id = db.nextComment++;
        c.trendId = t.id;
        c.uid = me.uid;
        c.time = System.currentTimeMillis();
        c.content = content;
        if (to != null) {
            c.replyId = to.id;
            c.replyUid = to.uid;
        }
        db.comments.put(c.id, c);
        if (to != null && !to.uid.equals(me.uid)) {
            notice(to.uid, StubState.COMMENTME, me, t.id, c.id);
        }
        if (to == null || !to.uid.equals(t.uid)) {
            notice(t.uid, StubState.COMMENT, me, t.id, c.id);
        }
        return ok(OK, db.comment(me, c));
    }

    /** Deletes a comment of mine, or any comment on a trend of mine. */
    private JSONObject deleteComment(Account me, Map<String, String> p) {
        Comment c;
        try {
            c = db.comments.get(Long.parseLong(s(p, "id")));
        } catch (NumberFormatException e) {
            c = null;
        }
        if (c == null || !(c.uid.equals(me.uid) || db.trends.get(c.trendId).uid.equals(me.uid))) {
            return code(BAD);
        }
        db.comments.remove(c.id);
        return code(OK);
    }

    /** Deletes a trend of mine with its comments. */
    private JSONObject deleteTrend(Account me, Map<String, String> p) {
        Trend t = trend(me, p);
        if (t == null || !t.uid.equals(me.uid)) {
            return code(BAD);
        }
        db.trends.remove(t.id);
        for (Iterator<Comment> i = db.comments.values().iterator(); i.hasNext(); ) {
            if (i.next().trendId == t.id) {
                i.remove();
            }
        }
        return code(OK);
    }

    /** The notices waiting for me, each given once; those whose trend or comment is gone are dropped. */
    private JSONObject updates(Account me) {
        List<Notice> waiting = db.notices.remove(me.uid);
        JSONArray list = new JSONArray();
        for (Notice n : waiting == null ? new ArrayList<Notice>() : waiting) {
            Trend t = db.trends.get(n.trendId);
            Comment c = n.commentId == 0 ? null : db.comments.get(n.commentId);
            if (t == null || (n.commentId != 0 && c == null) || !db.canSee(me.uid, t) || db.blocked(me.uid, n.from)) {
                continue;
            }
            JSONObject j = new JSONObject();
            j.put("user", db.user(me, db.byUid.get(n.from)));
            j.put("status", db.trend(me, t));
            j.put("comment", c == null ? null : db.comment(me, c));
            j.put("create_time", StubState.time(n.time));
            j.put("type", n.type);
            list.add(j);
        }
        return ok(OK, list);
    }

    // ---------------------------------------------------------------- other

    /** No package translates here: the answer names the target language and repeats the text. */
    private JSONObject translate(Map<String, String> p) {
        String q = s(p, "q"), to = s(p, "to");
        if (q == null || to == null) {
            return code(BAD);
        }
        JSONObject pair = new JSONObject();
        pair.put("src", q);
        pair.put("dst", "[" + to + "] " + q);
        JSONArray results = new JSONArray();
        results.add(pair);
        JSONObject r = new JSONObject();
        r.put("from", s(p, "from") == null ? "auto" : s(p, "from"));
        r.put("to", to);
        r.put("trans_result", results);
        return ok(OK, r);
    }

    /**
     * The latest version (system property stub.version, default 1.0); its url serves the file
     * named by the system property stub.apk, when set.
     */
    private JSONObject version() {
        String version = System.getProperty("stub.version", "1.0");
        String name = "fenvino-" + version + ".apk";
        String apk = System.getProperty("stub.apk");
        if (apk != null && new File(apk).isFile()) {
            try {
                db.files.put(name, Files.readAllBytes(new File(apk).toPath()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        JSONObject r = new JSONObject();
        r.put("version", version);
        r.put("url", base() + "/files/" + name);
        r.put("update_time", StubState.time(started));
        r.put("release_note", "Version " + version);
        return ok(OK, r);
    }

    /** The feedback received so far, oldest first: {user, content, time}. */
    public synchronized List<JSONObject> feedback() {
        return new ArrayList<JSONObject>(db.feedback);
    }

    private JSONObject feedback(Account me, Map<String, String> p) {
        JSONObject f = new JSONObject();
        f.put("user", me.uid);
        f.put("content", s(p, "content"));
        f.put("time", StubState.time(System.currentTimeMillis()));
        db.feedback.add(f);
        System.out.println("StubServer feedback: " + f);
        return code(OK);
    }

    /** The privacy rules page: English for language=en, Chinese otherwise (the app sends en or cn). */
    static String privacy(String language) {
        if ("en".equals(language)) {
            return "<html><body><h3>Privacy</h3><p>We keep your e-mail address, your profile, your"
                    + " position (only to show distances), your trends and your messages, and use"
                    + " them only to run this service. Others see your trends as your privacy"
                    + " setting for each trend allows. We give no data to third parties.</p></body></html>";
        }
        return "<html><body><h3>隐私条款</h3><p>我们保存您的邮箱、个人资料、位置（仅用于显示距离）、"
                + "动态和消息，仅用于提供本服务。其他人能否看到您的动态，取决于您为每条动态设置的隐私权限。"
                + "我们不向第三方提供任何数据。</p></body></html>";
    }
}
