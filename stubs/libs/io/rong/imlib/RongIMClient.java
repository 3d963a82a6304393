// Stand-in for RongCloud's io.rong.imlib.RongIMClient (the IM SDK is on no registry): a one-to-one
// IM client over the stand-in server's IM relay (com.fenvino.stub.ImRelay, reached at
// "http://" + System.getProperty("stub.server") + "/im/...", sub-protocol documented there).
//
// - connect(token) checks the token at the relay. While connected, a background thread polls the
//   relay every 300 ms and, once an OnReceiveMessageListener is set, takes the waiting messages and
//   hands them to it on the main thread, one message per main-looper turn; image and voice bytes
//   are first written to the app's cache dir (cache/rong/), and a received
//   image's remote URI is the relay's /im/file URL.
// - Sending uploads on a worker thread (file bytes base64 in a form field); callbacks come on the
//   main thread. Message ids are local, counted on this device like the SDK's local store, so sent
//   and received copies never share one.
// - Offline push (OnReceivePushMessageListener), the choice made here: the client remembers the
//   token of its last connection (in its own preferences, so across restarts) until logout() or
//   disconnect(false). While it is not connected and has such a token, the same thread peeks at
//   the relay for waiting messages and reports each sender that has some once, on the main thread,
//   with a PushNotificationMessage (that sender is reported again only after its waiting messages
//   were taken and new ones arrived). getUnreadCount answers the waiting count of the last peek;
//   getLatestMessages takes that sender's newest waiting messages from the relay. Each message is
//   taken once, so it reaches the app either this way or through the live poll, never twice.
package io.rong.imlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {

    public enum ErrorCode {
        NOT_CONNECTED, RC_NET_UNAVAILABLE, REJECTED_BY_BLACKLIST, RC_MSG_SEND_FAIL
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public static abstract class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onProgress(Message message, int progress);

        public abstract void onSuccess(Message message);
    }

    public static abstract class AddToBlackCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class RemoveFromBlacklistCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            /**
             * Only these three states occur here. The SDK's status also has states such as
             * NETWORK_UNAVAILABLE and KICKED_OFFLINE_BY_OTHER_CLIENT.
             */
            CONNECTED, CONNECTING, DISCONNECTED
        }
    }

    public interface OnReceiveMessageListener {
        /** Called on the main thread; left = how many of the same batch follow. */
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        /** Called on the main thread while not connected, once for each sender with waiting messages. */
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    private static RongIMClient instance;
    private static volatile OnReceiveMessageListener receiveListener;
    private static volatile OnReceivePushMessageListener pushListener;
    private static volatile ConnectionStatusListener statusListener;

    private final Context context;
    private final SharedPreferences prefs;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    /** Token of the current connection, null when not connected. */
    private volatile String token;
    private volatile boolean alive = true;
    /** Waiting messages per sender, as the last offline peek saw them. */
    private final Map<String, Integer> waiting = new HashMap<String, Integer>();
    private final Set<String> reported = new HashSet<String>();

    private RongIMClient(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("rong_stub", Context.MODE_PRIVATE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, "rong-poll").start();
    }

    /** Creates the client (replacing, and stopping, any earlier one). */
    public static void init(Context context) {
        if (instance != null) {
            instance.alive = false;
        }
        receiveListener = null;
        pushListener = null;
        statusListener = null;
        instance = new RongIMClient(context.getApplicationContext());
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) {
        pushListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient c = instance;
        c.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        worker(new Runnable() {
            @Override
            public void run() {
                final JSONObject r = relay("/im/connect", "token", token);
                if (r != null && r.getIntValue("status") == 200) {
                    c.token = token;
                    c.prefs.edit().putString("token", token).apply();
                    synchronized (c.waiting) {
                        c.waiting.clear();
                        c.reported.clear();
                    }
                    c.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                } else {
                    c.setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                }
                c.main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (r == null) {
                            callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                        } else if (r.getIntValue("status") == 200) {
                            callback.onSuccess(r.getString("userId"));
                        } else {
                            // Here any reply other than 200, a server error included, counts as a
                            // wrong token. The SDK reports other failures through onError.
                            callback.onTokenIncorrect();
                        }
                    }
                });
            }
        });
        return c;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** Disconnects and forgets the token: no more offline push. */
    public void logout() {
        disconnect(false);
    }

    /** Disconnects; with receivePush false the token is forgotten, so no offline push follows. */
    public void disconnect(boolean receivePush) {
        token = null;
        if (!receivePush) {
            prefs.edit().remove("token").apply();
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /** Removes the delivered messages of the conversation from this user's history at the relay. */
    public void clearMessages(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        call(new String[]{"/im/clear", "token", token, "with", targetId}, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject r) {
                callback.onSuccess(true);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /** Messages from userId are refused by the relay from now on. */
    public void addToBlacklist(String userId, final AddToBlackCallback callback) {
        call(new String[]{"/im/block", "token", token, "user", userId}, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject r) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    public void removeFromBlacklist(String userId, final RemoveFromBlacklistCallback callback) {
        call(new String[]{"/im/unblock", "token", token, "user", userId}, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject r) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /** Sends a text or voice message to message.getTargetId(); the id is set before this returns. */
    public Message sendMessage(final Message message, final String pushContent, String pushData,
                               final SendMessageCallback callback) {
        // pushData is dropped here; only pushContent reaches the relay. The SDK carries pushData
        // with the push as well.
        final int id = nextId();
        message.setMessageId(id);
        worker(new Runnable() {
            @Override
            public void run() {
                final ErrorCode error = upload(message, pushContent);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onSuccess(id);
                        } else {
                            callback.onError(id, error);
                        }
                    }
                });
            }
        });
        return message;
    }

    /** Sends an image message; on success its content's remote URI is set. */
    public void sendImageMessage(final Message message, final String pushContent, String pushData,
                                 final SendImageMessageCallback callback) {
        message.setMessageId(nextId());
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onAttached(message);
            }
        });
        worker(new Runnable() {
            @Override
            public void run() {
                final ErrorCode error = upload(message, pushContent);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            // Progress comes only once here, as 100, just before onSuccess. The
                            // SDK reports it as the upload goes on.
                            callback.onProgress(message, 100);
                            callback.onSuccess(message);
                        } else {
                            callback.onError(message, error);
                        }
                    }
                });
            }
        });
    }

    /** The number of messages from targetId the last offline peek saw waiting (0 when none). */
    public int getUnreadCount(Conversation.ConversationType type, String targetId) {
        // While connected this gives 0 here, because connect clears the counts and no peek runs
        // until the connection ends. The SDK answers from its local store of unread messages.
        synchronized (waiting) {
            Integer n = waiting.get(targetId);
            return n == null ? 0 : n;
        }
    }

    /** Takes the newest count messages waiting from targetId at the relay (an empty list for count 0). */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  final ResultCallback<List<Message>> callback) {
        if (count <= 0) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(new ArrayList<Message>());
                }
            });
            return;
        }
        // The messages are taken off the relay here, so a second call won't return them. The SDK
        // reads its local history and leaves it as it was.
        String t = token != null ? token : prefs.getString("token", null);
        call(new String[]{"/im/take", "token", t, "from", targetId, "count", String.valueOf(count)},
                new ResultCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject r) {
                        callback.onSuccess(toMessages(r));
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        callback.onError(errorCode);
                    }
                });
    }

    private void poll() {
        while (alive) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            String saved = prefs.getString("token", null);
            if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED && receiveListener != null) {
                JSONObject r = relay("/im/poll", "token", token);
                if (r != null && r.getIntValue("status") == 401) {
                    disconnect(true);
                } else if (r != null && r.getIntValue("status") == 200) {
                    synchronized (inbox) {
                        inbox.addAll(toMessages(r));
                        if (!pumping && !inbox.isEmpty()) {
                            pumping = true;
                            main.post(pump);
                        }
                    }
                }
            } else if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED && pushListener != null && saved != null) {
                peek(saved);
            }
        }
    }

    /** Received messages not yet handed to the listener, and the hand-over in progress. */
    private final List<Message> inbox = new ArrayList<Message>();
    private boolean pumping;

    /**
     * Hands one message to the listener per main-looper turn, as the SDK hands over each message on
     * its own: the broadcast one message causes is under way before the next message arrives.
     */
    private final Runnable pump = new Runnable() {
        @Override
        public void run() {
            Message m;
            int left;
            synchronized (inbox) {
                m = inbox.remove(0);
                left = inbox.size();
            }
            OnReceiveMessageListener listener = receiveListener;
            if (listener != null) {
                listener.onReceived(m, left);
            }
            synchronized (inbox) {
                if (inbox.isEmpty()) {
                    pumping = false;
                } else {
                    main.post(this);
                }
            }
        }
    };

    private void peek(String saved) {
        JSONObject r = relay("/im/peek", "token", saved);
        if (r == null) {
            return;
        }
        if (r.getIntValue("status") != 200) {
            prefs.edit().remove("token").apply();
            return;
        }
        final OnReceivePushMessageListener listener = pushListener;
        final List<PushNotificationMessage> notices = new ArrayList<PushNotificationMessage>();
        synchronized (waiting) {
            waiting.clear();
            for (Object o : r.getJSONArray("senders")) {
                JSONObject s = (JSONObject) o;
                waiting.put(s.getString("from"), s.getIntValue("count"));
                if (reported.add(s.getString("from"))) {
                    notices.add(new PushNotificationMessage(s.getString("from"), s.getString("push")));
                }
            }
            reported.retainAll(waiting.keySet());
        }
        for (final PushNotificationMessage notice : notices) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onReceivePushMessage(notice);
                }
            });
        }
    }

    /** Uploads one message; null on success, else the reason. */
    private ErrorCode upload(Message message, String pushContent) {
        if (token == null) {
            return ErrorCode.NOT_CONNECTED;
        }
        MessageContent c = message.getContent();
        String type = "text", content = null, path = null;
        int duration = 0;
        if (c instanceof TextMessage) {
            content = ((TextMessage) c).getContent();
        } else if (c instanceof ImageMessage) {
            type = "image";
            path = ((ImageMessage) c).getLocalUri().getPath();
        } else {
            type = "voice";
            path = ((VoiceMessage) c).getUri().getPath();
            duration = ((VoiceMessage) c).getDuration();
        }
        String data = null;
        if (path != null) {
            try {
                data = Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
            } catch (IOException e) {
                return ErrorCode.RC_MSG_SEND_FAIL;
            }
        }
        JSONObject r = relay("/im/send", "token", token, "to", message.getTargetId(), "type", type,
                "content", content, "data", data, "duration", String.valueOf(duration), "push", pushContent);
        if (r != null && r.getIntValue("status") == 200 && c instanceof ImageMessage) {
            ((ImageMessage) c).setRemoteUri(Uri.parse(fileUrl(r.getIntValue("id"))));
        }
        return errorOf(r);
    }

    /** Builds the Messages of a relay reply, writing image and voice bytes to the cache dir. */
    private List<Message> toMessages(JSONObject r) {
        List<Message> list = new ArrayList<Message>();
        for (Object o : r.getJSONArray("messages")) {
            JSONObject j = (JSONObject) o;
            Message m = new Message();
            m.setMessageId(nextId());
            m.setSenderUserId(j.getString("from"));
            m.setTargetId(j.getString("from"));
            m.setConversationType(Conversation.ConversationType.PRIVATE);
            String type = j.getString("type");
            if ("text".equals(type)) {
                m.setContent(new TextMessage(j.getString("content")));
            } else {
                File file = new File(context.getCacheDir(), "rong/" + j.getIntValue("id") + ("image".equals(type) ? ".jpg" : ".amr"));
                file.getParentFile().mkdirs();
                try {
                    OutputStream out = new FileOutputStream(file);
                    out.write(Base64.decode(j.getString("data"), Base64.DEFAULT));
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Uri uri = Uri.fromFile(file);
                if ("image".equals(type)) {
                    ImageMessage image = ImageMessage.obtain(uri, uri);
                    image.setRemoteUri(Uri.parse(fileUrl(j.getIntValue("id"))));
                    m.setContent(image);
                } else {
                    m.setContent(VoiceMessage.obtain(uri, j.getIntValue("duration")));
                }
            }
            list.add(m);
        }
        return list;
    }

    private synchronized int nextId() {
        int id = prefs.getInt("next_id", 1);
        prefs.edit().putInt("next_id", id + 1).apply();
        return id;
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus s) {
        status = s;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onChanged(s);
                }
            }
        });
    }

    /** Calls the relay on a worker thread; the callback gets the reply on the main thread. */
    private void call(final String[] request, final ResultCallback<JSONObject> callback) {
        worker(new Runnable() {
            @Override
            public void run() {
                String[] form = new String[request.length - 1];
                System.arraycopy(request, 1, form, 0, form.length);
                final JSONObject r = relay(request[0], form);
                final ErrorCode error = errorOf(r);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onSuccess(r);
                        } else {
                            callback.onError(error);
                        }
                    }
                });
            }
        });
    }

    private static ErrorCode errorOf(JSONObject r) {
        if (r == null) {
            return ErrorCode.RC_NET_UNAVAILABLE;
        }
        switch (r.getIntValue("status")) {
            case 200:
                return null;
            case 401:
                return ErrorCode.NOT_CONNECTED;
            case 403:
                return ErrorCode.REJECTED_BY_BLACKLIST;
            default:
                return ErrorCode.RC_MSG_SEND_FAIL;
        }
    }

    private static void worker(Runnable task) {
        new Thread(task, "rong-worker").start();
    }

    private static String fileUrl(int id) {
        return "http://" + System.getProperty("stub.server") + "/im/file?id=" + id;
    }

    /**
     * POSTs the form (name, value, ...; null values sent empty) to the relay; returns its JSON reply
     * with the HTTP status added as "status", or null when the relay can't be reached.
     */
    private static JSONObject relay(String path, String... form) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://" + System.getProperty("stub.server") + path)
                    .openConnection(Proxy.NO_PROXY);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1] == null ? "" : form[i + 1], StandardCharsets.UTF_8));
            }
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            JSONObject reply = JSON.parseObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
            reply.put("status", code);
            return reply;
        } catch (IOException e) {
            return null;
        }
    }
}
