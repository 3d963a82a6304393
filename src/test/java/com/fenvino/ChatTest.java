package com.fenvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvino.app.C1_ChatActivity;
import com.fenvino.app.C2_NewPicActivity;
import com.fenvino.app.C4_SearchMessage;
import com.fenvino.app.C5_SearchSingleChat;
import com.fenvino.app.G_LoginActivity;
import com.fenvino.app.R;
import com.fenvino.app.Z_MainActivity;
import com.fenvino.bean.ChatMsgEntity;
import com.fenvino.callback.MySendMessageCallBack;
import com.fenvino.cache.ACache;
import com.fenvino.db.MessageService;
import com.fenvino.immessage.IMClient;
import com.fenvino.immessage.MyMessage;
import com.fenvino.modelimpl.LoginModel;
import com.fenvino.view.FaceConversionUtil;
import com.fenvino.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** BG-3..5 and CHAT-1..16: user A signed in through the app, user B acting through the backend and the IM relay. */
public class ChatTest extends AppTest {

    /**
     * The counter and nanoTime keep addresses distinct, because the server and its accounts
     * outlive each test.
     */
    private static int accounts;
    private Z_MainActivity main;

    /** Another user: registered and logged in by HTTP; result holds user_id, rongyun_token, app_key, app_token. */
    private static JSONObject peer(String name) throws Exception {
        // For example "b3" followed by the nanosecond reading and "@chat.example".
        String email = name + (++accounts) + System.nanoTime() + "@chat.example";
        post("/user/register", "email", email, "password", "secret1");
        // The register answer is ignored; only the login's "result" object is kept.
        return JSON.parseObject(post("/user/login", "email", email, "password", "secret1")).getJSONObject("result");
    }

    /** Calls the IM relay directly, as B's own IM client would. */
    private static JSONObject relay(String path, String... kv) throws Exception {
        // NO_PROXY bypasses the http.proxyHost setting, so the request goes straight to the host
        // and port in stub.server.
        HttpURLConnection c = (HttpURLConnection) new java.net.URL("http://" + System.getProperty("stub.server") + path)
                .openConnection(Proxy.NO_PROXY);
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        // Error answers are read from the error stream so a refusal still yields its JSON body. An
        // empty body makes next() throw.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }

    private static void send(JSONObject from, String to, String text) throws Exception {
        // The push text is what an offline notice shows; tests expect "B:" followed by the text.
        relay("/im/send", "token", from.getString("rongyun_token"), "to", to, "type", "text", "content", text, "push", "B:" + text);
    }

    /** What B's client takes from the relay: the messages waiting for B. */
    private static JSONArray inbox(JSONObject b) throws Exception {
        return relay("/im/poll", "token", b.getString("rongyun_token")).getJSONArray("messages");
    }

    /** Idles the main looper with its clock running (the app posts delayed work) until the condition holds. */
    private static void settle(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, () -> {
            // idleFor moves the looper clock 50 ms each round, so delayed posts also run; idle()
            // alone runs only work that is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** Signs A in through the login screen and opens the main screen, which connects to the IM service. */
    private String signIn() throws Exception {
        String email = "a" + (++accounts) + System.nanoTime() + "@chat.example";
        post("/user/register", "email", email, "password", "secret1");
        G_LoginActivity login = loggedIn(email, "secret1");
        main = Robolectric.buildActivity(Z_MainActivity.class).setup().get();
        // Tests send to A right after signing in, so this waits for the IM connection to be up
        // first.
        settle("the IM connection", () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        return LoginModel.getCurrentUid(login);
    }

    private static C1_ChatActivity openChat(String target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), C1_ChatActivity.class).putExtra("target_uid", target);
        return Robolectric.buildActivity(C1_ChatActivity.class, intent).setup().get();
    }

    private static ListView list(C1_ChatActivity chat) {
        return (ListView) chat.findViewById(R.id.lv_message_list);
    }

    private static int count(C1_ChatActivity chat) {
        ListView lv = list(chat);
        // The adapter counts the list's header and footer views too; they are taken off to leave
        // only messages.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static ChatMsgEntity item(C1_ChatActivity chat, int i) {
        ListView lv = list(chat);
        // Message positions are offset past the header views.
        return (ChatMsgEntity) lv.getAdapter().getItem(lv.getHeaderViewsCount() + i);
    }

    private static ChatMsgEntity last(C1_ChatActivity chat) {
        return item(chat, count(chat) - 1);
    }

    /** The row on screen of the last message (the list keeps the end in view). */
    private static View lastRow(C1_ChatActivity chat) {
        ListView lv = list(chat);
        // Lets pending layout and scrolling run before the children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Children are numbered from the first visible position, so this finds the row only while
        // the last message is on screen.
        return lv.getChildAt(lv.getHeaderViewsCount() + count(chat) - 1 - lv.getFirstVisiblePosition());
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static String[] keys(JSONObject u, String... more) {
        // The first four entries are the credentials. copyOf pads the array with nulls and
        // arraycopy fills them from more.
        String[] r = java.util.Arrays.copyOf(new String[]{"app_key", u.getString("app_key"), "app_token", u.getString("app_token")}, 4 + more.length);
        System.arraycopy(more, 0, r, 4, more.length);
        return r;
    }

    /** Makes the peer my friend; the server's friends_list_update push brings it into my contacts. */
    private static void befriend(String me, JSONObject peer) throws Exception {
        // A sends the request and the peer answers it with result "1"; this order is reversed in
        // the search test.
        post("/friend/add", keys(mine(), "id", peer.getString("user_id")));
        post("/friend/request", keys(peer, "id", me, "result", "1"));
        // Waits on the local database, not on the server, since the contacts arrive by push.
        settle("the friend in my contacts", () -> db().getUserInfo(peer.getString("user_id"), me) != null);
    }

    /** A's own keys, as the app keeps them. */
    private static JSONObject mine() {
        JSONObject a = new JSONObject();
        // Reads the keys from the ACache entries the app holds after login.
        a.put("app_key", ACache.get(RuntimeEnvironment.getApplication()).getAsString("app_key"));
        a.put("app_token", ACache.get(RuntimeEnvironment.getApplication()).getAsString("app_token"));
        return a;
    }

    private static MessageService db() {
        // A new service on each call, so every read sees the database as it is now.
        return new MessageService(RuntimeEnvironment.getApplication());
    }

    private static void received(String from, String me, int n) throws Exception {
        // Waits for exactly n; a higher count keeps waiting until the time limit.
        settle(n + " messages", () -> db().getUn_readMessageCount(from, me) == n);
    }

    private static NotificationManager notices() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // ------------------------------------------------------------------ BG-3, BG-4, BG-5

    @Test
    public void connectRefreshesARejectedToken() throws Exception {
        String me = signIn();
        // Logging out first leaves the cached token to be replaced by the refresh below, so
        // connect has to cope with a token the server no longer accepts.
        RongIMClient.getInstance().logout();
        String stale = LoginModel.getRongYunToken(main);
        post("/user/refreshRongyunToken", keys(mine())); // another device of A's: a new IM token replaces the cached one
        IMClient.getInstance().connect(main.getApplicationContext());
        settle("a connection with a new token", () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        // The token stored after connecting must differ from the one cached before.
        assertNotEquals(stale, LoginModel.getRongYunToken(main));
        JSONObject b = peer("b");
        send(b, me, "after refresh");
        received(b.getString("user_id"), me, 1);
    }

    @Test
    public void liveMessageInTheBackgroundNotifiesAndTheNoticeOpensTheChat() throws Exception {
        String me = signIn();
        JSONObject b = peer("b");
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(main.getPackageName(), 1, null);
        // With its process listed in the background, a live message notifies instead of staying
        // silent.
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
        send(b, me, "are you there");
        received(b.getString("user_id"), me, 1);
        // Message notices are read from id 111, here and in the offline-push test.
        Notification n = shadowOf(notices()).getNotification(111);
        assertEquals("are you there", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(C1_ChatActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<C1_ChatActivity> other = Robolectric.buildActivity(C1_ChatActivity.class,
                new Intent(main, C1_ChatActivity.class).putExtra("target_uid", peer("c").getString("user_id"))).setup();
        // Delivering the notice to a chat with another partner must finish that chat and start a
        // fresh one for B.
        other.newIntent(open); // the chat with someone else is on top
        assertTrue(other.get().isFinishing());
        Intent reopened = shadowOf(other.get()).getNextStartedActivity();
        C1_ChatActivity chat = Robolectric.buildActivity(C1_ChatActivity.class, reopened).setup().get();
        assertEquals("are you there", last(chat).getContent());
    }

    @Test
    public void theTestNoticeHasAnIcon() {
        // Any id will do; the same id is read back below.
        MyMessage.showNotification(7, RuntimeEnvironment.getApplication());
        assertTrue(shadowOf(notices()).getNotification(7).getSmallIcon() != null);
    }

    @Test
    public void messagesSentWhileAwayArriveByPushAndWaitUnread() throws Exception {
        String me = signIn();
        JSONObject b = peer("b");
        RongIMClient.getInstance().disconnect(true); // the connection drops; offline push stays on
        send(b, me, "see you");
        received(b.getString("user_id"), me, 1);
        assertEquals("B:see you", shadowOf(shadowOf(notices()).getNotification(111)).getContentText().toString());
        // Nothing is left waiting at the relay for A once the push has been taken in.
        assertTrue(relay("/im/peek", "token", LoginModel.getRongYunToken(main)).getJSONArray("senders").isEmpty());
    }

    // ------------------------------------------------------------------ CHAT-1 .. CHAT-3

    @Test
    public void conversationListShowsTheNewestMessagePerPartnerAndOpeningReadsIt() throws Exception {
        String me = signIn();
        JSONObject b = peer("b"), c = peer("c");
        befriend(me, b);
        befriend(me, c);
        send(b, me, "b first");
        send(c, me, "c only");
        send(b, me, "b second");
        // The sum counts unread messages across all partners: two from B and one from C.
        settle("three messages", () -> db().getUn_readMessageSumCount(me) == 3);
        ((ViewGroup) main.findViewById(R.id.main_tab_bottom)).getChildAt(2).performClick();
        ListView lv = (ListView) main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.lv_conversation);
        settle("two rows", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() == 2);
        // The first row belongs to the partner with the newest message.
        assertEquals("b second", ((ChatMsgEntity) lv.getAdapter().getItem(lv.getHeaderViewsCount())).getContent());
        View row = lv.getChildAt(lv.getHeaderViewsCount());
        // Listing the conversations does not read them.
        assertEquals(2, db().getUn_readMessageCount(b.getString("user_id"), me));
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(b.getString("user_id"), next.getStringExtra("target_uid"));
        Robolectric.buildActivity(C1_ChatActivity.class, next).setup();
        // Opening B's chat reads B's two messages; C's one stays unread.
        assertEquals(0, db().getUn_readMessageCount(b.getString("user_id"), me));
        assertEquals(1, db().getUn_readMessageSumCount(me));
    }

    @Test
    public void aTextFromAStrangerIsListedOpenedAndFound() throws Exception {
        String me = signIn();
        JSONObject b = peer("b"); // never a friend, never opened: no profile of B on this device
        send(b, me, "Hola");
        received(b.getString("user_id"), me, 1);
        ((ViewGroup) main.findViewById(R.id.main_tab_bottom)).getChildAt(2).performClick();
        ListView lv = (ListView) main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.lv_conversation);
        // Counts child views rather than adapter items, so the row must be laid out before it is
        // read.
        settle("the row", () -> lv.getChildCount() > lv.getHeaderViewsCount());
        View row = lv.getChildAt(lv.getHeaderViewsCount());
        assertEquals("Hola", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        row.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(C1_ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(b.getString("user_id"), open.getStringExtra("target_uid"));
        C4_SearchMessage search = Robolectric.buildActivity(C4_SearchMessage.class).setup().get();
        ExpandableListView hits = (ExpandableListView) search.findViewById(R.id.lv_conversation);
        ((EditText) search.findViewById(R.id.et_search)).setText("Hola");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, hits.getExpandableListAdapter().getChildrenCount(0));
        // Child view 0 is the group header; the first hit is at 1.
        assertEquals("Hola", ((TextView) hits.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        JSONObject f = peer("f");
        befriend(me, f);
        send(f, me, "Hi");
        received(f.getString("user_id"), me, 1);
        ((EditText) search.findViewById(R.id.et_search)).setText("Hi");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertNotEquals("", ((TextView) hits.getChildAt(1).findViewById(R.id.tv_nick_name)).getText().toString());
        ((EditText) search.findViewById(R.id.et_search)).setText("Hola"); // B's hit in the friend's reused row
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The row reused from the friend's hit must clear its nickname for a sender without a
        // profile.
        assertEquals("", ((TextView) hits.getChildAt(1).findViewById(R.id.tv_nick_name)).getText().toString());
    }

    @Test
    public void openingAChatShowsTheLastTenAndThePartnerAndPullingShowsOlder() throws Exception {
        String me = signIn();
        JSONObject b = peer("b");
        post("/user/registerInfo", keys(b, "nickname", "Bea", "country", "CN", "sex", "1"));
        for (int i = 1; i <= 12; i++) {
            send(b, me, "m" + i);
        }
        received(b.getString("user_id"), me, 12);
        C1_ChatActivity chat = openChat(b.getString("user_id"));
        // Of twelve messages only the newest ten show, so the first one shown is m3.
        assertEquals(10, count(chat));
        assertEquals("m3", item(chat, 0).getContent());
        assertEquals("m12", last(chat).getContent());
        settle("the header", () -> "Bea".equals(((TextView) chat.findViewById(R.id.tv_contact_nickname)).getText().toString()));
        XListView lv = (XListView) list(chat);
        // Pulling loads the two older ones, and the progress bar must be hidden again afterwards.
        lv.onFresh();
        assertEquals(12, count(chat));
        assertEquals("m1", item(chat, 0).getContent());
        assertEquals(View.GONE, lv.findViewById(R.id.xlistview_header_progressbar).getVisibility());
    }

    // ------------------------------------------------------------------ CHAT-4 .. CHAT-11, CHAT-14

    @Test
    public void typedTextIsSentAndShownSent() throws Exception {
        signIn();
        JSONObject b = peer("b");
        C1_ChatActivity chat = openChat(b.getString("user_id"));
        EditText et = (EditText) chat.findViewById(R.id.et_message);
        et.setText("hello B");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.text_send).getVisibility());
        chat.findViewById(R.id.text_send).performClick();
        // Message states used here: 1 while sending, 0 once sent, 2 on failure, 5 after
        // translating.
        assertEquals(1, last(chat).getState());
        // The input is cleared as soon as the message is handed over, before it is sent.
        assertEquals("", et.getText().toString());
        settle("sent", () -> last(chat).getState() == 0);
        assertEquals(View.GONE, lastRow(chat).findViewById(R.id.iv_refresh).getVisibility());
        assertEquals("hello B", inbox(b).getJSONObject(0).getString("content"));
    }

    @Test
    public void aRefusedSendShowsTheFailIcon() throws Exception {
        String me = signIn();
        JSONObject b = peer("b");
        // B blocks A at the relay, so A's sends to B are refused.
        relay("/im/block", "token", b.getString("rongyun_token"), "user", me);
        C1_ChatActivity chat = openChat(b.getString("user_id"));
        ((EditText) chat.findViewById(R.id.et_message)).setText("let me in");
        chat.findViewById(R.id.text_send).performClick();
        settle("failed", () -> last(chat).getState() == 2);
        // A failed row must not keep an animated background on its retry icon.
        assertFalse(lastRow(chat).findViewById(R.id.iv_refresh).getBackground() instanceof AnimationDrawable);
        // The failure is also written to the stored conversation.
        assertEquals(2, db().getConversations(me).get(0).getState());
    }

    @Test
    public void aRefusedPictureIsReportedAsFailed() throws Exception {
        String me = signIn();
        JSONObject b = peer("b");
        relay("/im/block", "token", b.getString("rongyun_token"), "user", me);
        ChatMsgEntity e = new ChatMsgEntity();
        e.setMsg_type(MyMessage.MSG_TYPE.IMAGE_MESSAGE);
        e.setChat_type(MyMessage.CHAT_TYPE.PRIVATE);
        e.setFrom_uid(me);
        e.setTo_uid(b.getString("user_id"));
        e.setContent(picture("p1.jpg"));
        // A one-element array, so the anonymous callback can record the answer.
        String[] told = {null};
        IMClient.getInstance().sendMessage(main, e, new MySendMessageCallBack() {
            public void OnSucceed(ChatMsgEntity m) { told[0] = "succeeded"; }
            public void OnFailed(ChatMsgEntity m, IMClient.MyErrorCode code) { told[0] = "failed"; }
        });
        settle("the answer", () -> told[0] != null);
        assertEquals("failed", told[0]);
    }

    @Test
    public void emojiGoIntoTheInputAndOutAgain() throws Exception {
        signIn();
        C1_ChatActivity chat = openChat(peer("b").getString("user_id"));
        chat.findViewById(R.id.iv_face).performClick();
        GridView faces = (GridView) chat.findViewById(R.id.vp_contains);
        // Item 0 puts in the first face. The last item removes it again, the whole face string at
        // once.
        faces.performItemClick(null, 0, 0);
        EditText et = (EditText) chat.findViewById(R.id.et_message);
        assertEquals(FaceConversionUtil.getInstace().getFaces()[0], et.getText().toString());
        faces.performItemClick(null, faces.getCount() - 1, 0);
        assertEquals("", et.getText().toString());
    }

    private static String picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The file holds plain text; image() compares the decoded bytes against it.
        Files.write(f.toPath(), ("jpeg of " + name).getBytes());
        return f.getPath();
    }

    /** The device's gallery: MediaStore lists the given files. */
    private static void gallery(String... paths) {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(columns);
                // Only URIs whose path contains "media" get rows; any other query gets an empty
                // cursor.
                for (int i = 0; uri.getPath().contains("media") && i < paths.length; i++) {
                    c.addRow(new Object[]{i, paths[i], "b", "Camera", 100 - i});
                }
                return c;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        // The gallery is only read while external storage counts as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static String image(JSONObject m) {
        assertEquals("image", m.getString("type"));
        return new String(Base64.getDecoder().decode(m.getString("data")));
    }

    @Test
    public void aPictureFromTheStripIsSent() throws Exception {
        signIn();
        JSONObject b = peer("b");
        gallery(picture("p1.jpg"));
        C1_ChatActivity chat = openChat(b.getString("user_id"));
        chat.findViewById(R.id.iv_picture).performClick();
        // The scroll view's first child holds the thumbnails.
        ViewGroup strip = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.ahs_horizontalscrollview)).getChildAt(0);
        strip.getChildAt(0).performClick();
        settle("sent", () -> count(chat) == 1 && last(chat).getState() == 0);
        assertEquals(MyMessage.MSG_TYPE.IMAGE_MESSAGE, last(chat).getMsg_type());
        assertEquals("jpeg of p1.jpg", image(inbox(b).getJSONObject(0)));
    }

    @Test
    public void severalPicturesFromTheAlbumAreSentOneByOne() throws Exception {
        signIn();
        JSONObject b = peer("b");
        gallery(picture("p1.jpg"), picture("p2.jpg"));
        C1_ChatActivity chat = openChat(b.getString("user_id"));
        chat.findViewById(R.id.iv_picture).performClick();
        chat.findViewById(R.id.iv_open_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        C2_NewPicActivity album = Robolectric.buildActivity(C2_NewPicActivity.class, pick.intent).setup().get();
        GridView cells = (GridView) album.findViewById(R.id.gv_album);
        // Both cells must be laid out before their images can be clicked.
        settle("the cells", () -> cells.getChildCount() == 2);
        cells.getChildAt(0).findViewById(R.id.iv_frist_image).performClick();
        cells.getChildAt(1).findViewById(R.id.iv_frist_image).performClick();
        album.findViewById(R.id.tv_finish).performClick();
        // The album's result is handed to the chat by hand, as Robolectric does not pass it
        // between activities.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        settle("both sent", () -> count(chat) == 2 && item(chat, 0).getState() == 0 && item(chat, 1).getState() == 0);
        JSONArray got = inbox(b);
        // Sent one by one in the order picked: p1 before p2.
        assertEquals("jpeg of p1.jpg", image(got.getJSONObject(0)));
        assertEquals("jpeg of p2.jpg", image(got.getJSONObject(1)));
    }

    @Test
    public void aPhotoIsTakenAndSent() throws Exception {
        signIn();
        JSONObject b = peer("b");
        C1_ChatActivity chat = openChat(b.getString("user_id"));
        chat.findViewById(R.id.iv_camera).performClick();
        chat.findViewById(R.id.iv_takepicture).performClick();
        settle("sent", () -> count(chat) == 1 && last(chat).getState() == 0);
        assertEquals(MyMessage.MSG_TYPE.IMAGE_MESSAGE, last(chat).getMsg_type());
        assertEquals("image", inbox(b).getJSONObject(0).getString("type"));
    }

    @Test
    public void theCameraFrameFollowsASlowDrag() throws Exception {
        signIn();
        C1_ChatActivity chat = openChat(peer("b").getString("user_id"));
        chat.findViewById(R.id.iv_camera).performClick();
        View frame = chat.findViewById(R.id.fl_layout);
        int height = frame.getLayoutParams().height;
        touch(frame, MotionEvent.ACTION_DOWN, 10, 300);
        // Five moves of 10 px upward, 50 px in all; the frame grows by the distance dragged.
        for (int y = 290; y >= 250; y -= 10) {
            touch(frame, MotionEvent.ACTION_MOVE, 10, y);
        }
        assertEquals(height + 50, frame.getLayoutParams().height);
    }

    @Test
    public void aHeldVoiceMessageIsSentAndAShortOneIsNot() throws Exception {
        signIn();
        JSONObject b = peer("b");
        C1_ChatActivity chat = openChat(b.getString("user_id"));
        chat.findViewById(R.id.iv_switch_voice).performClick();
        View press = chat.findViewById(R.id.tv_press_voice);
        assertEquals(View.VISIBLE, press.getVisibility());
        touch(press, MotionEvent.ACTION_DOWN, 10, 5000);
        touch(press, MotionEvent.ACTION_UP, 10, 5000); // at once: too short
        assertEquals(0, count(chat));
        touch(press, MotionEvent.ACTION_DOWN, 10, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the short one's notice ends
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_chat_popup).getVisibility());
        Thread.sleep(1100); // held for more than a second
        touch(press, MotionEvent.ACTION_UP, 10, 5000);
        assertEquals(1, count(chat));
        // The row's file is given content here, so the send has bytes to upload.
        Files.write(new File(last(chat).getPath()).toPath(), "amr".getBytes()); // what the microphone recorded
        settle("sent", () -> last(chat).getState() == 0);
        // The duration is counted in whole seconds: a hold of about 1.1 s gives 1.
        assertEquals(1, last(chat).getDuration());
        JSONObject m = inbox(b).getJSONObject(0);
        assertEquals("voice", m.getString("type"));
        assertEquals(1, m.getIntValue("duration"));
        // The push text ends with the app's label for a voice message.
        assertTrue(m.getString("push").endsWith(":" + chat.getString(R.string.message_voice)));
    }

    @Test
    public void aReceivedVoiceMessagePlaysAndStops() throws Exception {
        String me = signIn();
        JSONObject b = peer("b");
        // A duration of 3 is shown as 3".
        relay("/im/send", "token", b.getString("rongyun_token"), "to", me, "type", "voice", "duration", "3",
                "data", Base64.getEncoder().encodeToString("amr".getBytes()), "push", "B:voice");
        received(b.getString("user_id"), me, 1);
        File[] kept = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat_image").listFiles();
        assertEquals(1, kept.length); // the voice is copied into the chat cache
        C1_ChatActivity chat = openChat(b.getString("user_id"));
        assertEquals("3\"", ((TextView) lastRow(chat).findViewById(R.id.tv_time)).getText().toString());
        // Registers the file with the media player shadow: 3000 ms long, no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(last(chat).getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        lastRow(chat).findViewById(R.id.ll_container).performClick();
        // The first click plays, the second stops.
        assertTrue(last(chat).isIs_voice());
        assertTrue(((ImageView) lastRow(chat).findViewById(R.id.iv_chatcontent)).getDrawable() instanceof AnimationDrawable);
        lastRow(chat).findViewById(R.id.ll_container).performClick();
        assertFalse(last(chat).isIs_voice());
        View bubble = lastRow(chat).findViewById(R.id.ll_container);
        touch(bubble, MotionEvent.ACTION_DOWN, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // held: the delete menu opens
        touch(bubble, MotionEvent.ACTION_UP, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        menuItem(chat.getString(R.string.str_delete));
        // A hold that opened the menu must not also start playback when released.
        assertFalse(last(chat).isIs_voice()); // the release does not play it too
    }

    @Test
    public void aThumbIsSentSizedByTheHold() throws Exception {
        String me = signIn();
        JSONObject b = peer("b");
        C1_ChatActivity chat = openChat(b.getString("user_id"));
        View thumb = chat.findViewById(R.id.thumb_send);
        ValueAnimator.setDurationScale(0); // the device's "animations off": the hold is timed by the finger alone
        touch(thumb, MotionEvent.ACTION_DOWN, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        touch(thumb, MotionEvent.ACTION_UP, 1, 1);
        settle("sent", () -> db().getConversations(me).size() == 1);
        // A short hold sends the small thumb.
        assertEquals("[thumb_small]", last(chat).getContent());
        assertEquals("[thumb_small]", inbox(b).getJSONObject(0).getString("content"));
    }

    @Test
    public void messagesArriveWhileTheChatIsOpen() throws Exception {
        String me = signIn();
        JSONObject b = peer("b");
        C1_ChatActivity chat = openChat(b.getString("user_id"));
        send(b, me, "hello A");
        settle("shown", () -> count(chat) == 1);
        assertEquals("hello A", last(chat).getContent());
        // A message shown in the open chat counts as read.
        assertEquals(0, db().getUn_readMessageCount(b.getString("user_id"), me));
    }

    // ------------------------------------------------------------------ CHAT-12, CHAT-13

    @Test
    public void theTypedTextIsTranslatedByDroppingOnALanguage() throws Exception {
        signIn();
        C1_ChatActivity chat = openChat(peer("b").getString("user_id"));
        EditText et = (EditText) chat.findViewById(R.id.et_message);
        et.setText("good night");
        View lgz = chat.findViewById(R.id.iv_switch_language);
        touch(lgz, MotionEvent.ACTION_DOWN, 0, 0);
        View english = chat.findViewById(R.id.tv_english);
        // Lets the delayed work after the press run so the language labels are placed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        int[] at = new int[2];
        english.getLocationInWindow(at);
        // Drops on the middle of the English label, in window coordinates.
        touch(lgz, MotionEvent.ACTION_MOVE, at[0] + english.getWidth() / 2, at[1] + english.getHeight() / 2);
        touch(lgz, MotionEvent.ACTION_UP, at[0] + english.getWidth() / 2, at[1] + english.getHeight() / 2);
        // The translation comes back as "[en] " followed by the text.
        settle("the translation", () -> "[en] good night".equals(et.getText().toString()));
        touch(lgz, MotionEvent.ACTION_DOWN, 0, 0); // opened again, the same label lights up again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        touch(lgz, MotionEvent.ACTION_MOVE, at[0] + english.getWidth() / 2, at[1] + english.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Hovering over the label scales it to 1.1 again.
        assertEquals(1.1f, english.getScaleX(), 0.01f);
    }

    private static TextView menuItem(String title) {
        // The menu is the latest popup window; each of its children is a TextView item.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(title)) {
                return (TextView) menu.getChildAt(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void aBubbleIsTranslatedCopiedAndDeleted() throws Exception {
        String me = signIn();
        JSONObject b = peer("b");
        send(b, me, "buenas noches");
        send(b, me, "hasta luego");
        received(b.getString("user_id"), me, 2);
        C1_ChatActivity chat = openChat(b.getString("user_id"));
        lastRow(chat).findViewById(R.id.ll_container).performLongClick();
        menuItem(chat.getString(R.string.str_translate)).performClick();
        // State 5 marks the bubble as translated.
        settle("the translation", () -> last(chat).getState() == 5);
        TextView line = lastRow(chat).findViewById(R.id.tv_content_translate);
        assertEquals(View.VISIBLE, line.getVisibility());
        // Only the end of the line is checked; the language tag before it is not.
        assertTrue(line.getText().toString().endsWith("] hasta luego"));
        lastRow(chat).findViewById(R.id.ll_container).performLongClick();
        menuItem(chat.getString(R.string.str_cope)).performClick();
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hasta luego", clip.getText().toString());
        lastRow(chat).findViewById(R.id.ll_container).performLongClick();
        menuItem(chat.getString(R.string.str_delete)).performClick();
        list(chat).onTouchModeChanged(true); // the next touch: the window enters touch mode and the list lays out its rows
        assertEquals("buenas noches", ((TextView) lastRow(chat).findViewById(R.id.tv_content)).getText().toString());
        // One message is left in the database after the delete.
        assertEquals(1, db().getConversations(me, b.getString("user_id"), "").size());
    }

    // ------------------------------------------------------------------ CHAT-15, CHAT-16

    @Test
    public void searchFindsContactsAndHistoryAndOpensTheHits() throws Exception {
        String me = signIn();
        JSONObject b = peer("b"), c = peer("c");
        post("/user/registerInfo", keys(b, "nickname", "Bea", "country", "CN", "sex", "1"));
        // B asks and A accepts, the opposite direction to befriend.
        post("/friend/add", keys(b, "id", me));
        post("/friend/request", keys(mine(), "id", b.getString("user_id"), "result", "1"));
        send(b, me, "pizza tonight?");
        send(c, me, "a pizza for you");
        send(b, me, "pizza at eight");
        // Only B's two are counted here; C's message is counted under C.
        received(b.getString("user_id"), me, 2);
        // Partner profiles are stored when their chats are opened.
        openChat(b.getString("user_id")).finish(); // the partners' profiles are kept from their chats
        C1_ChatActivity withC = openChat(c.getString("user_id"));
        settle("the profiles", () -> db().getUserInfo(c.getString("user_id"), me) != null && db().getContacts(me, "Bea").size() == 1);
        withC.finish();

        C4_SearchMessage search = Robolectric.buildActivity(C4_SearchMessage.class).setup().get();
        EditText et = (EditText) search.findViewById(R.id.et_search);
        ExpandableListView lv = (ExpandableListView) search.findViewById(R.id.lv_conversation);
        et.setText("pizza");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // All message hits fall in one group, with one child each for B and C.
        assertEquals(1, lv.getExpandableListAdapter().getGroupCount());
        assertEquals(2, lv.getExpandableListAdapter().getChildrenCount(0));
        et.setText("Bea");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // "Bea" matches only B's profile.
        assertEquals(1, lv.getExpandableListAdapter().getChildrenCount(0));
        et.setText("pizza");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        // Child view 0 is the group header, so B's row is child 1.
        lv.getChildAt(1).performClick(); // B: two hits
        Intent several = shadowOf(search).getNextStartedActivity();
        assertEquals(C5_SearchSingleChat.class.getName(), several.getComponent().getClassName());
        C5_SearchSingleChat single = Robolectric.buildActivity(C5_SearchSingleChat.class, several).setup().get();
        // B's two hits are listed on their own screen.
        assertEquals(2, ((ListView) single.findViewById(R.id.lv_conversation)).getAdapter().getCount());

        lv.getChildAt(2).performClick(); // C: one hit
        Intent one = shadowOf(search).getNextStartedActivity();
        assertEquals(c.getString("user_id"), one.getStringExtra("target_uid"));
        C1_ChatActivity hit = Robolectric.buildActivity(C1_ChatActivity.class, one).setup().get();
        // A single hit opens the chat itself instead of a hit list.
        assertEquals("a pizza for you", last(hit).getContent());
    }
}
