/*
 * Shows one feed post, passed in the "trend" intent extra, as a header row above its comments and
 * lets the viewer like or unlike it, comment or reply, delete their own comments and delete the
 * post if they wrote it. Each server call builds a request bean, hands it to a model and calls
 * requestServerInfo(this); the answer comes back to paramIllegal, onFailure or onSuccess, which
 * tell the calls apart by the result bean's class. Likes change the shared `activity` bean and the
 * UI before the request, and the failure callbacks reverse that change. Leaving returns the
 * possibly changed post to the caller with a result code.
 */
package com.fenvino.app;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.fenvino.adapter.CommentAdapter;
import com.fenvino.adapter.PicTureAdapter;
import com.fenvino.adapter.bean.National;
import com.fenvino.bean.Activity;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Comment;
import com.fenvino.bean.R_Comments;
import com.fenvino.bean.R_DeleteComment;
import com.fenvino.bean.R_DeleteTrend;
import com.fenvino.bean.R_Like;
import com.fenvino.bean.R_UnLike;
import com.fenvino.bean.S_Comment;
import com.fenvino.bean.S_Comments;
import com.fenvino.bean.S_DeleteComment;
import com.fenvino.bean.S_DeleteTrend;
import com.fenvino.bean.S_Like;
import com.fenvino.bean.S_UnLike;
import com.fenvino.bean.UserInfo;
import com.fenvino.helper.Helper;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.DeleteCommentModel;
import com.fenvino.modelimpl.DeleteTrendModel;
import com.fenvino.modelimpl.Get_Comment_List_Model;
import com.fenvino.modelimpl.MyInfoGetModel;
import com.fenvino.modelimpl.SendCommentModel;
import com.fenvino.modelimpl.SendLikeModel;
import com.fenvino.modelimpl.SendUnLikeModel;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.DataTools;
import com.fenvino.utils.KeyBoardUtils;
import com.fenvino.utils.ScreenUtils;
import com.fenvino.utils.SkipCode;
import com.fenvino.utils.Tools;
import com.fenvino.view.NoScrollGridView;

/**
 * Acts as the callback for every model it starts and as the comment adapter's item-click listener,
 * so one set of callback methods serves all requests on this screen.
 */
public class B7_SingleTrend extends BaseActivity implements HttpReqCallBack, CommentAdapter.OnClickCommentItemListener {
    private ImageView iv_back;

    private TextView tv_title;
    private TextView tv_operate;

    /**
     * Inflated without a parent and added as the ListView header, so it is row 0 and comment rows
     * start at position 1; clicking it outside its child views makes the post author the reply
     * target.
     */
    View headerView;
    private ImageView iv_head;
    private TextView tv_nickname;
    private ImageView iv_sex;
    private ImageView iv_banner;
    private TextView tv_nation_lgz;
    private TextView tv_time;
    private TextView tv_distance;

    private ListView lv_comment;
    private CommentAdapter adapter;
    private ImageView iv_like_img;
    private TextView tv_like_count;
    private ImageView iv_comment;
    private ExpandableTextView tv_content;
    private NoScrollGridView gv_picture;

    private TextView tv_delete_comment;
    private TextView tv_cancel;
    private TextView tv_like_sum;
    private PopupWindow deletePopup;

    private EditText et_send_comment;
    private TextView tv_send_comment;

    /**
     * Post bean from the intent, shared by all handlers; like and unlike change its like_count and
     * liked in place, and it is what gets sent back in every result intent.
     */
    Activity activity;// 朋友圈实体
    R_Comments.Comment comment;
    private ImageView iv_send_comment;
    /**
     * Loaded again on each send; the callbacks stop it by detaching it from iv_send_comment.
     */
    public Animation animation;

    private TextView tv_delete;
    /**
     * Id of the comment the next send replies to; "" means a reply to the post itself. It starts
     * null, so a send before any click passes null, and sendComment resets it to "" after each
     * send.
     */
    public String reply_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_trend_content);

        // initView must run first, because initData sets listeners and text on the views it looks
        // up.
        initView();
        initData();
    }

    /************************************************************************************
     * @方法名	 initView  初始化控件
     ************************************************************************************/
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_operate = (TextView) findViewById(R.id.tv_operate);
        tv_like_sum = (TextView) findViewById(R.id.tv_like_sum);

        /************************************ Header *****************************************/
        lv_comment = (ListView) findViewById(R.id.lv_comment);
        headerView = LayoutInflater.from(this).inflate(R.layout.nearby_trends_content, null);
        // This listener is replaced in initData by OnHeadClickListener, so header clicks end up
        // setting the reply target.
        headerView.setOnClickListener(new MyOnClickListener());
        iv_head = (ImageView) headerView.findViewById(R.id.iv_head);
        tv_nickname = (TextView) headerView.findViewById(R.id.tv_nickname);
        iv_sex = (ImageView) headerView.findViewById(R.id.iv_sex);
        iv_banner = (ImageView) headerView.findViewById(R.id.iv_banner);
        tv_nation_lgz = (TextView) headerView.findViewById(R.id.tv_nation_lgz);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        tv_distance = (TextView) headerView.findViewById(R.id.tv_distance);
        iv_like_img = (ImageView) headerView.findViewById(R.id.iv_like_img);
        tv_like_count = (TextView) headerView.findViewById(R.id.tv_like_count);
        iv_comment = (ImageView) headerView.findViewById(R.id.iv_comment);
        tv_content = (ExpandableTextView) headerView.findViewById(R.id.expand_text_view);
        gv_picture = (NoScrollGridView) headerView.findViewById(R.id.gv_picture);
        tv_delete = (TextView) headerView.findViewById(R.id.tv_delete);
        // Added before initData calls setAdapter; on older Android versions a header could only be
        // added before an adapter was set.
        lv_comment.addHeaderView(headerView);
        lv_comment.setDivider(null);

        /********************************* SendComment **************************************/
        et_send_comment = (EditText) findViewById(R.id.et_send_comment);
        tv_send_comment = (TextView) findViewById(R.id.tv_send_comment);
        iv_send_comment = (ImageView) findViewById(R.id.iv_send_comment);
    }

    /************************************************************************************
     * @方法名	initData  初始化数据
     ************************************************************************************/
    private void initData() {
        // The logged-in user, read here to decide whether the delete-post button is shown.
        UserInfo userInfo = MyInfoGetModel.getUserInfo(this);

        // If the extra is missing, activity is null and the dereferences below throw.
        activity = getIntent().getParcelableExtra("trend");

        iv_back.setOnClickListener(new MyOnClickListener());
        iv_like_img.setOnClickListener(new MyOnClickListener());
        tv_like_sum.setOnClickListener(new MyOnClickListener());
        tv_send_comment.setOnClickListener(new MyOnClickListener());
        tv_delete.setOnClickListener(new MyOnClickListener());
        headerView.setOnClickListener(new OnHeadClickListener());
        iv_head.setOnClickListener(new MyOnClickListener());

        tv_title.setText(R.string.discover_comment);
        tv_operate.setVisibility(View.GONE);

        // Builds the like summary as the count followed by a suffix string; for like_count 3 the
        // text is "3" plus discover_like_count. refreshLikeUI rebuilds it the same way.
        tv_like_sum.setText(activity.like_count + "");
        tv_like_sum.append(getResources().getString(R.string.discover_like_count));

        /********************************* Header **********************************/
        BitmapUtil.displayhead(iv_head, activity.user.avatar, this);
        tv_nickname.setText(activity.user.note_name);
        iv_sex.setImageResource(DataTools.getSexImageByKey(activity.user.sex));
        iv_banner.setImageResource(National.getBanner(activity.user.country));
        tv_nation_lgz.setText(National.getCountry(activity.user.country));
        tv_time.setText(Tools.getDisplayDay(activity.create_time, this));
        tv_distance.setText(Tools.getDisplayDistance(Integer.valueOf(activity.distance), this));
        iv_like_img.setImageResource(DataTools.getLikeImage(activity.liked));
        // The header's own like count and comment icon are hidden because this page shows the
        // total in tv_like_sum and the comments as list rows.
        tv_like_count.setVisibility(View.GONE);
        iv_comment.setVisibility(View.GONE);

        tv_content.setText(activity.content);

        gv_picture.setAdapter(new PicTureAdapter(this, activity.pictures));

        // The delete button is only made visible here; for any other viewer it keeps the
        // visibility it has in the layout.
        if (userInfo.user_id.equals(activity.user.user_id)) {
            tv_delete.setVisibility(View.VISIBLE);
        }

        /********************************* ListView **********************************/
        adapter = new CommentAdapter(this, Get_Comment_List_Model.getAcache(this, activity.user.user_id));
        adapter.setCommentItem(this);
        lv_comment.setAdapter(adapter);

        // The comment list is fetched by the post's id.
        S_Comments bean = new S_Comments();
        bean.id = activity.id;
        Get_Comment_List_Model model = new Get_Comment_List_Model(this, bean);
        model.requestServerInfo(this);
    }

    /************************************************************************************
     * @方法名	OnClickListener  监听事件处理
     ************************************************************************************/
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.iv_back:
                // Hands the current post back with B7_RES_2 so the caller can pick up like
                // changes; onKeyDown does the same for the back key.
                Intent backIntent = new Intent();
                backIntent.putExtra("trend", activity);
                setResult(SkipCode.B7_RES_2, backIntent);
                finish();
                break;
            case R.id.tv_like_sum:
                loadToTrendLikes();
                break;
            case R.id.iv_like_img:
                like(activity);
                break;
            case R.id.tv_send_comment:
                sendComment();
                break;
            case R.id.iv_head:
                loadToUserInfo();
                break;
            case R.id.tv_delete:
                deleteTrend();
                break;
            default:
                break;
            }
        }
    }

    /************************************************************************************
     * @方法名	OnClickListener  监听事件处理
     ************************************************************************************/
    private class OnDeleteCommentClickListener implements View.OnClickListener {

        /**
         * The comment this popup acts on, captured when the popup is shown.
         */
        private R_Comments.Comment comment;

        public OnDeleteCommentClickListener(R_Comments.Comment comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_delete_comment:
                deleteComment(comment);
                break;
            default:
                break;
            }
            // Runs for both buttons, so cancel only closes the popup, and closing it triggers
            // PoponDismissListener to undo the dimming.
            deletePopup.dismiss();
        }
    }

    /************************************************************************************
     * @方法名	OnHeadClickListener  监听事件处理
     ************************************************************************************/
    private class OnHeadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            UserInfo info = activity.user;
            // An empty reply_id targets the post, and the hint names its author.
            reply_id = "";
            et_send_comment.setHint(getResources().getString(R.string.str_replay) + info.note_name);
        }
    }

    /************************************************************************************
     * @方法名	   showDeleteComment  弹出删除评论窗口
     ************************************************************************************/
    private void showDeleteComment(R_Comments.Comment comment) {
        // Dims the window to half alpha; PoponDismissListener sets it back to 1 when the popup
        // closes.
        ScreenUtils.backgroundAlpha(0.5f, B7_SingleTrend.this);

        // The popup and its two buttons are built on the first call only and reused after that.
        if (deletePopup == null) {
            View showPupView = LayoutInflater.from(this).inflate(R.layout.discover_delete_pop, null);
            int width = Helper.getInstance().getScreen_width(this);
            // Width is four fifths of the screen; on a 1080-pixel-wide screen, 1080 * 4 / 5 = 864.
            deletePopup = new PopupWindow(showPupView, width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background is what lets outside touches and the back key close a
            // PopupWindow on older Android versions.
            deletePopup.setBackgroundDrawable(new BitmapDrawable());
            deletePopup.setOutsideTouchable(true);
            deletePopup.setTouchable(true);
            deletePopup.setFocusable(true);
            deletePopup.update();
            showPupView.setFocusableInTouchMode(true);

            deletePopup.setOnDismissListener(new PoponDismissListener());

            tv_delete_comment = (TextView) showPupView.findViewById(R.id.tv_delete_comment);
            tv_cancel = (TextView) showPupView.findViewById(R.id.tv_cancel);
        }
        // Both listeners are set anew on each show because the popup is reused; they must carry
        // the comment just clicked, not the one from an earlier show.
        tv_delete_comment.setOnClickListener(new OnDeleteCommentClickListener(comment));
        tv_cancel.setOnClickListener(new OnDeleteCommentClickListener(comment));

        // Anchored to the content view and shown at the bottom of the screen.
        deletePopup.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    private class PoponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            ScreenUtils.backgroundAlpha(1f, B7_SingleTrend.this);
        }
    }

    /************************************************************************************
     * @方法名	 to TrendLikes 跳转点赞列表页面
     ************************************************************************************/
    private void loadToTrendLikes() {
        // Reuses the incoming intent, so the target still carries the "trend" extra besides the
        // "activity" and "id" extras added here.
        Intent intent = getIntent();
        intent.putExtra("activity", "B7");
        intent.putExtra("id", activity.id);
        intent.setClass(B7_SingleTrend.this, B8_TrendLikes.class);
        startActivity(intent);
    }

    /************************************************************************************
     * @方法名	 sendComment 发送评论
     ************************************************************************************/
    private void sendComment() {
        // Swaps the send text for the animated icon; the R_Comment branches of the callbacks swap
        // them back.
        tv_send_comment.setVisibility(View.INVISIBLE);
        iv_send_comment.setVisibility(View.VISIBLE);
        // 播放动画
        animation = AnimationUtils.loadAnimation(this, R.anim.submit_anim);
        iv_send_comment.startAnimation(animation);

        S_Comment bean = new S_Comment();
        bean.id = activity.id;
        bean.content = et_send_comment.getText().toString();
        // Either "" for a reply to the post, a comment id set by a row click, or null if nothing
        // was clicked yet.
        bean.reply_id = reply_id;
        bean.content = et_send_comment.getText().toString();
        SendCommentModel model = new SendCommentModel(this, bean);
        model.requestServerInfo(this);

        // Clears the input and the reply hint at once, before the server answers. If the send
        // fails, the typed text is lost. reply_id is reset with them.
        reply_id = "";
        et_send_comment.setText("");
        et_send_comment.setHint("");
        // Closes the soft keyboard once the input has been cleared.
        KeyBoardUtils.closeKeybord(et_send_comment, B7_SingleTrend.this);
    }

    /************************************************************************************
     * @方法名	  UserInfo页面
     ************************************************************************************/
    private void loadToUserInfo() {
        Intent intent = new Intent();
        // Opens the profile of the post's author, not of the viewer.
        intent.putExtra("userinfo", activity.user);
        intent.setClass(B7_SingleTrend.this, A2_UserInfoActivity.class);
        startActivity(intent);
    }

    /************************************************************************************
     * @方法名	like  点赞处理
     ************************************************************************************/
    private void like(Activity activity) {
        // Only liked == 1 counts as liked; any other value leads to sendLike.
        if (activity.liked == 1) {
            this.sendUnLike(activity);
        } else {
            this.sendLike(activity);
        }
    }

    /************************************************************************************
     * @方法名   	sendLike 点赞
     ************************************************************************************/
    private void sendLike(Activity bean) {
        S_Like s_Like = new S_Like();
        s_Like.activity = bean;
        // The count and icon change before the request; paramIllegal and onFailure reverse it if
        // the server rejects the like.
        refreshLike(bean);
        SendLikeModel model = new SendLikeModel(this, s_Like);
        model.requestServerInfo(this);
    }

    /************************************************************************************
     * @方法名   	sendUnLike  取消点赞
     ************************************************************************************/
    private void sendUnLike(Activity bean) {
        S_UnLike s_UnLike = new S_UnLike();
        s_UnLike.activity = bean;
        // Acts on the activity field rather than on bean; like() passes that same field, so both
        // name one object.
        refreshUnLike();
        SendUnLikeModel model = new SendUnLikeModel(this, s_UnLike);
        model.requestServerInfo(this);
    }

    /************************************************************************************
     * @方法名   refreshLike 	 更新为已点赞
     ************************************************************************************/
    private void refreshLike(Activity bean) {
        // Adds one and marks liked; a count of 4 becomes 5. It is also the rollback for a failed
        // unlike.
        bean.like_count = bean.like_count + 1;
        bean.liked = 1;
        refreshLikeUI();
    }

    /************************************************************************************
     * @方法名   	refreshUnLike 	 更新为未点赞
     ************************************************************************************/
    private void refreshUnLike() {
        // Takes one away and marks not liked; a count of 5 becomes 4. It is also the rollback for
        // a failed like.
        activity.like_count = activity.like_count - 1;
        activity.liked = 0;
        refreshLikeUI();
    }

    /************************************************************************************
     * @方法名   	refreshLikeUI  UI前端点赞更新
     ************************************************************************************/
    private void refreshLikeUI() {
        iv_like_img.setImageResource(DataTools.getLikeImage(activity.liked));
        // tv_like_count stays hidden on this page but is kept in step; the visible total is
        // tv_like_sum.
        tv_like_count.setText(activity.like_count + "");
        tv_like_sum.setText(activity.like_count + "");
        tv_like_sum.append(getResources().getString(R.string.discover_like_count));
    }

    /************************************************************************************
     * @方法名   	deleteComment  删除评论内容
     ************************************************************************************/
    private void deleteComment(R_Comments.Comment comment) {
        // Nothing changes locally here; the row is removed only in onSuccess when R_DeleteComment
        // returns.
        S_DeleteComment s_delComment = new S_DeleteComment();
        s_delComment.comment = comment;
        DeleteCommentModel model = new DeleteCommentModel(this, s_delComment);
        model.requestServerInfo(this);
    }

    /************************************************************************************
     * @方法名	 DeleteTrend 删除动态
     ************************************************************************************/
    private void deleteTrend() {
        // Sent without confirmation; the screen closes only after an R_DeleteTrend success.
        S_DeleteTrend bean = new S_DeleteTrend();
        bean.id = activity.id;
        DeleteTrendModel model = new DeleteTrendModel(this, bean);
        model.requestServerInfo(this);
    }

    /************************************************************************************
     * @方法名	paramIllegal   参数异常处理
     ************************************************************************************/
    @Override
    public void paramIllegal(String msg, R_BaseBean result) {
        // Reverses the early like change: a rejected like is undone with refreshUnLike, a rejected
        // unlike is redone with refreshLike, and a rejected comment brings back the send button.
        if (result instanceof R_Like) {
            refreshUnLike();
        } else if (result instanceof R_UnLike) {
            refreshLike(activity);
        } else if (result instanceof R_Comment) {
            tv_send_comment.setVisibility(View.VISIBLE);
            iv_send_comment.setVisibility(View.GONE);
            // Detaching the animation stops the spinning icon that sendComment started.
            iv_send_comment.setAnimation(null);
        }
    }

    /************************************************************************************
     * @方法名	onFailure  异常处理
     ************************************************************************************/
    @Override
    public void onFailure(int error, String message, R_BaseBean resultBean) {
        // 失败
        if (resultBean instanceof R_Like) {
            // Same rollback as paramIllegal, so a network or server error leaves the like state as
            // it was before the click.
            refreshUnLike();
        } else if (resultBean instanceof R_UnLike) {
            refreshLike(activity);
        } else if (resultBean instanceof R_Comment) {
            tv_send_comment.setVisibility(View.VISIBLE);
            iv_send_comment.setVisibility(View.GONE);
            iv_send_comment.setAnimation(null);
        }
    }

    /************************************************************************************
     * @方法名	onSuccess  成功后的处理
     ************************************************************************************/
    @Override
    public void onSuccess(R_BaseBean resultBean) {
        // R_Comments replaces the whole list, including the cached one set in initData; R_Comment
        // adds a single new row.
        if (resultBean instanceof R_Comments) {
            adapter.setData((R_Comments) resultBean);
        } else if (resultBean instanceof R_Comment) {
            R_Comments.Comment comment = ((R_Comment) resultBean).result;
            adapter.setItem(comment);

            // Scrolls to the new comment. The header is row 0, so the comment adapter's count is
            // the last row.
            lv_comment.setSelection(adapter.getCount());
            tv_send_comment.setVisibility(View.VISIBLE);
            iv_send_comment.setVisibility(View.GONE);
            iv_send_comment.setAnimation(null);
        } else if (resultBean instanceof R_DeleteComment) {
            R_DeleteComment result = ((R_DeleteComment) resultBean);
            // Removes the row using the comment the server sent back in the result.
            adapter.removeItem(result.comment);
        } else if (resultBean instanceof R_DeleteTrend) {
            Intent intent = new Intent();
            intent.putExtra("trend", activity);
            // B7_RES_1 tells the caller that the post in the intent was deleted, unlike B7_RES_2
            // from the back paths.
            setResult(SkipCode.B7_RES_1, intent);
            finish();
        }
    }

    /************************************************************************************
     * @方法名	setOnClickCommentItemListener  ListView监听事件处理
     ************************************************************************************/
    @Override
    public void setOnClickCommentItemListener(R_Comments.Comment comment) {
        // A click on the viewer's own comment offers deletion; any other comment becomes the reply
        // target.
        UserInfo info = comment.user;
        UserInfo myInfo = MyInfoGetModel.getUserInfo(this);

        if (info.user_id.equals(myInfo.user_id)) {
            showDeleteComment(comment);
        } else {
            reply_id = comment.id;

            // The hint is the reply string followed by that commenter's note_name, matching the
            // header click's hint for the post author.
            et_send_comment.setHint(getResources().getString(R.string.str_replay) + info.note_name);
        }
    }

    /************************************************************************************
     * @方法名	onKeyDown  退出操作
     ************************************************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack;
        // Handles the back key like the back icon, returning true so the default back handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent backIntent = new Intent();
            backIntent.putExtra("trend", activity);
            setResult(SkipCode.B7_RES_2, backIntent);
            finish();
            isBack = true;
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }
}
