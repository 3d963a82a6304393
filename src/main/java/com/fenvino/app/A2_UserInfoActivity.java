/*
 * Shows another user's profile, offers actions on that user, and sends each action to the server.
 * onCreate binds the views, then initData reads the "userinfo" extra, draws any copy cached in
 * MessageService, and asks the server for a fresh profile. The activity is the HttpReqCallBack for
 * every request it sends, so onSuccess, onFailure and paramIllegal tell the replies apart by
 * result type. Three popups are built on first use and then reused. Each one dims the window
 * through ScreenUtils.backgroundAlpha, and poponDismissListener restores full brightness when it
 * closes.
 */
package com.fenvino.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvino.adapter.bean.MotherLgz;
import com.fenvino.adapter.bean.National;
import com.fenvino.bean.Activity;
import com.fenvino.bean.R_AddFriend;
import com.fenvino.bean.R_Add_Black;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Black;
import com.fenvino.bean.R_DeleteFriend;
import com.fenvino.bean.R_OtherUserInfo;
import com.fenvino.bean.R_Report;
import com.fenvino.bean.S_AddFriend;
import com.fenvino.bean.S_Black;
import com.fenvino.bean.S_DeleteFriend;
import com.fenvino.bean.S_OtherUserInfo;
import com.fenvino.bean.S_Report;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.helper.Helper;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.AddFriendModel;
import com.fenvino.modelimpl.Add_Black_Model;
import com.fenvino.modelimpl.DeleteFriendModel;
import com.fenvino.modelimpl.Get_Other_UserInfo_Model;
import com.fenvino.modelimpl.MyInfoGetModel;
import com.fenvino.modelimpl.Report_User_Model;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.DataTools;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.MyDialog;
import com.fenvino.utils.PopToast;
import com.fenvino.utils.ScreenUtils;
import com.fenvino.utils.SkipCode;
import com.fenvino.view.RoundImageView;

import java.util.ArrayList;

/**
 * 周边中点击用户头像显示的用户信息
 *
 */
public class A2_UserInfoActivity extends BaseActivity implements
        HttpReqCallBack {

    private TextView tv_title;
    private TextView tv_operate;
    private ImageView iv_operate;
    private RoundImageView iv_head;
    private TextView tv_national;
    private ImageView iv_national;
    private TextView tv_nickname;
    private ImageView iv_sex;
    private TextView tv_age;
    private TextView tv_activity_count;
    private TextView tv_user_id;
    private TextView tv_language;
    private TextView tv_description;
    private TextView tv_trend_content;
    private TextView tv_chat;
    private TextView tv_add_friend;
    private TextView tv_reportandblack;
    private ImageView iv_trend_img;
    private ImageView iv_back;
    private LinearLayout ll_activites;
    private LinearLayout ll_title;
    private TextView tv_address;
    private LinearLayout ll_operate;
    private TextView tv_setting_note;
    private TextView tv_delete_friend;

    /**
     * Holds the note and delete menu. It is created on the first showFriendHandlePop call, so
     * addNote and deleteFriend can only run after that call has built it.
     */
    private PopupWindow friendHandlePop;


    /**
     * Comes from the "userinfo" intent extra, and every request reads its user_id. After a friend
     * is deleted, onSuccess replaces it with the contact row read back from MessageService.
     */
    UserInfo userInfo;
    private MessageService service;
    /**
     * Holds the first-level menu with the report and block choices. It is built in
     * showReportOrBlackPop, which must run before showReportPop or showBlackDialog dismiss it.
     */
    private PopupWindow reportOrBlack;
    private TextView iv_report;
    private TextView iv_black;
    /**
     * Holds the list of report reasons. ReportUser dismisses it, which is safe because only the
     * buttons inside this popup call ReportUser.
     */
    private PopupWindow reportPop;
    private TextView iv_harass;
    private TextView iv_unsuitable;
    private TextView iv_embezzle;
    private TextView iv_waste;
    private TextView iv_erotica;
    /**
     * Stays -1 until a reason button sets it to a value from 0 to 4. ReportUser passes it to
     * DataTools.reportCode.
     */
    private int report_type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById returns nothing until the
        // content view exists.
        setContentView(R.layout.nearby_userinfo_layout);

        // initView must run first, because initData attaches listeners to the views that initView
        // looks up.
        initView();
        initData();
    }

    /**
     * 初始化显示的组件
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_operate = (TextView) findViewById(R.id.tv_operate);
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_head = (RoundImageView) findViewById(R.id.iv_head);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        iv_national = (ImageView) findViewById(R.id.iv_national);
        tv_national = (TextView) findViewById(R.id.tv_national);
        tv_activity_count = (TextView) findViewById(R.id.tv_activity_count);
        tv_user_id = (TextView) findViewById(R.id.tv_user_id);
        tv_language = (TextView) findViewById(R.id.tv_language);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_trend_content = (TextView) findViewById(R.id.tv_trend_content);

        tv_chat = (TextView) findViewById(R.id.tv_chat);
        tv_add_friend = (TextView) findViewById(R.id.tv_add_friend);
        tv_reportandblack = (TextView) findViewById(R.id.tv_reportandblack);
        iv_trend_img = (ImageView) findViewById(R.id.iv_trend_img);
        ll_activites = (LinearLayout) findViewById(R.id.ll_activites);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_operate = (LinearLayout) findViewById(R.id.ll_operate);
    }

    /**
     * 初始化显示的数据并联网获取数据
     */
    private void initData() {
        tv_title.setText(R.string.nearby_data);
        // The title bar shows the operate icon instead of operate text. initUserInfo may hide the
        // icon again once it knows whether the user is a friend.
        tv_operate.setVisibility(View.GONE);
        iv_operate.setVisibility(View.VISIBLE);
        // Each view gets its own MyOnClickListener instance, but all of them share the one switch
        // on the view id.
        iv_back.setOnClickListener(new MyOnClickListener());
        iv_operate.setOnClickListener(new MyOnClickListener());
        iv_head.setOnClickListener(new MyOnClickListener());
        tv_chat.setOnClickListener(new MyOnClickListener());
        tv_add_friend.setOnClickListener(new MyOnClickListener());
        tv_reportandblack.setOnClickListener(new MyOnClickListener());
        ll_activites.setOnClickListener(new MyOnClickListener());

        // The extra must be present, because the next lines read userInfo.user_id with no null
        // check.
        userInfo = getIntent().getParcelableExtra("userinfo");
        service = new MessageService(this);
        // The cache is looked up by the pair of the viewed user's id and the signed-in user's id.
        // A hit is drawn at once, so the screen is filled before the network reply comes back.
        UserInfo myinfo = MyInfoGetModel.getUserInfo(A2_UserInfoActivity.this);
        UserInfo cachedUserInfo = service.getUserInfo(userInfo.user_id, myinfo.user_id);
        if (cachedUserInfo != null) {
            initUserInfo(cachedUserInfo);
        }
        // The reply comes back through onSuccess as an R_OtherUserInfo. It draws over the cached
        // values and also fills in the latest activity.
        S_OtherUserInfo s_info = new S_OtherUserInfo();
        s_info.id = userInfo.user_id;
        Get_Other_UserInfo_Model model = new Get_Other_UserInfo_Model(
                A2_UserInfoActivity.this, s_info);
        model.requestServerInfo(A2_UserInfoActivity.this);
    }

    /**
     * Handles clicks on the main screen and on the items inside reportOrBlack and reportPop, which
     * are wired up after those popups are inflated.
     */
    private class MyOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_head:
                    showBigImage();
                    break;
                case R.id.iv_back:
                    A2_UserInfoActivity.this.finish();
                    break;
                case R.id.ll_activites:
                    loadToUserActivites();
                    break;
                // The five report reasons map to codes 0 to 4 in this order. For example, tapping
                // iv_waste stores 3 and then sends the report, which reads that value.
                case R.id.iv_harass:
                    report_type = 0;
                    ReportUser();
                    break;

                case R.id.iv_unsuitable:
                    report_type = 1;
                    ReportUser();
                    break;

                case R.id.iv_embezzle:
                    report_type = 2;
                    ReportUser();
                    break;

                case R.id.iv_waste:
                    report_type = 3;
                    ReportUser();
                    break;

                case R.id.iv_erotica:
                    report_type = 4;
                    ReportUser();
                    break;

                // Opens the reason list. showReportPop first closes the report-or-block menu.
                case R.id.iv_report:
                    showReportPop();
                    break;

                case R.id.iv_black:
                    showBlackDialog();
                    break;
                case R.id.tv_chat:
                    loadToChat();
                    break;
                case R.id.tv_add_friend:
                    addFriend();
                    break;
                case R.id.tv_reportandblack:
                    showReportOrBlackPop();
                    break;
                case R.id.iv_operate:
                    showFriendHandlePop();
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * 跳转到私信界面
     */
    private void loadToChat() {
        // Reuses the intent that started this screen, so its existing extras, such as "userinfo",
        // travel to the chat screen along with target_uid.
        Intent intent = getIntent();
        intent.putExtra("target_uid", userInfo.user_id);
        intent.setClass(A2_UserInfoActivity.this, C1_ChatActivity.class);
        startActivity(intent);
    }

    /**
     * 显示大图界面
     */
    private void showBigImage() {
        // The image viewer takes a list, so the single avatar URL is wrapped in a one-item list
        // and shown from index 0.
        ArrayList<String> pictures = new ArrayList<String>();
        pictures.add(userInfo.avatar);
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putStringArrayListExtra("image_urls", pictures);
        intent.putExtra("image_index", 0);
        startActivity(intent);
    }

    /**
     * 联网添加好友
     */
    private void addFriend() {
        // Any reply is an R_AddFriend. On success it shows a toast, and on failure or an illegal
        // parameter it shows a dialog.
        S_AddFriend friend = new S_AddFriend();
        friend.id = userInfo.user_id;
        AddFriendModel model = new AddFriendModel(A2_UserInfoActivity.this,
                friend);
        model.requestServerInfo(A2_UserInfoActivity.this);
    }

    /**
     * 拉黑用户的请求
     */
    private void getReportFriend() {
        // Sends the block request for the viewed user. It is reached only from the positive button
        // of the dialog built in showBlackDialog.
        S_Black r_Black = new S_Black();
        r_Black.id = userInfo.user_id;
        Add_Black_Model model = new Add_Black_Model(A2_UserInfoActivity.this,
                r_Black);
        model.requestServerInfo(A2_UserInfoActivity.this);
    }

    /**
     * 举报用户的请求
     */
    private void ReportUser() {
        // The report type is always DataTools.reportType(0), while the code depends on the reason
        // the user tapped.
        S_Report s_Report = new S_Report();
        s_Report.id = userInfo.user_id;
        s_Report.type = DataTools.reportType(0);
        s_Report.code = DataTools.reportCode(report_type);
        Report_User_Model model = new Report_User_Model(
                A2_UserInfoActivity.this, s_Report);
        model.requestServerInfo(A2_UserInfoActivity.this);
        reportPop.dismiss();
    }

    /**
     * 跳转到好友的动态
     */
    private void loadToUserActivites() {
        // The "activity" extra with value "A2" tells the trends screen which screen opened it.
        // "id" names the user whose trends are shown.
        Intent intent = new Intent();
        intent.putExtra("activity", "A2");
        intent.putExtra("id", userInfo.user_id);
        intent.setClass(A2_UserInfoActivity.this, A3_UserTrendsActivity.class);
        startActivity(intent);
    }

    /**
     * 显示好友操作的pop
     */
    @SuppressLint("NewApi")
    private void showFriendHandlePop() {
        // The window is dimmed before the popup appears. Dismissing the popup calls
        // poponDismissListener, which sets the alpha back to 1.
        ScreenUtils.backgroundAlpha(0.5f, A2_UserInfoActivity.this);
        // The popup is built and wired only once. Later calls skip straight to showing it again.
        if (friendHandlePop == null) {
            View showPupView = LayoutInflater.from(A2_UserInfoActivity.this)
                    .inflate(R.layout.nearby_friend_handle, null);
            friendHandlePop = new PopupWindow(showPupView,
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A PopupWindow needs a background drawable for outside touches and the back key to
            // dismiss it on older Android versions.
            friendHandlePop.setBackgroundDrawable(new BitmapDrawable());
            friendHandlePop.setOutsideTouchable(true);
            friendHandlePop.setTouchable(true);
            friendHandlePop.setFocusable(true);
            friendHandlePop.update();
            showPupView.setFocusableInTouchMode(true);
            friendHandlePop.setOnDismissListener(new poponDismissListener());
            tv_setting_note = (TextView) showPupView
                    .findViewById(R.id.tv_setting_note);
            tv_delete_friend = (TextView) showPupView
                    .findViewById(R.id.tv_delete_friend);
            tv_setting_note.setOnClickListener(new FriendHandleOnClickListener());
            tv_delete_friend.setOnClickListener(new FriendHandleOnClickListener());
        }
        // The popup's top-left corner is placed at the bottom-right corner of the title bar. For
        // example, a bar at (0, 50) that is 1080 wide and 120 high puts it at (1080, 170).
        int[] location = new int[2];
        ll_title.getLocationOnScreen(location);
        friendHandlePop.showAtLocation(ll_title, Gravity.NO_GRAVITY,
                location[0] + ll_title.getWidth(), location[1] + ll_title.getHeight()
        );
    }

    /**
     * Handles the two items in friendHandlePop. Both actions dismiss that popup when they finish.
     */
    private class FriendHandleOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_setting_note:
                    addNote();
                    break;
                case R.id.tv_delete_friend:
                    deleteFriend();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 给好友起备注名
     */
    private void addNote() {
        // Reuses the launching intent and attaches the current userInfo. onActivityResult reads
        // the new note name when A4_AddNoteActivity returns A4_RES_1.
        Intent intent = getIntent();
        intent.setClass(A2_UserInfoActivity.this, A4_AddNoteActivity.class);
        intent.putExtra("userinfo", userInfo);
        startActivityForResult(intent, SkipCode.A2_REQ_A4);
        friendHandlePop.dismiss();
    }

    /**
     * 删除好友
     */
    private void deleteFriend() {
        // A successful reply arrives as an R_DeleteFriend. onSuccess then reloads the contact from
        // the local store and draws it again.
        S_DeleteFriend s_DeleteFriend = new S_DeleteFriend();
        s_DeleteFriend.id = userInfo.user_id;
        DeleteFriendModel model = new DeleteFriendModel(
                A2_UserInfoActivity.this, s_DeleteFriend);
        model.requestServerInfo(A2_UserInfoActivity.this);
        friendHandlePop.dismiss();
    }

    /**
     * 显示举报或者拉黑的pop
     */
    private void showReportOrBlackPop() {
        ScreenUtils.backgroundAlpha(0.5f, A2_UserInfoActivity.this);

        // If the menu is already showing, it is closed first, so showAtLocation is never called on
        // a popup that is already visible.
        if (reportOrBlack != null && reportOrBlack.isShowing()) {
            reportOrBlack.dismiss();
        }
        if (reportOrBlack == null) {
            View showPupView = LayoutInflater.from(A2_UserInfoActivity.this)
                    .inflate(R.layout.nearby_report_or_black, null);
            // The popup is four fifths of the screen width. A 1080-pixel screen gives 1080 * 4 / 5
            // = 864.
            reportOrBlack = new PopupWindow(showPupView, Helper.getInstance()
                    .getScreen_width(this) * 4 / 5, LayoutParams.WRAP_CONTENT);
            reportOrBlack.setBackgroundDrawable(new BitmapDrawable());
            reportOrBlack.setOutsideTouchable(true);
            reportOrBlack.setTouchable(true);
            reportOrBlack.setFocusable(true);
            reportOrBlack.update();
            showPupView.setFocusableInTouchMode(true);
            reportOrBlack.setOnDismissListener(new poponDismissListener());
            iv_report = (TextView) showPupView.findViewById(R.id.iv_report);
            iv_black = (TextView) showPupView.findViewById(R.id.iv_black);

            iv_report.setOnClickListener(new MyOnClickListener());
            iv_black.setOnClickListener(new MyOnClickListener());
        }
        // Centered on the activity's content view, so it does not depend on where the tapped
        // button sits.
        reportOrBlack.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content),
                Gravity.CENTER, 0, 0);
    }

    /**
     * 显示举报的pop
     */
    private void showReportPop() {
        // The first menu is closed before dimming, because its dismiss listener sets the alpha
        // back to 1. The next line then dims the window again for the reason list.
        reportOrBlack.dismiss();
        ScreenUtils.backgroundAlpha(0.5f, A2_UserInfoActivity.this);
        if (reportPop == null) {
            View showPupView = LayoutInflater.from(A2_UserInfoActivity.this)
                    .inflate(R.layout.nearby_report, null);
            reportPop = new PopupWindow(showPupView, Helper.getInstance()
                    .getScreen_width(this) * 4 / 5, LayoutParams.WRAP_CONTENT);
            reportPop.setBackgroundDrawable(new BitmapDrawable());
            reportPop.setOutsideTouchable(true);
            reportPop.setTouchable(true);
            reportPop.setFocusable(true);
            reportPop.update();
            showPupView.setFocusableInTouchMode(true);
            reportPop.setOnDismissListener(new poponDismissListener());
            iv_harass = (TextView) showPupView.findViewById(R.id.iv_harass);
            iv_unsuitable = (TextView) showPupView
                    .findViewById(R.id.iv_unsuitable);
            iv_embezzle = (TextView) showPupView.findViewById(R.id.iv_embezzle);
            iv_waste = (TextView) showPupView.findViewById(R.id.iv_waste);
            iv_erotica = (TextView) showPupView.findViewById(R.id.iv_erotica);

            iv_harass.setOnClickListener(new MyOnClickListener());
            iv_unsuitable.setOnClickListener(new MyOnClickListener());
            iv_embezzle.setOnClickListener(new MyOnClickListener());
            iv_waste.setOnClickListener(new MyOnClickListener());
            iv_erotica.setOnClickListener(new MyOnClickListener());
        }
        reportPop.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content),
                Gravity.CENTER, 0, 0);
    }

    /**
     * 显示拉黑的dialog
     */
    private void showBlackDialog() {
        ScreenUtils.backgroundAlpha(0.5f, A2_UserInfoActivity.this);
        reportOrBlack.dismiss();
        // Both dialog buttons close the dialog and restore full brightness. Only the positive
        // button goes on to send the block request.
        final MyDialog dialog = new MyDialog(A2_UserInfoActivity.this,
                R.string.nearby_to_black_alert, true, true);
        dialog.show();
        dialog.negative.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ScreenUtils.backgroundAlpha(1f, A2_UserInfoActivity.this);
            }
        });

        dialog.positive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ScreenUtils.backgroundAlpha(1f, A2_UserInfoActivity.this);
                getReportFriend();
            }
        });
    }

    /**
     * Runs three times: for the cached copy, for the server reply, and for the contact reloaded
     * after a delete. A value of 1 for is_friend swaps the add button for the more icon. On the
     * user's own profile, the operate icon and the action row are hidden whatever the friend state
     * is.
     */
    private void initUserInfo(UserInfo userInfo) {
        UserInfo myInfo = MyInfoGetModel.getUserInfo(A2_UserInfoActivity.this);
        // 显示用户头像
        BitmapUtil.displayhead(iv_head, userInfo.avatar, A2_UserInfoActivity.this);
        // 显示是否好友
        if (userInfo.is_friend.intValue() == 1) {
            tv_add_friend.setVisibility(View.GONE);
            iv_operate.setVisibility(View.VISIBLE);
            iv_operate.setImageResource(R.drawable.chat_more);
        } else {
            iv_operate.setVisibility(View.GONE);
            tv_add_friend.setVisibility(View.VISIBLE);
        }
        // This check runs after the friend branch, so it wins over that branch when the viewed
        // user is the signed-in user.
        if (userInfo.user_id.equals(myInfo.user_id)) {
            iv_operate.setVisibility(View.GONE);
            ll_operate.setVisibility(View.GONE);
        }
        // 显示用户昵称
        tv_nickname.setText(userInfo.note_name);
        // 显示国籍
        tv_national.setText(National.getCountry(userInfo.country));
        // 显示国旗
        iv_national.setImageResource(National.getBanner(userInfo.country));
        // 显示性别
        iv_sex.setImageResource(DataTools.getSexImageByKey(userInfo.sex));
        // 显示年龄
        tv_age.setText(userInfo.age);
        // 显示动态
        tv_activity_count.setText("" + userInfo.activities_count);
        // 显示id
        tv_user_id.setText(userInfo.id);
        // 显示母语
        tv_language.setText(MotherLgz.getMotherLanguage(userInfo.language));
        // 显示自我描述
        tv_description.setText(userInfo.description);
        // 显示地址
        tv_address.setText(userInfo.address);
    }

    /**
     * Does nothing when the activity is null. When the activity has several pictures, only the
     * first one is loaded into the preview image.
     */
    private void initActivity(Activity activity) {
        if (activity != null) {
            tv_trend_content.setText(activity.content);
            if (activity.pictures != null && activity.pictures.size() > 0) {
                String uri = activity.pictures.get(0);
                BitmapUtil.displayhead(iv_trend_img, uri, this);
            }
        }
    }

    /**
     * Shared by all three popups. It undoes the dimming each one applies before it is shown.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            ScreenUtils.backgroundAlpha(1f, A2_UserInfoActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The nickname is updated only for the note screen's request code together with its
        // A4_RES_1 result. It reads the "new_notename" extra from the returned data.
        if (requestCode == SkipCode.A2_REQ_A4
                && resultCode == SkipCode.A4_RES_1) {
            tv_nickname.setText(data.getStringExtra("new_notename"));
        }
    }

    /**
     * Only add-friend replies are shown here. A reply whose message_code equals
     * CodeUtils.LOGIN_KEY_LOSE produces no dialog.
     */
    @Override
    public void paramIllegal(String msg, R_BaseBean result) {
        if (result instanceof R_AddFriend) {
            if (result.message_code != CodeUtils.LOGIN_KEY_LOSE) {
                showDialog(A2_UserInfoActivity.this, msg, false, true);
            }
        }

    }

    /**
     * Failures of every other request type are dropped without any message to the user.
     */
    @Override
    public void onFailure(int error, String msg, R_BaseBean result) {
        if (result instanceof R_AddFriend) {
            showDialog(A2_UserInfoActivity.this, msg, false, true);
        }
    }

    /**
     * Sorts replies by their result type. Every action reply shows the same nearby_add_success
     * toast. The R_Black and R_DeleteFriend replies also broadcast MESSAGE_RECEIVED_CONTACTS, so
     * contact lists elsewhere can reload.
     */
    @Override
    public void onSuccess(R_BaseBean result) {
        if (result instanceof R_OtherUserInfo) {
            R_OtherUserInfo r_info = (R_OtherUserInfo) result;
            initUserInfo(r_info.result.user);
            initActivity(r_info.result.activity);
        } else if (result instanceof R_AddFriend) {
            new PopToast(A2_UserInfoActivity.this, getResources().getString(
                    R.string.nearby_add_success));
        } else if (result instanceof R_Add_Black) {
            new PopToast(A2_UserInfoActivity.this, getResources().getString(
                    R.string.nearby_add_success));
        } else if (result instanceof R_Report) {
            new PopToast(A2_UserInfoActivity.this, getResources().getString(
                    R.string.nearby_add_success));
        } else if (result instanceof R_Black) {
            new PopToast(A2_UserInfoActivity.this, getResources().getString(
                    R.string.nearby_add_success));
            Intent msgIntent = new Intent();
            msgIntent.setAction(GlobalTools.MESSAGE_RECEIVED_CONTACTS);
            sendBroadcast(msgIntent);
        } else if (result instanceof R_DeleteFriend) {
            new PopToast(A2_UserInfoActivity.this, getResources().getString(
                    R.string.nearby_add_success));
            UserInfo myInfo = MyInfoGetModel
                    .getUserInfo(A2_UserInfoActivity.this);
            // After a delete, the profile is read back with getContact, using the same id pair as
            // the cache lookup in initData. It is then drawn again, so the friend controls match
            // the new state.
            service = new MessageService(A2_UserInfoActivity.this);
            userInfo = service.getContact(userInfo.user_id, myInfo.user_id);
            initUserInfo(userInfo);

            Intent msgIntent = new Intent();
            msgIntent.setAction(GlobalTools.MESSAGE_RECEIVED_CONTACTS);
            sendBroadcast(msgIntent);
        }
    }

}
