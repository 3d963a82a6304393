// Stand-in for the push cloud (JPush): the stand-in server's notice queue per alias.
package com.fenvino.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the push cloud (JPush): a queue of notices per alias, kept in memory, which the
 * cn.jpush stand-in in stubs/libs polls for the alias the app set.
 *
 * Sub-protocol (parameters from the query string or the urlencoded form, JSON replies):
 * <ul>
 * <li>/push/poll alias → {"messages":[text..]}: the notices waiting for that alias, oldest first;
 *     they are taken by this call. 400 {"error":..} without an alias.</li>
 * </ul>
 * Any other path gets 404 {"error":..}.
 */
public class PushQueue {
    private final Map<String, List<String>> queues = new HashMap<String, List<String>>();

    public synchronized void notify(String alias, String message) {
        List<String> queue = queues.get(alias);
        if (queue == null) {
            queue = new ArrayList<String>();
            queues.put(alias, queue);
        }
        // A notice already waiting for the alias is not queued twice: the app refetches the same list.
        if (!queue.contains(message)) {
            queue.add(message);
        }
    }

    public synchronized int handle(String path, Map<String, String> params, StringBuilder body) {
        JSONObject reply = new JSONObject(true);
        int status = 200;
        String alias = params.get("alias");
        if (!path.equals("/push/poll")) {
            status = 404;
            reply.put("error", "unknown path " + path);
        } else if (alias == null || alias.isEmpty()) {
            status = 400;
            reply.put("error", "alias is needed");
        } else {
            List<String> queue = queues.remove(alias);
            reply.put("messages", queue == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(queue)));
        }
        body.append(reply.toJSONString());
        return status;
    }
}
