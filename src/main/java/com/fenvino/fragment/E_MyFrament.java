/*
 * Shows the signed-in user's own profile and a preview of their latest activity. modifyUserInfo
 * reads the stored user info and fills the views. It runs on every onResume, and again in
 * onActivityResult when the edit screen returns E1_RES_1. A single click listener sends the edit
 * button, the settings row, the activities row and the avatar to their screens. The avatar opens
 * an image pager with a one-item list.
 */
package com.fenvino.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvino.adapter.bean.MotherLgz;
import com.fenvino.adapter.bean.National;
import com.fenvino.app.E1_MyEditActivity;
import com.fenvino.app.E4_SettingActivity;
import com.fenvino.app.E6_MyTrendsActivity;
import com.fenvino.app.ImagePagerActivity;
import com.fenvino.app.R;
import com.fenvino.bean.Activity;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.modelimpl.MyInfoGetModel;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.DataTools;
import com.fenvino.utils.SkipCode;
import com.fenvino.view.RoundImageView;

import java.util.ArrayList;

public class E_MyFrament extends Fragment {
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_operate;
	private ImageView iv_operate;
	
	private RoundImageView iv_head;
	private TextView tv_nickname;
	private ImageView iv_sex;
	private TextView tv_age;
	private ImageView iv_national;
	private TextView tv_national;
	private TextView tv_activity_count;
	private TextView tv_user_id;
	private TextView tv_language;
	private TextView tv_description;
	private LinearLayout ll_setting;
	private TextView tv_address;
	
	/**
	 * Row holding the latest-activity preview; clicking it opens the user's activities screen.
	 */
	private LinearLayout ll_activites;
	private TextView tv_trend_content;
	/**
	 * Thumbnail of the preview activity's first picture, removed from the layout when that
	 * activity has none.
	 */
	private ImageView iv_trend_img;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_layout, container, false);
		initView(view);
		initData();
		
		return view;
	}
	
	@Override
	public void onResume() {
		// The stored profile is read again on every resume, so edits saved in other screens appear
		// on return.
		modifyUserInfo();
		super.onResume();
	}
	
	/**
	 * 初始化布局控件
	 */
	private void initView(View view) {
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_operate = (TextView) view.findViewById(R.id.tv_operate);
		iv_operate = (ImageView) view.findViewById(R.id.iv_operate);
		
		iv_head = (RoundImageView) view.findViewById(R.id.iv_head);
		tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
		tv_age = (TextView) view.findViewById(R.id.tv_age);
		iv_national = (ImageView) view.findViewById(R.id.iv_national);
		tv_national = (TextView) view.findViewById(R.id.tv_national);
		tv_activity_count = (TextView) view.findViewById(R.id.tv_activity_count);
		tv_user_id = (TextView) view.findViewById(R.id.tv_user_id);
		tv_language = (TextView) view.findViewById(R.id.tv_language);
		tv_description = (TextView) view.findViewById(R.id.tv_description);
		ll_setting = (LinearLayout) view.findViewById(R.id.ll_setting);
	
		tv_trend_content = (TextView) view.findViewById(R.id.tv_trend_content);
		iv_trend_img = (ImageView) view.findViewById(R.id.iv_trend_img);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		ll_activites = (LinearLayout) view.findViewById(R.id.ll_activites);
	}

	/**
	 * 初始化事件数据
	 */
	private void initData() {
		tv_title.setText(R.string.tab_me);
		// The shared title bar is adapted: the back view is hidden, the text action is removed,
		// and the image action is shown as the edit entry.
		iv_back.setVisibility(View.INVISIBLE);
		tv_operate.setVisibility(View.GONE);
		iv_operate.setVisibility(View.VISIBLE);

		// The views share one listener class, which switches on the clicked view's id.
		iv_operate.setOnClickListener(new MyOnClickListener());
		ll_setting.setOnClickListener(new MyOnClickListener());
		ll_activites.setOnClickListener(new MyOnClickListener());
		iv_head.setOnClickListener(new MyOnClickListener());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the edit screen returning E1_RES_1 triggers a refresh here; every other request and
		// result pair does nothing.
		if(requestCode == SkipCode.E_REQ_E4 && resultCode == SkipCode.E4_RES_1){
			
		}else if(requestCode == SkipCode.E_REQ_E1 && resultCode == SkipCode.E1_RES_1){
			modifyUserInfo();
		}else{
			
		}
	}
	
	
	/**
	 * 点击事件处理
	 *
	 */
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_setting:
					loadToSetting();
				break;
				case R.id.iv_operate:
					loadToEditUserInfo();
				break;
				case R.id.ll_activites:
					loadToMyActivites();
				break;
				case R.id.iv_head:
					showCurrentBigImage();
				break;
				default:
				break;
			}
		}

	}

	/**
	 * 个人编辑信息
	 */
	private void loadToEditUserInfo(){
		Intent intent=new Intent();
		intent.putExtra("activity", "E");
		intent.setClass(getActivity(), E1_MyEditActivity.class);
		// onActivityResult matches E_REQ_E1 to reload the profile when the edit screen returns.
		startActivityForResult(intent, SkipCode.E_REQ_E1);
	}
	
	/**
	 * 加载设置页面
	 */
	private void loadToSetting() {
		Intent intent=new Intent();
		intent.putExtra("activity", "E");
		intent.setClass(getActivity(), E4_SettingActivity.class);
		// The E_REQ_E4 result branch in onActivityResult is empty, so returning from settings
		// relies on onResume to refresh the views.
		startActivityForResult(intent, SkipCode.E_REQ_E4);
	}
	
	/**
	 * 加载我的动态页面
	 */
	private void loadToMyActivites() {
		Intent intent=new Intent();
		intent.putExtra("activity", "E");
		intent.setClass(getActivity(), E6_MyTrendsActivity.class);
		// Uses the same request code as loadToSetting, so both screens return through the same
		// branch of onActivityResult.
		startActivityForResult(intent, SkipCode.E_REQ_E4);
	}
	
	/**
	 * 显示当前头像的大图
	 */
	private void showCurrentBigImage(){
		ArrayList<String> paths = new ArrayList<String>();
		UserInfo userInfo = MyInfoGetModel.getUserInfo(getActivity());
		// Without stored user info there is no avatar to show.
		if (userInfo == null) {
			return;
		}
		// A one-item list with image_index 0, so the pager opens on this avatar.
		paths.add(userInfo.avatar);
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		intent.putStringArrayListExtra("image_urls", paths);
		intent.putExtra("image_index", 0);
		startActivity(intent);
	}
	
	/**
	 * 修改用户信息
	 */
	private void modifyUserInfo(){
		UserInfo userInfo = MyInfoGetModel.getUserInfo(getActivity());
		// With no stored user info, nothing is updated and the views keep their layout defaults.
		if (userInfo != null) {
			BitmapUtil.displayhead(iv_head, userInfo.avatar,getActivity());
			tv_nickname.setText(userInfo.nickname);
			// The country key is turned into both a display name and a flag resource.
			tv_national.setText(National.getCountry(userInfo.country));
			iv_national.setImageResource(National.getBanner(userInfo.country));
			iv_sex.setImageResource(DataTools.getSexImageByKey(userInfo.sex));
			tv_age.setText(userInfo.age);
			// The activity count is converted to text, so 12 becomes "12".
			tv_activity_count.setText(userInfo.activities_count + "");
			tv_user_id.setText(userInfo.id);
			tv_language.setText(MotherLgz.getMotherLanguage(userInfo.language));
			tv_description.setText(userInfo.description);
			tv_address.setText(userInfo.address);
			
			MessageService service = new MessageService(getActivity());
			// The user's own id is passed as both arguments to fetch their own latest activity.
			Activity activity = service.getLastActivity(userInfo.user_id, userInfo.user_id);
			
			// With no stored activity, the preview views keep whatever they showed before.
			if(activity!=null){
				tv_trend_content.setText(activity.content);
				
				// Only the first picture is shown as a thumbnail. A text-only activity, whose
				// picture list is null or empty, hides the image view.
				if(activity.pictures != null && activity.pictures.size()  > 0){
					String uri = activity.pictures.get(0);
				
					BitmapUtil.displaythumb(iv_trend_img, uri,getActivity());
					iv_trend_img.setVisibility(View.VISIBLE);
				}else{
					iv_trend_img.setVisibility(View.GONE);
				}
				
			}
		}
	}
}
