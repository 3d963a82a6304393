/*
 * Shows a pull-to-refresh list of nearby users, filtered by sex, age band and country through a
 * popup. Each resume re-reads the cached "position_setting" flag: when it is set the list is
 * refreshed, otherwise the list is emptied and an alert background shown. The popups and the
 * country picker only change the fields sex, age_area and national_flag and their labels.
 * getNearbyInfo turns those fields into an S_NearbyInfo request, and the HttpReqCallBack methods
 * load the reply into the adapter and stop the refresh indicator. Tapping a row opens
 * A2_UserInfoActivity for that user.
 */
package com.fenvino.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvino.adapter.NearbyAdapter;
import com.fenvino.adapter.bean.National;
import com.fenvino.app.A2_UserInfoActivity;
import com.fenvino.app.I1_National;
import com.fenvino.app.R;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_NearbyInfo;
import com.fenvino.bean.S_NearbyInfo;
import com.fenvino.bean.UserInfo;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.Get_Nearby_UserList_Model;
import com.fenvino.utils.ConstantTools;
import com.fenvino.utils.DataTools;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.ScreenUtils;
import com.fenvino.utils.SkipCode;
import com.fenvino.view.XListView;

/**
 * Description:附近的人列表，含筛选与请求
 */
public class A_NearbyFragment extends Fragment implements HttpReqCallBack {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_operate;
    private ImageView iv_operate;
    private XListView xlv_nearby;
    private NearbyAdapter adapter;
    private TextView iv_bg;

    /**
     * Both popups are built on their first show and then reused. The views found inside them stay
     * null until the filter popup has been opened once.
     */
    private PopupWindow nearbyFilterWindow;
    private PopupWindow agePopupWindow;
    private ImageView iv_age;
    private ImageView iv_man;
    private ImageView iv_woman;
    private LinearLayout ll_age;
    private LinearLayout ll_national;
    private TextView tv_age;
    private TextView tv_national;
    private ImageView iv_age_cancel;
    private ImageView iv_country_cancel;
    private TextView tv_sure;

    /**
     * Set when a country comes back from the picker and cleared by the country cancel button.
     * While it is true, the country label's text is sent with the request.
     */
    private boolean national_flag = false;
    private int sex = 0;//默认全部，1男2女
    /**
     * The age popup sets this to 1 to 5. The value goes to DataTools.getAgeArea both for the
     * request bounds and for the label.
     */
    private int age_area = -1;//默认全部
    /**
     * Re-read from the cached config on every onResume. It gates every server request and picks
     * the background.
     */
    boolean position_setting;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.nearby_layout, container, false);

        initView(view);
        initData();

        return view;
    }


    private void initView(View view) {
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_operate = (TextView) view.findViewById(R.id.tv_operate);
        iv_operate = (ImageView) view.findViewById(R.id.iv_operate);
        xlv_nearby = (XListView) view.findViewById(R.id.xlv_nearby);
        iv_bg = (TextView) view.findViewById(R.id.iv_bg);


    }

    /**
     * Turns the title bar into a single filter button and makes the list refresh-only. Load-more
     * is disabled, so the list holds only what one request returns.
     */
    private void initData() {
        iv_back.setVisibility(View.INVISIBLE);
        tv_operate.setVisibility(View.GONE);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.global);
        tv_title.setText(R.string.tab_nearby);
        iv_operate.setOnClickListener(new MyOnClickListener());

        xlv_nearby.setPullLoadEnable(false);
        xlv_nearby.setPullRefreshEnable(true);
        xlv_nearby.setXListViewListener(new MyXListViewListener());
        xlv_nearby.setOnItemClickListener(new MyOnOnItemClickListener());

        // Starts the adapter on an empty R_NearbyInfo so the list can bind before the first reply
        // arrives.
        adapter = new NearbyAdapter(getActivity(), new R_NearbyInfo());
        xlv_nearby.setAdapter(adapter);


    }

    /**
     * Called only from onResume, and only while position_setting is true.
     */
    private void initList() {
        xlv_nearby.onFresh();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The flag must be read before setBg and the branch below, because both depend on it.
     * Re-reading it on each resume lets a changed setting take effect when the user comes back to
     * this screen.
     */
    @Override
    public void onResume() {
        position_setting = ConstantTools.getAcaCheConfig(getActivity(),
                "position_setting");
        setBg();
        if (position_setting) {
            initList();
        }else {
            // With the setting off, an earlier result is replaced by an empty R_NearbyInfo so no
            // old users stay visible.
            adapter.setData(new R_NearbyInfo());
        }
        super.onResume();
    }

    /**
     * With the setting on, the background shows only the placeholder image and no text. With it
     * off, it shows the no-network image and the nearby_local_alert message.
     */
    private void setBg() {
        if (position_setting) {
            iv_bg.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.list_temp_bg), null, null);
            iv_bg.setText("");
        } else {
            iv_bg.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.nonetwork), null, null);
            iv_bg.setText(R.string.nearby_local_alert);
        }
    }

    /**
     * Builds the request from the current filter fields and sends it. The answer comes back to
     * this fragment through paramIllegal, onFailure or onSuccess.
     */
    private void getNearbyInfo(){
        S_NearbyInfo s_nearbyInfo = new S_NearbyInfo();
        s_nearbyInfo.sex = sex;
        // tv_national is only assigned in showFilterPupupWindow, but national_flag can only become
        // true through the picker opened from that popup, so the label exists here. The country
        // sent is the label's displayed name.
        if (national_flag){
            s_nearbyInfo.country = tv_national.getText().toString();
        }
        // Index 0 of the range from getAgeArea is the lower age bound and index 1 the upper. For
        // the default age_area of -1 the same call supplies both bounds.
        s_nearbyInfo.age_start = DataTools.getAgeArea(age_area)[0];
        s_nearbyInfo.age_end = DataTools.getAgeArea(age_area)[1];
        // The page size is 20 more than GlobalTools.LIMIT_DEFULT, and tag is NEXT on every call,
        // since only one page is ever shown.
        s_nearbyInfo.limit = GlobalTools.LIMIT_DEFULT + 20;
        s_nearbyInfo.tag = GlobalTools.NEXT;
        Get_Nearby_UserList_Model get_nearbyInfo_model = new Get_Nearby_UserList_Model(getActivity(),s_nearbyInfo);
        get_nearbyInfo_model.requestServerInfo(this);
    }

    /**
     * Opens the country picker. The choice returns in onActivityResult under request code
     * A1_REQ_I1.
     */
    private void loadToNational(){
        Intent intent = new Intent();
        intent.setClass(getActivity(),I1_National.class);
        startActivityForResult(intent,SkipCode.A1_REQ_I1);

    }

    /**
     * Dims the activity to half alpha before showing the popup. MyOnDismissListener restores full
     * alpha when the popup closes.
     */
    private void showFilterPupupWindow() {
        ScreenUtils.backgroundAlpha(0.5f, getActivity());
        // The popup's views are inflated, looked up and wired only once. Later calls just show it
        // again, so the chosen sex icons and labels persist between openings.
        if (nearbyFilterWindow == null) {
            View showPupView = LayoutInflater.from(getActivity()).inflate(R.layout.nearby_filter_pop, null);
            // The width is four fifths of the screen, for example 864 px on a 1080 px wide screen.
            // The height wraps the content.
            nearbyFilterWindow = new PopupWindow(showPupView, ScreenUtils.getScreenWidth(getActivity()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background, together with outside-touchable and focusable, lets a touch
            // outside the popup or the back key dismiss it.
            nearbyFilterWindow.setBackgroundDrawable(new BitmapDrawable());
            nearbyFilterWindow.setOutsideTouchable(true);
            nearbyFilterWindow.setTouchable(true);
            nearbyFilterWindow.setFocusable(true);
            nearbyFilterWindow.update();
            showPupView.setFocusableInTouchMode(true);
            nearbyFilterWindow.setOnDismissListener(new MyOnDismissListener(nearbyFilterWindow));
            iv_age =(ImageView) showPupView.findViewById(R.id.iv_age);
            tv_age =(TextView) showPupView.findViewById(R.id.tv_age);
            tv_national =(TextView) showPupView.findViewById(R.id.tv_national);
            iv_man =(ImageView) showPupView.findViewById(R.id.iv_man);
            iv_woman =(ImageView) showPupView.findViewById(R.id.iv_woman);
            ll_age =(LinearLayout) showPupView.findViewById(R.id.ll_age);
            ll_national =(LinearLayout) showPupView.findViewById(R.id.ll_national);
            iv_age_cancel =(ImageView) showPupView.findViewById(R.id.iv_age_cancel);
            iv_country_cancel =(ImageView) showPupView.findViewById(R.id.iv_country_cancel);
            tv_sure =(TextView) showPupView.findViewById(R.id.tv_sure);

            iv_man.setOnClickListener(new OnFilterClickListener());
            iv_woman.setOnClickListener(new OnFilterClickListener());
            ll_age.setOnClickListener(new OnFilterClickListener());
            ll_national.setOnClickListener(new OnFilterClickListener());
            iv_age_cancel.setOnClickListener(new OnFilterClickListener());
            iv_country_cancel.setOnClickListener(new OnFilterClickListener());
            tv_sure.setOnClickListener(new OnFilterClickListener());

        }
        // Centred over the activity's content view.
        nearbyFilterWindow.showAtLocation((View) getActivity().getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

    }
    /**
     * Opens the age band list directly under the anchor view v. Its width is copied from v only on
     * the first call, because the window is created once.
     */
    private void showAgePupupWindow(View v) {
        //设置contentView
        if (agePopupWindow == null) {
            View showPupView = LayoutInflater.from(getActivity()).inflate(R.layout.nearby_age_pop, null);
            agePopupWindow = new PopupWindow(showPupView, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            agePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            agePopupWindow.setOutsideTouchable(true);
            agePopupWindow.setTouchable(true);
            agePopupWindow.setFocusable(true);
            agePopupWindow.update();
            showPupView.setFocusableInTouchMode(true);

            agePopupWindow.setOnDismissListener(new MyOnDismissListener(agePopupWindow));
            TextView iv_age1 =(TextView) showPupView.findViewById(R.id.iv_age1);
            TextView iv_age2 =(TextView) showPupView.findViewById(R.id.iv_age2);
            TextView iv_age3 =(TextView) showPupView.findViewById(R.id.iv_age3);
            TextView iv_age4 =(TextView) showPupView.findViewById(R.id.iv_age4);
            TextView iv_age5 =(TextView) showPupView.findViewById(R.id.iv_age5);

            iv_age1.setOnClickListener(new AgeOnClickListener());
            iv_age2.setOnClickListener(new AgeOnClickListener());
            iv_age3.setOnClickListener(new AgeOnClickListener());
            iv_age4.setOnClickListener(new AgeOnClickListener());
            iv_age5.setOnClickListener(new AgeOnClickListener());

        }
        // Switches the age row's arrow to its selected icon. MyOnDismissListener switches it back
        // when this popup closes.
        iv_age.setImageResource(R.drawable.near_pop_select);
        //显示在v的正下方
        int[] postions = new int[2];
        v.getLocationOnScreen(postions);
        // Places the popup at the anchor's screen x, just below its bottom edge. For example, an
        // anchor at (100, 400) that is 60 px tall puts the popup at (100, 460).
        agePopupWindow.showAtLocation((View) getActivity().getWindow().getDecorView().findViewById(android.R.id.content), Gravity.NO_GRAVITY, postions[0],postions[1] + v.getHeight());

    }

    /**
     * Toggles the sex filter. Tapping the active icon resets sex to 0, and tapping the other icon
     * selects it and greys the opposite one. For example, with sex 1, tapping the woman icon fails
     * the first three tests and ends with sex 2, woman active and man inactive; tapping the woman
     * icon again then gives sex 0.
     */
    private void onSexClick(View v){
        if (sex == 1 && v.getId() == R.id.iv_man){
            iv_man.setImageResource(R.drawable.nearby_man_unactive);
            sex = 0;
        }else if(v.getId() == R.id.iv_man){
            iv_man.setImageResource(R.drawable.nearby_man_active);
            iv_woman.setImageResource(R.drawable.nearby_woman_unactive);
            sex = 1;
        }else if(sex == 2 && v.getId() == R.id.iv_woman){
            iv_woman.setImageResource(R.drawable.nearby_woman_unactive);
            sex = 0;
        }else if(v.getId() == R.id.iv_woman){
            iv_woman.setImageResource(R.drawable.nearby_woman_active);
            iv_man.setImageResource(R.drawable.nearby_man_unactive);
            sex = 2;
        }
    }

    /**
     * Only a result carrying both the picker's request code and I1_RES_1 is used. The returned
     * National supplies the flag drawable and the string resource shown as the country label.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SkipCode.A1_REQ_I1 && resultCode == SkipCode.I1_RES_1) {
            National national = (National) data.getSerializableExtra("national");
            // A missing "national" extra leaves the previous country label and national_flag as
            // they were.
            if (national != null) {
                tv_national.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(national.banner), null, null, null);
                tv_national.setText(getResources().getString(national.nation_lgz));
                national_flag = true;
            }
        }
    }

    /**
     * Both error paths only stop the refresh indicator and leave the rows already shown in place.
     */
    @Override
    public void paramIllegal(String msg, R_BaseBean result) {
        xlv_nearby.stopRefresh();
    }

    @Override
    public void onFailure(int error, String msg, R_BaseBean result) {
        xlv_nearby.stopRefresh();
    }

    /**
     * A reply of any other type is ignored. An R_NearbyInfo replaces the adapter's whole data set.
     */
    @Override
    public void onSuccess(R_BaseBean result) {
        if (result instanceof R_NearbyInfo){
            R_NearbyInfo r_nearbyInfo = (R_NearbyInfo) result;
            adapter.setData(r_nearbyInfo);
            xlv_nearby.stopRefresh();
        }
    }


    /**
     *
     *
     *                             事件Listener类
     *
     *
     */
    private class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_operate:
                    showFilterPupupWindow();
                    break;
            }

        }
    }

    /**
     * Shared by every control in the filter popup. Choices here only update fields and labels;
     * nothing is requested until tv_sure is tapped.
     */
    private class OnFilterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_age:
                    showAgePupupWindow(ll_age);
                    break;
                case R.id.ll_national:
                    loadToNational();
                    break;
                case R.id.iv_man:
                    onSexClick(iv_man);
                    break;
                case R.id.iv_woman:
                    onSexClick(iv_woman);

                    break;
                case R.id.iv_age_cancel:
                    // Resets the age filter, so the next request uses the bounds from
                    // getAgeArea(-1).
                    tv_age.setText(R.string.str_whole);
                    age_area = -1;
                    break;
                case R.id.iv_country_cancel:
                    // Removes the flag drawable and stops the country from being sent with the
                    // next request.
                    tv_national.setText(R.string.str_whole);
                    tv_national.setCompoundDrawables(null,null,null,null);
                    national_flag =false;
                    break;
                // Closing the popup fires MyOnDismissListener, which restores the background
                // alpha. With position_setting off, the chosen filters are kept but no request is
                // made.
                case R.id.tv_sure:
                    nearbyFilterWindow.dismiss();
                    //获取数据
                    if (position_setting) {
                        xlv_nearby.startFresh();
                        getNearbyInfo();
                    }
                    break;
            }

        }
    }
    /**
     * Maps the five age rows to age_area 1 to 5, rewrites the age label through
     * DataTools.getAgeArea and closes the popup.
     */
    private class AgeOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_age1:
                    age_area = 1;
                    break;
                case R.id.iv_age2:
                    age_area = 2;
                    break;
                case R.id.iv_age3:
                    age_area = 3;
                    break;
                case R.id.iv_age4:
                    age_area = 4;
                    break;
                case R.id.iv_age5:
                    age_area = 5;
                    break;

                // Any other id leaves age_area unchanged, but the label is still rewritten from
                // it.
                default:
                    break;
            }
            tv_age.setText(DataTools.getAgeArea(age_area,getActivity()));
            agePopupWindow.dismiss();
        }
    }


    /**
     * Keeps the window it was attached to, because both popups share this class and the cleanup
     * depends on which one closed.
     */
    private class MyOnDismissListener implements PopupWindow.OnDismissListener{

        PopupWindow popupWindow;
        public MyOnDismissListener(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public void onDismiss() {
            // The closed window is matched by reference against the two popup fields.
            if (popupWindow == nearbyFilterWindow) {
                ScreenUtils.backgroundAlpha(1f,getActivity());
            } else if (popupWindow == agePopupWindow){
                iv_age.setImageResource(R.drawable.near_pop_unselect);
            }
            popupWindow.dismiss();
        }
    }


    /**
     * With position_setting off, the indicator is stopped at once, because no request goes out
     * whose reply would stop it.
     */
    private class MyXListViewListener implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            if (position_setting) {
                getNearbyInfo();
            }else {
                xlv_nearby.stopRefresh();
            }
        }

        @Override
        public void onLoadMore() {

        }
    }

    private class MyOnOnItemClickListener implements AdapterView.OnItemClickListener{

        /**
         * The tapped position is reduced by one before the adapter lookup, so list position 1
         * opens adapter item 0. That UserInfo is passed to A2_UserInfoActivity under the
         * "userinfo" extra.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //把用户信息传到详情界面
            UserInfo info = (UserInfo) adapter.getItem(position - 1);
            Intent intent = new Intent();
            intent.putExtra("userinfo",info);
            intent.setClass(getActivity(),A2_UserInfoActivity.class);
            startActivity(intent);
        }
    }
}
