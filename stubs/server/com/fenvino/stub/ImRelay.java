// Stand-in for the IM cloud (RongCloud): the stand-in server's one-to-one message relay.
package com.fenvino.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the IM cloud (RongCloud) the app's IM client talks to: a one-to-one message relay
 * kept in memory, used by the io.rong stand-in in stubs/libs.
 *
 * Sub-protocol: every path takes its parameters from the query string or the urlencoded form and
 * answers JSON. All but /im/file need {@code token}, an IM token the backend issued through
 * {@link #issueToken} (only a user's newest token is valid); an unknown one gets
 * 401 {"error":"token incorrect"}.
 * <ul>
 * <li>/im/connect → {"userId":U}</li>
 * <li>/im/send to, type (text|image|voice), content (text), data (file bytes, base64), duration,
 *     push (push text) → {"id":N}; 400 without a receiver or with another type; 403 when the
 *     receiver has the sender on its blacklist. The message waits for its receiver.</li>
 * <li>/im/poll → {"messages":[M..]}: all messages waiting for the user, oldest first; they are
 *     delivered (taken) by this call.</li>
 * <li>/im/peek → {"senders":[{"from":U,"count":n,"push":text of the newest}..]}: who has messages
 *     waiting for the user, without taking them.</li>
 * <li>/im/take from, count → {"messages":[M..]}: the newest {@code count} messages waiting from
 *     {@code from}, oldest first; taken by this call.</li>
 * <li>/im/clear with → {"cleared":n}: delivered messages between the user and {@code with} leave
 *     the user's history (the files stay served).</li>
 * <li>/im/block user, /im/unblock user → {"blacklist":[U..]}: the user's blacklist after the change.</li>
 * <li>/im/file id → {"id":N,"type":..,"data":base64} for an image or voice message; 404 otherwise
 *     (StubServer sends the decoded bytes).
 *     A received image's remote URI is http://HOST/im/file?id=N.</li>
 * </ul>
 * M = {"id":N,"from":U,"to":U,"type":..,"content":..,"duration":n,"push":..,"data":base64 or absent}.
 */
public class ImRelay {
    private final Map<String, String> userByToken = new HashMap<String, String>();
    private final Map<String, String> tokenByUser = new HashMap<String, String>();
    private final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();
    private final List<Msg> messages = new ArrayList<Msg>();

    private static class Msg {
        int id;
        String from, to, type, content, push;
        int duration;
        byte[] data;
        boolean delivered, clearedByFrom, clearedByTo;

        JSONObject toJson() {
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("from", from);
            o.put("to", to);
            o.put("type", type);
            o.put("content", content);
            o.put("duration", duration);
            o.put("push", push);
            if (data != null) {
                o.put("data", Base64.getEncoder().encodeToString(data));
            }
            return o;
        }
    }

    public synchronized void issueToken(String userId, String token) {
        String old = tokenByUser.put(userId, token);
        if (old != null) {
            userByToken.remove(old);
        }
        userByToken.put(token, userId);
    }

    public synchronized int handle(String path, Map<String, String> params, StringBuilder body) {
        JSONObject reply = new JSONObject(true);
        if (path.equals("/im/file")) {
            Msg m = find(params.get("id"));
            if (m == null || m.data == null) {
                return error(body, 404, "no such file");
            }
            reply.put("id", m.id);
            reply.put("type", m.type);
            reply.put("data", Base64.getEncoder().encodeToString(m.data));
            body.append(reply.toJSONString());
            return 200;
        }
        String user = params.get("token") == null ? null : userByToken.get(params.get("token"));
        if (user == null) {
            return error(body, 401, "token incorrect");
        }
        if (path.equals("/im/connect")) {
            reply.put("userId", user);
        } else if (path.equals("/im/send")) {
            String to = params.get("to");
            String type = params.get("type");
            if (to == null || to.isEmpty() || !("text".equals(type) || "image".equals(type) || "voice".equals(type))) {
                return error(body, 400, "a receiver and a type text, image or voice are needed");
            }
            if (blacklist(to).contains(user)) {
                return error(body, 403, "rejected by blacklist");
            }
            Msg m = new Msg();
            m.id = messages.size() + 1;
            m.from = user;
            m.to = to;
            m.type = type;
            m.content = params.get("content");
            m.push = params.get("push");
            String duration = params.get("duration");
            m.duration = duration == null || duration.isEmpty() ? 0 : Integer.parseInt(duration);
            String data = params.get("data");
            m.data = data == null || data.isEmpty() ? null : Base64.getDecoder().decode(data);
            messages.add(m);
            reply.put("id", m.id);
        } else if (path.equals("/im/poll")) {
            reply.put("messages", take(user, null, Integer.MAX_VALUE));
        } else if (path.equals("/im/take")) {
            String count = params.get("count");
            reply.put("messages", take(user, params.get("from"), count == null ? 0 : Integer.parseInt(count)));
        } else if (path.equals("/im/peek")) {
            Map<String, JSONObject> senders = new LinkedHashMap<String, JSONObject>();
            for (Msg m : messages) {
                if (!m.delivered && m.to.equals(user)) {
                    JSONObject s = senders.get(m.from);
                    if (s == null) {
                        s = new JSONObject(true);
                        s.put("from", m.from);
                        s.put("count", 0);
                        senders.put(m.from, s);
                    }
                    s.put("count", s.getIntValue("count") + 1);
                    s.put("push", m.push);
                }
            }
            reply.put("senders", new JSONArray(new ArrayList<Object>(senders.values())));
        } else if (path.equals("/im/clear")) {
            String with = params.get("with");
            int n = 0;
            for (Msg m : messages) {
                if (m.delivered && m.from.equals(user) && m.to.equals(with) && !m.clearedByFrom) {
                    m.clearedByFrom = true;
                    n++;
                } else if (m.delivered && m.to.equals(user) && m.from.equals(with) && !m.clearedByTo) {
                    m.clearedByTo = true;
                    n++;
                }
            }
            reply.put("cleared", n);
        } else if (path.equals("/im/block") || path.equals("/im/unblock")) {
            if (path.equals("/im/block")) {
                blacklist(user).add(params.get("user"));
            } else {
                blacklist(user).remove(params.get("user"));
            }
            reply.put("blacklist", new JSONArray(new ArrayList<Object>(blacklist(user))));
        } else {
            return error(body, 404, "unknown path " + path);
        }
        body.append(reply.toJSONString());
        return 200;
    }

    /** Takes the newest {@code count} waiting messages for {@code user} (from {@code from}, or from anyone when null). */
    private JSONArray take(String user, String from, int count) {
        List<Msg> waiting = new ArrayList<Msg>();
        for (Msg m : messages) {
            if (!m.delivered && m.to.equals(user) && (from == null || m.from.equals(from))) {
                waiting.add(m);
            }
        }
        JSONArray out = new JSONArray();
        for (Msg m : waiting.subList(Math.max(0, waiting.size() - count), waiting.size())) {
            m.delivered = true;
            out.add(m.toJson());
        }
        return out;
    }

    private Msg find(String id) {
        for (Msg m : messages) {
            if (String.valueOf(m.id).equals(id)) {
                return m;
            }
        }
        return null;
    }

    private Set<String> blacklist(String user) {
        Set<String> set = blacklists.get(user);
        if (set == null) {
            set = new HashSet<String>();
            blacklists.put(user, set);
        }
        return set;
    }

    private static int error(StringBuilder body, int status, String message) {
        JSONObject o = new JSONObject(true);
        o.put("error", message);
        body.append(o.toJSONString());
        return status;
    }
}
