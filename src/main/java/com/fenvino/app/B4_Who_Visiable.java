/*
 * Lets the user choose among four visibility options for a post, shows a check mark on the chosen
 * row and keeps a list of selected users whose avatars fill one of two grids. The caller passes a
 * mode in "flag" and a user list in "userinfos". initData attaches one shared PicTureAdapter to
 * the grid for that mode, and setSelected keeps flag and the marks in step. Tapping the partial or
 * refuse row opens B5_FilterUser, whose returned list replaces userInfos and refills the shared
 * adapter for the matching grid. Finishing returns flag and the list with B4_RES_1.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvino.adapter.PicTureAdapter;
import com.fenvino.bean.UserInfo;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.SkipCode;
import com.fenvino.view.NoTouchGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择谁可见界面
 * */
public class B4_Who_Visiable extends BaseActivity {
	private ImageView iv_back = null, iv_public = null, iv_secret = null, iv_portion = null, iv_refuse = null;
	private TextView tv_title = null, tv_operate = null;
	private LinearLayout ll_public = null, ll_secret = null, ll_portion = null, ll_refuse = null;
	private NoTouchGridView gv_portion = null, gv_refuse = null;
	private List<UserInfo> userInfos = null;
	/**
	 * One adapter is shared by whichever grid holds the selected users, and the other grid is
	 * given a new empty adapter.
	 */
	private PicTureAdapter adapter = null;
	/**
	 * Holds the current choice and starts at -1, so the first setSelected call always shows a
	 * mark; saveToSendTrend and the picker launches send it back out.
	 */
	private int flag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_who_visiable);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		ll_public = (LinearLayout) findViewById(R.id.ll_public);
		iv_public = (ImageView) findViewById(R.id.iv_public);
		ll_secret = (LinearLayout) findViewById(R.id.ll_secret);
		iv_secret = (ImageView) findViewById(R.id.iv_secret);
		ll_portion = (LinearLayout) findViewById(R.id.ll_portion);
		gv_portion = (NoTouchGridView) findViewById(R.id.gv_portion);
		iv_portion = (ImageView) findViewById(R.id.iv_portion);
		ll_refuse = (LinearLayout) findViewById(R.id.ll_refuse);
		gv_refuse = (NoTouchGridView) findViewById(R.id.gv_refuse);
		iv_refuse = (ImageView) findViewById(R.id.iv_refuse);
	}

	private void initData() {
		tv_title.setText(R.string.nearby_who_visiable);
		tv_operate.setText(R.string.str_finish);
		iv_back.setOnClickListener(new MyOnClickListener());
		tv_operate.setOnClickListener(new MyOnClickListener());
		ll_public.setOnClickListener(new MyOnClickListener());
		ll_secret.setOnClickListener(new MyOnClickListener());
		ll_portion.setOnClickListener(new MyOnClickListener());
		ll_refuse.setOnClickListener(new MyOnClickListener());

		Intent intent = getIntent();
		// A missing flag falls back to PUBLIC, but the loop below needs the userinfos extra to be
		// present, even if the list is empty.
		int mode = intent.getIntExtra("flag", GlobalTools.PUBLIC);
		userInfos = intent.getParcelableArrayListExtra("userinfos");
		ArrayList<String> pictures = new ArrayList<String>();
		for (UserInfo userInfo : userInfos) {
			pictures.add(userInfo.avatar);
		}
		adapter = new PicTureAdapter(this, pictures);
		// Only the partial and refuse modes attach the shared adapter here; for any other mode
		// neither grid is given an adapter.
		if (mode == GlobalTools.PORTION) {
			gv_portion.setAdapter(adapter);
			gv_refuse.setAdapter(new PicTureAdapter(this, new ArrayList<String>()));
		} else if (mode == GlobalTools.REFUSE) {
			gv_refuse.setAdapter(adapter);
			gv_portion.setAdapter(new PicTureAdapter(this, new ArrayList<String>()));
		}
		setSelected(mode);
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_public:
				setSelected(GlobalTools.PUBLIC);
				break;
			case R.id.ll_secret:
				setSelected(GlobalTools.PRIVATE);
				break;
			// The partial and refuse rows open the same contact picker, and only the request code
			// decides which grid is refilled afterwards.
			case R.id.ll_portion:
			case R.id.gv_portion:
				loadToFilterUser();
				break;
			case R.id.ll_refuse:
			case R.id.gv_refuse:
				loadToRefuseUser();
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_operate:
				saveToSendTrend();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reuses the launching intent, so any extras the caller put there go back along with the
	 * chosen flag and users.
	 */
	private void saveToSendTrend() {
		Intent intent = getIntent();
		intent.putExtra("flag", flag);
		// The cast holds because userInfos is only ever assigned from getParcelableArrayListExtra,
		// which returns an ArrayList.
		intent.putParcelableArrayListExtra("userinfos", (ArrayList<UserInfo>) userInfos);
		setResult(SkipCode.B4_RES_1, intent);
		finish();
	}

	private void setSelected(int position) {
		// All marks are hidden first, so at most one is visible when this method returns.
		setGone();
		// Choosing the row that is already selected toggles it off: with flag 1, setSelected(1)
		// leaves no mark visible and sets flag to 0.
		if (flag != position) {
			switch (position) {
			case 0:
				iv_public.setVisibility(View.VISIBLE);
				// Public and private show no users, so the shared adapter is emptied, which also
				// blanks whichever grid currently holds it.
				adapter.reset(new ArrayList<String>());
				break;
			case 1:
				iv_secret.setVisibility(View.VISIBLE);
				adapter.reset(new ArrayList<String>());
				break;
			case 2:
				iv_portion.setVisibility(View.VISIBLE);
				break;
			case 3:
				iv_refuse.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			flag = position;
		} else {
			flag = 0;
		}
		// Redraws the grid bound to the shared adapter so that a reset above becomes visible.
		adapter.notifyDataSetChanged();
	}

	private void setGone() {
		iv_public.setVisibility(View.GONE);
		iv_secret.setVisibility(View.GONE);
		iv_portion.setVisibility(View.GONE);
		iv_refuse.setVisibility(View.GONE);
	}

	private void loadToFilterUser() {
		Intent intent = getIntent();
		intent.putExtra("flag", flag);
		intent.putParcelableArrayListExtra("userinfos", (ArrayList<UserInfo>) userInfos);
		intent.setClass(this, B5_FilterUser.class);
		// B4_REG_B5 makes onActivityResult put the returned users into the partial-visibility
		// grid.
		startActivityForResult(intent, SkipCode.B4_REG_B5);
	}

	private void loadToRefuseUser() {
		Intent intent = getIntent();
		intent.putExtra("flag", flag);
		intent.putParcelableArrayListExtra("userinfos", (ArrayList<UserInfo>) userInfos);
		intent.setClass(this, B5_FilterUser.class);
		// B4_REG_B5_1 makes onActivityResult put the returned users into the refuse grid instead.
		startActivityForResult(intent, SkipCode.B4_REG_B5_1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick (B5_RES_1) changes anything; any other result leaves the screen as
		// it was.
		if (requestCode == SkipCode.B4_REG_B5 && resultCode == SkipCode.B5_RES_1) {
			// Resetting flag to -1 stops setSelected from treating a repeated choice as a
			// toggle-off, so the partial mark is shown after every confirmed pick.
			flag = -1;
			setSelected(2);
			gv_portion.setAdapter(setAdapter(data));
			// The other grid gets an empty adapter, so the picked avatars appear in one grid only.
			gv_refuse.setAdapter(new PicTureAdapter(this, new ArrayList<String>()));
		} else if (requestCode == SkipCode.B4_REG_B5_1 && resultCode == SkipCode.B5_RES_1) {
			flag = -1;
			setSelected(3);
			gv_refuse.setAdapter(setAdapter(data));
			gv_portion.setAdapter(new PicTureAdapter(this, new ArrayList<String>()));
		}
	}

	private PicTureAdapter setAdapter(Intent data) {
		// Replaces the stored users with the picker's list, so a later finish or reopen sends the
		// new selection; the avatars keep the list's order.
		userInfos = data.getParcelableArrayListExtra("userinfos");
		ArrayList<String> pictures = new ArrayList<String>();
		for (UserInfo userInfo : userInfos) {
			pictures.add(userInfo.avatar);
		}
		adapter.reset(pictures);
		return adapter;
	}

}
