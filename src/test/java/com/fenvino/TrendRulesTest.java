/*
 * Checks the app's trend rules through its screens, adapters, views and tools under Robolectric.
 * Accounts and trends are made on the server with the TrendsTest helpers before a screen is built.
 * Each test then drives the screen by clicks and waits on what it shows or what the server
 * answers. The paging test also reads the local cache directly, and the last four tests need no
 * server: they bind adapters and views by hand.
 */
package com.fenvino;

import static com.fenvino.TrendsTest.account;
import static com.fenvino.TrendsTest.back;
import static com.fenvino.TrendsTest.contents;
import static com.fenvino.TrendsTest.feed;
import static com.fenvino.TrendsTest.signIn;
import static com.fenvino.TrendsTest.started;
import static com.fenvino.TrendsTest.tick;
import static com.fenvino.TrendsTest.trend;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvino.adapter.NewImageBucketAdapter;
import com.fenvino.adapter.NewTrendAdapter;
import com.fenvino.adapter.SendPicAdapter;
import com.fenvino.app.A3_UserTrendsActivity;
import com.fenvino.app.B3_SendTrend;
import com.fenvino.app.B4_Who_Visiable;
import com.fenvino.app.B5_FilterUser;
import com.fenvino.app.B7_SingleTrend;
import com.fenvino.app.E6_MyTrendsActivity;
import com.fenvino.app.R;
import com.fenvino.bean.R_NewTrends;
import com.fenvino.bean.UserInfo;
import com.fenvino.cache.ACache;
import com.fenvino.db.MessageService;
import com.fenvino.photoalbum.photos.NewImageItem;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.Tools;
import com.fenvino.view.ShinkTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** The rules the trend jobs rest on: paging, the like rollback, the visibility choices, picture cells, time-ago labels. */
public class TrendRulesTest extends AppTest {

    /** Pull-down asks for newer trends (next), load-more for older ones (prev); cached pages follow since_id too. */
    @Test
    public void pagingNextAndPrevFromTheServerAndTheCache() throws Exception {
        // account() answers {uid, key, token, email}, so bob[0] is the id that opens Bob's list
        // below.
        String[] bob = account("Bob"), other = account("Other");
        signIn("Ann", bob);
        // The condition itself posts a trend as Other on each test, so the body stays empty; the
        // loop stops at the first id that parses to 100 or more. An id that is not a number throws
        // NumberFormatException here.
        while (Integer.parseInt(trend(other, "filler")) < 100) {
            // cached ids compare as text: keep this test's ids at one length
        }
        // Twelve trends: more than the ten of the first page, so the list has an older page to
        // load.
        for (int i = 1; i <= 12; i++) {
            trend(bob, "t" + i);
        }
        A3_UserTrendsActivity a3 = Robolectric.buildActivity(A3_UserTrendsActivity.class,
                new Intent().putExtra("id", bob[0])).setup().get();
        final ListView list = (ListView) a3.findViewById(R.id.lv_trends);
        // The first page holds ten rows: t12 down to t3.
        waitFor("the first page", () -> feed(list).getCount() == 10);
        // The last position of the wrapped adapter is the list's footer; clicking its content asks
        // for the older page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.xlistview_footer_content).performClick();
        // The two older trends, t2 and t1, are appended after the ten.
        waitFor("the older page", () -> feed(list).getCount() == 12);
        // A trend posted after the list loaded reaches it only through the pull-down refresh
        // below.
        trend(bob, "t13");
        ((com.fenvino.view.XListView) list).onFresh();
        waitFor("the newer trend", () -> feed(list).getCount() == 13);
        List<String> shown = contents(feed(list).getActivities());
        // Rows run newest first: t13 at index 0 down to t1 at index 12.
        assertEquals(Arrays.asList("t13", "t12", "t11"), shown.subList(0, 3));
        assertEquals(Arrays.asList("t2", "t1"), shown.subList(11, 13));

        MessageService cache = new MessageService(a3);
        // The shown trends are saved under the FRIENDS type, so the reads below must use that type
        // too.
        cache.saveActivites(feed(list).getActivities(), GlobalTools.TRENDTYPE.FRIENDS);
        // Index 3 of t13, t12, t11, t10 is t10, the point both reads page from.
        String t10 = feed(list).getActivities().get(3).id;
        // NEXT from t10 gives the newer trends, oldest first.
        assertEquals(Arrays.asList("t11", "t12", "t13"), contents(cache.getActivities(null, GlobalTools.NEXT, t10, GlobalTools.TRENDTYPE.FRIENDS)));
        // PREV from t10 gives the nine older trends, also oldest first.
        assertEquals(Arrays.asList("t1", "t2", "t3", "t4", "t5", "t6", "t7", "t8", "t9"),
                contents(cache.getActivities(null, GlobalTools.PREV, t10, GlobalTools.TRENDTYPE.FRIENDS)));
    }

    /** A like the server refuses (the trend is gone) is rolled back: heart and count as before. */
    @Test
    public void likeRolledBackOnFailure() throws Exception {
        String[] bob = account("Bob");
        signIn("Ann", bob);
        // The id is kept so the trend can be deleted once the screen is open.
        String id = trend(bob, "soon gone");
        A3_UserTrendsActivity a3 = Robolectric.buildActivity(A3_UserTrendsActivity.class,
                new Intent().putExtra("id", bob[0])).setup().get();
        final ListView list = (ListView) a3.findViewById(R.id.lv_trends);
        waitFor("Bob's trend", () -> feed(list).getCount() == 1);
        // Position 0 is the list header, so position 1 is Bob's one trend.
        list.performItemClick(null, 1, 0);
        B7_SingleTrend b7 = started(a3, B7_SingleTrend.class);
        // Deleted after the detail screen opened: the screen still shows the trend, but the server
        // refuses the like.
        as(bob, "/activity/delete", "id", id);
        final TextView sum = (TextView) b7.findViewById(R.id.tv_like_sum);
        b7.findViewById(R.id.iv_like_img).performClick();
        // The count goes up at once, before the server answers.
        assertEquals('1', sum.getText().charAt(0));
        // After the refusal the count falls back to 0.
        waitFor("the rollback", () -> sum.getText().charAt(0) == '0');
    }

    /** My trends loaded with the server out of reach end their refresh: the spinner goes. */
    @Test
    public void myTrendsEndTheirRefreshWhenTheServerIsOutOfReach() throws Exception {
        signIn("Cat");
        // No server answers at this address, so every request of the screen fails.
        withBackendAt("http://127.0.0.1:1", () -> {
            E6_MyTrendsActivity e6 = Robolectric.buildActivity(E6_MyTrendsActivity.class).setup().get();
            View spinner = e6.findViewById(R.id.xlistview_header_progressbar);
            // The refresh header's spinner is hidden only once the failed load ends the refresh.
            waitFor("the spinner gone", () -> spinner.getVisibility() == View.GONE);
            return null;
        });
    }

    /** Who may see: the chosen mode and users come back as chosen; unticking drops that user; refuse is sent. */
    @Test
    public void visibilityChoicesAreKeptAndSent() throws Exception {
        String[] bob = account("Bob"), cid = account("Cid");
        String[] ann = signIn("Ann", bob, cid);
        // Bob's info as the local store holds it for Ann after signIn fetched her contacts.
        UserInfo bobInfo = new MessageService(RuntimeEnvironment.getApplication()).getUserInfo(bob[0], ann[0]);
        // The screen is opened as if "only these" with Bob had been chosen before.
        Intent in = new Intent().putExtra("flag", GlobalTools.PORTION)
                .putParcelableArrayListExtra("userinfos", new ArrayList<UserInfo>(Arrays.asList(bobInfo)));
        B4_Who_Visiable b4 = Robolectric.buildActivity(B4_Who_Visiable.class, in).setup().get();
        // The grid under "only these" holds the one user passed in.
        assertEquals(1, ((AdapterView<?>) b4.findViewById(R.id.gv_portion)).getAdapter().getCount());
        assertEquals(View.VISIBLE, b4.findViewById(R.id.iv_portion).getVisibility());
        b4.findViewById(R.id.tv_operate).performClick();
        // Confirming hands back the mode it was opened with.
        assertEquals(GlobalTools.PORTION, shadowOf(b4).getResultIntent().getIntExtra("flag", -1));

        B3_SendTrend b3 = Robolectric.buildActivity(B3_SendTrend.class).setup().get();
        ((TextView) b3.findViewById(R.id.et_content)).setText("not for Cid");
        b3.findViewById(R.id.ll_who_visiable).performClick();
        b4 = started(b3, B4_Who_Visiable.class);
        b4.findViewById(R.id.ll_refuse).performClick();
        B5_FilterUser b5 = started(b4, B5_FilterUser.class);
        // Ticks Bob and Cid, then the next call taps Bob again to untick him.
        tick(b5, "Bob", "Cid");
        tick(b5, "Bob");
        // The gallery keeps only Cid.
        assertEquals(1, ((android.view.ViewGroup) b5.findViewById(R.id.ll_gallery)).getChildCount());
        b5.findViewById(R.id.tv_operate).performClick();
        back(b5, b4);
        // Back on the who-may-see screen, "refuse" is the mode marked.
        assertEquals(View.VISIBLE, b4.findViewById(R.id.iv_refuse).getVisibility());
        b4.findViewById(R.id.tv_operate).performClick();
        back(b4, b3);
        b3.findViewById(R.id.tv_operate).performClick();
        final B3_SendTrend sending = b3;
        waitFor("the trend sent", () -> sending.isFinishing());
        // Bob, not refused, sees the trend; Cid, refused, sees none.
        assertEquals(1, as(bob, "/activity/user", "id", ann[0]).getJSONArray("result").size());
        assertEquals(0, as(cid, "/activity/user", "id", ann[0]).getJSONArray("result").size());
    }

    /** A send the server refuses keeps the screen; the place switched off before sending again is not sent. */
    @Test
    public void placeSwitchedOffAfterAFailedSendIsNotSent() throws Exception {
        String[] bob = account("Bob");
        String[] ann = signIn("Ann", bob);
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // The place the send screen attaches when its position switch is on.
        cache.put("latitude", (Double) 31.3);
        cache.put("longitude", (Double) 121.5);
        B3_SendTrend b3 = Robolectric.buildActivity(B3_SendTrend.class).setup().get();
        ((TextView) b3.findViewById(R.id.et_content)).setText("here, then not");
        // First tap switches the place on.
        b3.findViewById(R.id.tbn_position).performClick();
        // A token the server refuses, so the first send fails and the screen stays open.
        cache.put("app_token", "stale");
        b3.findViewById(R.id.tv_operate).performClick();
        // The progress dialog closes once the refusal comes back.
        waitFor("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        // ann[2] is the token signIn read from this cache after the login screen.
        cache.put("app_token", ann[2]);
        // Second tap switches the place off before the second send.
        b3.findViewById(R.id.tbn_position).performClick();
        b3.findViewById(R.id.tv_operate).performClick();
        waitFor("the trend sent", () -> b3.isFinishing());
        // A distance of 0 is what the test expects when no place was sent.
        assertEquals(0, as(bob, "/activity/user", "id", ann[0]).getJSONArray("result").getJSONObject(0).getIntValue("distance"));
    }

    /** Picture cells: the add cell shows again below six pictures; album marks follow the picture on a reused cell. */
    @Test
    public void pictureCellsAndAlbumMarksFollowTheirItems() {
        Context ctx = RuntimeEnvironment.getApplication();
        ListView parent = new ListView(ctx);
        // The adapter starts empty; each addItem adds one picture before the add cell.
        SendPicAdapter pics = new SendPicAdapter(ctx, new ArrayList<String>());
        for (int i = 0; i < 6; i++) {
            pics.addItem("/none/" + i + ".jpg");
        }
        // With six pictures, position 6 is the add cell, and its picture is hidden.
        View cell = pics.getView(6, null, parent);
        assertEquals(View.GONE, cell.findViewById(R.id.iv_picture).getVisibility());
        pics.remove(0);
        // After one removal, position 5 is the add cell; binding it into the same reused cell must
        // show the picture again.
        assertEquals(View.VISIBLE, pics.getView(5, cell, parent).findViewById(R.id.iv_picture).getVisibility());

        List<NewImageItem> items = new ArrayList<NewImageItem>();
        for (int i = 0; i < 2; i++) {
            items.add(new NewImageItem());
            items.get(i).imagePath = "/none/a" + i + ".jpg";
        }
        // Two album pictures, with at most six to be chosen.
        NewImageBucketAdapter album = new NewImageBucketAdapter(ctx, items, 6);
        View first = album.getView(0, null, parent);
        // Selects picture 0 on the first cell.
        first.findViewById(R.id.iv_frist_image).performClick();
        // The same cell is bound again to picture 1, which was never selected.
        ImageView mark = (ImageView) album.getView(1, first, parent).findViewById(R.id.iv_is_select);
        // The mark must show the unselected drawable, not the one left from picture 0.
        assertEquals(R.drawable.pic_unselect, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    /** A long text set again after it was expanded shows shrunk, and the button expands it. */
    @Test
    public void shrunkTextSetAgainExpandsOnTheNextTap() {
        ShinkTextView text = new ShinkTextView(RuntimeEnvironment.getApplication());
        TextView shrunk = (TextView) text.findViewById(R.id.tv_shrink_short);
        TextView whole = (TextView) text.findViewById(R.id.tv_shrink_long);
        // The short view is laid out lower than the long one, so the text counts as longer than
        // what is shown.
        shrunk.layout(0, 0, 300, 60); // as laid out: three lines shown of a longer text
        whole.layout(0, 0, 300, 200);
        text.setText("a long text");
        TextView more = (TextView) text.findViewById(R.id.bt_more);
        // The first tap expands the first text.
        more.performClick();
        // Setting a new text returns the view to its shrunk state.
        text.setText("another long text");
        // One tap must be enough to expand again.
        more.performClick();
        assertEquals(View.VISIBLE, whole.getVisibility());
    }

    /** A reused new-trend row, bound to a comment notice with neither comment nor trend, keeps no text of the last one. */
    @Test
    public void newTrendRowsKeepNoTextOfTheEntryBefore() {
        Context ctx = RuntimeEnvironment.getApplication();
        List<R_NewTrends.NewTrend> notices = JSON.parseArray("[{user:{},type:1,create_time:'',comment:{content:'great'},"
                + "status:{content:'a-trend'}},{user:{},type:1,create_time:''}]", R_NewTrends.NewTrend.class); // type 1: a comment
        NewTrendAdapter rows = new NewTrendAdapter(ctx, notices);
        ListView parent = new ListView(ctx);
        // Row 1 is bound into the view first built for row 0.
        View row = rows.getView(1, rows.getView(0, null, parent), parent);
        // Both texts must be empty, not "great" and "a-trend" left from row 0.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_original)).getText().toString());
    }

    /** Time-ago labels: each threshold, years by 365 days, and a noon server time read on the 24-hour clock. */
    @Test
    public void timeAgoThresholds() {
        Context ctx = RuntimeEnvironment.getApplication();
        // One day is 1440 minutes; each second subtracted below keeps a value just past its
        // threshold.
        long now = System.currentTimeMillis(), min = 60000L, day = 1440 * min;
        // A time one second ahead still shows "just now".
        assertEquals("just now", Tools.getDisplayDay(now + 1000, ctx));
        assertEquals("5 min ago", Tools.getDisplayDay(now - 5 * min - 1000, ctx));
        assertEquals("3 h ago", Tools.getDisplayDay(now - 180 * min - 1000, ctx));
        assertEquals("2 days ago", Tools.getDisplayDay(now - 2 * day - 1000, ctx));
        // 61 days reads as two months.
        assertEquals("2 months ago", Tools.getDisplayDay(now - 61 * day, ctx));
        // 800 days at 365 a year is 2.19, shown as two years.
        assertEquals("2 years ago", Tools.getDisplayDay(now - 800 * day, ctx));

        // Epoch milliseconds taken modulo a day give the time since UTC midnight, so this is
        // today's noon in UTC.
        long noon = now - (now % day) + 12 * 60 * min;
        // If noon is still ahead, yesterday's noon is used instead: at 08:00 UTC that is noon a
        // day back.
        noon = noon > now ? noon - day : noon;
        // HH is the 24-hour field, so noon formats as 12:00:00.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The string form, read as server time, must give the same label as the millisecond form.
        assertEquals(Tools.getDisplayDay(noon, ctx), Tools.getDisplayDay(utc.format(new Date(noon)), ctx));
    }
}
