// Stand-in for the app's backend: the state of the in-memory server (StubServer).
package com.fenvino.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The state of the stand-in backend (see {@link StubServer}): accounts, friendships, requests,
 * blacklists, note names, trends with their likes and comments, notices, uploaded files. It also
 * builds the JSON objects (UserInfo, Activity, Comment) as one viewer sees them. Callers hold the
 * StubServer lock.
 */
final class StubState {

    /** An account with its profile, its login keys and its last known position. */
    static final class Account {
        String uid, email, password, appKey, appToken, imToken;
        String nickname, country, language, age, description, address, avatar;
        int sex;
        double lat, lng;
        boolean located;
        long lastActive = System.currentTimeMillis();
    }

    /** A trend (activity) with its visibility settings and likes (user → time, in order). */
    static final class Trend {
        long id, time;
        String uid, content;
        double lat, lng;
        int privacy;
        Set<String> allow = new HashSet<String>(), forbid = new HashSet<String>();
        boolean strangers = true;
        List<String> pictures = new ArrayList<String>();
        LinkedHashMap<String, Long> likes = new LinkedHashMap<String, Long>();
    }

    static final class Comment {
        long id, trendId, replyId, time;
        String uid, replyUid, content;
    }

    /** A notice waiting for its recipient; type is GlobalTools.TYPE's ordinal. */
    static final class Notice {
        int type;
        String from;
        long trendId, commentId, time;
    }

    static final int LIKE = 0, COMMENT = 1, AT = 2, COMMENTME = 3;

    final Map<String, Account> byUid = new LinkedHashMap<String, Account>();
    final Map<String, Account> byEmail = new HashMap<String, Account>();
    final Map<String, Account> byKey = new HashMap<String, Account>();
    final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
    final Map<String, Set<String>> blacklist = new HashMap<String, Set<String>>();
    /** target → (requester → time), pending friend requests. */
    final Map<String, LinkedHashMap<String, Long>> requests = new HashMap<String, LinkedHashMap<String, Long>>();
    /** viewer → (user → note name). */
    final Map<String, Map<String, String>> notes = new HashMap<String, Map<String, String>>();
    final TreeMap<Long, Trend> trends = new TreeMap<Long, Trend>();
    final TreeMap<Long, Comment> comments = new TreeMap<Long, Comment>();
    final Map<String, List<Notice>> notices = new HashMap<String, List<Notice>>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final Map<String, String> mailCodes = new HashMap<String, String>();
    final List<JSONObject> reports = new ArrayList<JSONObject>();
    final List<JSONObject> feedback = new ArrayList<JSONObject>();
    long nextUid = 10001, nextTrend = 1, nextComment = 1, nextFile = 1;

    static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Server times are UTC, "yyyy-MM-dd HH:mm:ss" (the app reads them as UTC). */
    static String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    Account newAccount(String email, String password) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.email = email;
        a.password = password;
        a.appKey = "k" + a.uid + random().substring(0, 8);
        byUid.put(a.uid, a);
        byEmail.put(email.toLowerCase(), a);
        byKey.put(a.appKey, a);
        return a;
    }

    /** The account of these credentials, or null (unknown key, or a token that is no longer current). */
    Account auth(String key, String token) {
        Account a = key == null ? null : byKey.get(key);
        return a != null && a.appToken != null && a.appToken.equals(token) ? a : null;
    }

    static Set<String> set(Map<String, Set<String>> map, String key) {
        Set<String> s = map.get(key);
        if (s == null) {
            s = new HashSet<String>();
            map.put(key, s);
        }
        return s;
    }

    LinkedHashMap<String, Long> requestsTo(String uid) {
        LinkedHashMap<String, Long> m = requests.get(uid);
        if (m == null) {
            m = new LinkedHashMap<String, Long>();
            requests.put(uid, m);
        }
        return m;
    }

    boolean isFriend(String a, String b) {
        return set(friends, a).contains(b);
    }

    /** True when either user has the other on the blacklist. */
    boolean blocked(String a, String b) {
        return set(blacklist, a).contains(b) || set(blacklist, b).contains(a);
    }

    void befriend(String a, String b) {
        set(friends, a).add(b);
        set(friends, b).add(a);
        requestsTo(a).remove(b);
        requestsTo(b).remove(a);
    }

    /** Ends a friendship; true if there was one. */
    boolean unfriend(String a, String b) {
        set(friends, b).remove(a);
        return set(friends, a).remove(b);
    }

    /**
     * Whether a viewer may see a trend: the author always; nobody across a blacklist; strangers
     * only with stranger access; then privacy 0 public, 1 private, 2 only allow_users, 3 all but
     * forbidden_users.
     */
    boolean canSee(String viewer, Trend t) {
        if (t.uid.equals(viewer)) {
            return true;
        }
        if (blocked(viewer, t.uid) || (!t.strangers && !isFriend(viewer, t.uid))) {
            return false;
        }
        switch (t.privacy) {
            case 1:
                return false;
            case 2:
                return t.allow.contains(viewer);
            case 3:
                return !t.forbid.contains(viewer);
            default:
                return true;
        }
    }

    /** Trends of one user that the viewer may see, newest first. */
    List<Trend> trendsOf(String viewer, String uid) {
        List<Trend> list = new ArrayList<Trend>();
        for (Trend t : trends.descendingMap().values()) {
            if (t.uid.equals(uid) && canSee(viewer, t)) {
                list.add(t);
            }
        }
        return list;
    }

    /** Metres between the viewer's position and a point; 0 when either is unknown. */
    static int distance(Account viewer, boolean known, double lat, double lng) {
        if (!viewer.located || !known) {
            return 0;
        }
        double p1 = Math.toRadians(viewer.lat), p2 = Math.toRadians(lat);
        double dp = p2 - p1, dl = Math.toRadians(lng - viewer.lng);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    /** Where a trend was posted: its own position, else its author's current one. */
    boolean trendLocated(Trend t) {
        return (t.lat != 0 || t.lng != 0) || byUid.get(t.uid).located;
    }

    int trendDistance(Account viewer, Trend t) {
        if (t.lat != 0 || t.lng != 0) {
            return distance(viewer, true, t.lat, t.lng);
        }
        Account a = byUid.get(t.uid);
        return distance(viewer, a.located, a.lat, a.lng);
    }

    /** The name the viewer sees: the viewer's note, else the nickname, else the id. */
    String noteName(Account viewer, Account u) {
        Map<String, String> n = notes.get(viewer.uid);
        String note = n == null ? null : n.get(u.uid);
        if (note != null) {
            return note;
        }
        return u.nickname != null && u.nickname.length() > 0 ? u.nickname : u.uid;
    }

    /** A UserInfo object as the viewer sees it; all Integer fields present. */
    JSONObject user(Account viewer, Account u) {
        JSONObject j = new JSONObject();
        j.put("user_id", u.uid);
        j.put("id", u.uid);
        j.put("nickname", u.nickname);
        j.put("note_name", noteName(viewer, u));
        j.put("avatar", u.avatar);
        j.put("sex", u.sex);
        j.put("age", u.age);
        j.put("country", u.country);
        j.put("language", u.language);
        j.put("description", u.description);
        j.put("address", u.address);
        j.put("is_friend", isFriend(viewer.uid, u.uid) ? 1 : 0);
        j.put("activities_count", trendsOf(viewer.uid, u.uid).size());
        j.put("distance", distance(viewer, u.located, u.lat, u.lng));
        j.put("last_active_time", time(u.lastActive));
        return j;
    }

    /** An Activity object as the viewer sees it. */
    JSONObject trend(Account viewer, Trend t) {
        int count = 0;
        for (Comment c : comments.values()) {
            if (c.trendId == t.id) {
                count++;
            }
        }
        JSONObject j = new JSONObject();
        j.put("id", String.valueOf(t.id));
        j.put("user", user(viewer, byUid.get(t.uid)));
        j.put("create_time", time(t.time));
        j.put("content", t.content);
        j.put("pictures_count", t.pictures.size());
        j.put("pictures", new JSONArray(new ArrayList<Object>(t.pictures)));
        j.put("like_count", t.likes.size());
        j.put("liked", t.likes.containsKey(viewer.uid) ? 1 : 0);
        j.put("comment_count", count);
        j.put("distance", trendDistance(viewer, t));
        return j;
    }

    JSONObject comment(Account viewer, Comment c) {
        JSONObject j = new JSONObject();
        j.put("id", String.valueOf(c.id));
        j.put("user", user(viewer, byUid.get(c.uid)));
        j.put("create_time", time(c.time));
        j.put("content", c.content);
        if (c.replyUid != null) {
            j.put("reply_id", String.valueOf(c.replyId));
            j.put("reply_user_id", c.replyUid);
            j.put("reply_user", noteName(viewer, byUid.get(c.replyUid)));
        }
        return j;
    }

    /**
     * One page of a list shown newest (or nearest) first, as the app pages it: {@code at} is the
     * position of the since_id item in the list (or where it would be), {@code found} whether it is
     * there. No since_id: the first {@code limit} items; "next": the {@code limit} items just before
     * it (newer); "prev": the {@code limit} items after it (older).
     */
    static <T> List<T> window(List<T> all, int at, boolean found, String tag, int limit) {
        if (at < 0) {
            return new ArrayList<T>(all.subList(0, Math.min(limit, all.size())));
        }
        if ("prev".equals(tag)) {
            int from = found ? at + 1 : at;
            return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())));
        }
        return new ArrayList<T>(all.subList(Math.max(0, at - limit), at));
    }

    /** Pages trends (newest first) by a numeric since_id. */
    static List<Trend> page(List<Trend> newestFirst, String sinceId, String tag, int limit) {
        long since;
        try {
            since = Long.parseLong(sinceId);
        } catch (NumberFormatException e) {
            return window(newestFirst, -1, false, tag, limit);
        }
        int at = 0;
        while (at < newestFirst.size() && newestFirst.get(at).id > since) {
            at++;
        }
        boolean found = at < newestFirst.size() && newestFirst.get(at).id == since;
        return window(newestFirst, at, found, tag, limit);
    }
}
