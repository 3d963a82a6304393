/*
 * Shows the signed-in user's locally stored contacts in an expandable list grouped by index
 * letter, lets the user tick contacts and mirrors each pick as an avatar in a horizontal strip.
 * Row ticks and strip taps keep the selected-user list and the strip's child views aligned by
 * position, because both are appended and removed together. The side letter bar jumps to the
 * matching group, and a contact result delivered through onSuccess rebuilds the list. Confirming
 * returns the selected users with B5_RES_1 on the launching intent.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvino.adapter.ContactFilterAdapter;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Contact;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.MyInfoGetModel;
import com.fenvino.sort.AssortView;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.SkipCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择通讯录界面
 * */
public class B5_FilterUser extends BaseActivity implements HttpReqCallBack {
	private ImageView iv_back = null;
	private TextView tv_title = null, tv_operate = null;
	private HorizontalScrollView hsv_gallery = null;
	private ExpandableListView elv_contact = null;
	private AssortView assortView = null;
	private LinearLayout ll_gallery = null;
	private ContactFilterAdapter adapter = null;
	/**
	 * Holds the users picked on this screen in pick order; it starts empty on each launch.
	 */
	private List<UserInfo> userInfos = new ArrayList<UserInfo>();
	private MessageService service = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_filter_user_layout);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		hsv_gallery = (HorizontalScrollView) findViewById(R.id.hsv_gallery);
		ll_gallery = (LinearLayout) findViewById(R.id.ll_gallery);
		elv_contact = (ExpandableListView) findViewById(R.id.elv_contact);
		assortView = (AssortView) findViewById(R.id.assort);
		service = new MessageService(this);
	}

	private void initData() {
		iv_back.setOnClickListener(new MyOnClickListener());
		tv_operate.setOnClickListener(new MyOnClickListener());
		tv_title.setText(R.string.nearby_filter_contact);
		tv_operate.setText(R.string.str_sure);

		UserInfo userInfo = MyInfoGetModel.getUserInfo(this);
		// The local list here holds every contact and shadows the selection field of the same
		// name.
		List<UserInfo> userInfos = service.getContacts(userInfo.user_id, "");
		loadContactContent(userInfos);
		elv_contact.setOnChildClickListener(new MyOnChildClickListener());
		assortView.setOnTouchAssortListener(new MyOnTouchAssortListener());
	}

	private class MyOnChildClickListener implements ExpandableListView.OnChildClickListener {
		/**
		 * Holds only the most recent selection; unticking looks up the row's own user and its
		 * thumbnail (same position in userInfos and the gallery).
		 */
		ImageView imageView = null;
		UserInfo userInfo = null;

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// The tick state is kept on the row's ViewHolder, which is read from the view's tag.
			ContactFilterAdapter.ViewHolder holder = (ContactFilterAdapter.ViewHolder) v.getTag();
			holder.select = !holder.select;
			// Redraws the rows so the changed tick shows at once.
			adapter.notifyDataSetChanged();
			if (holder.select) {
				userInfo = (UserInfo) adapter.getChild(groupPosition, childPosition);
				imageView = addGallery(holder, userInfo);
				userInfos.add(userInfo);
			} else {
				userInfo = (UserInfo) adapter.getChild(groupPosition, childPosition);
				// Position in userInfos equals the thumbnail's index in ll_gallery: picking A, B
				// and C gives [A, B, C] in both, and unticking B removes index 1 from each,
				// leaving [A, C] still aligned.
				deleteGallery((ImageView) ll_gallery.getChildAt(userInfos.indexOf(userInfo)), userInfo);
			}
			// Returning false reports the click as not consumed.
			return false;
		}
	}

	private class MyOnTouchAssortListener implements AssortView.OnTouchAssortListener {
		@Override
		public void onTouchAssortUP() {
		}

		@Override
		public void onTouchAssortListener(String str) {
			// indexOfKey gives the group position for the touched letter, or a negative value when
			// no group has that letter, and that case is ignored.
			int position = adapter.getAssort().getHashList().indexOfKey(str);
			if (position >= 0) {
				elv_contact.setSelectedGroup(position);
			}
		}
	}

	private ImageView addGallery(ContactFilterAdapter.ViewHolder holder, UserInfo userInfo) {
		ImageView imageView = new ImageView(B5_FilterUser.this);
		BitmapUtil.displayhead(imageView, userInfo.avatar, this);
		imageView.setOnClickListener(new ImageOnClickListener(holder, userInfo));
		// Each thumbnail is appended at the end of the strip, matching the append to userInfos in
		// onChildClick.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ll_gallery.addView(imageView, lp);
		return imageView;
	}

	private void deleteGallery(ImageView v, UserInfo userInfo) {
		userInfos.remove(userInfo);
		ll_gallery.removeView(v);
	}

	/**
	 * Each listener is bound to one thumbnail, and tapping it undoes that pick by clearing the
	 * row's tick, removing the thumbnail and dropping the user, so the list and the strip stay
	 * aligned.
	 */
	private class ImageOnClickListener implements View.OnClickListener {
		private UserInfo userInfo = null;
		private ContactFilterAdapter.ViewHolder holder = null;

		public ImageOnClickListener(ContactFilterAdapter.ViewHolder holder, UserInfo userInfo) {
			this.userInfo = userInfo;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			holder.select = false;
			ll_gallery.removeView(v);
			// Redraws the list so the row loses its tick.
			adapter.notifyDataSetChanged();
			userInfos.remove(userInfo);
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_operate:
				saveToWhoVisiable();
				break;
			default:
				break;
			}
		}
	}

	private void saveToWhoVisiable() {
		// Reuses the intent that B4_Who_Visiable started this screen with, so its flag extra goes
		// back unchanged and only userinfos is replaced by the new picks.
		Intent intent = getIntent();
		// The cast holds because the field is created as an ArrayList.
		intent.putParcelableArrayListExtra("userinfos", (ArrayList<UserInfo>) userInfos);
		setResult(SkipCode.B5_RES_1, intent);
		finish();
	}

	@Override
	public void paramIllegal(String msg, R_BaseBean result) {

	}

	@Override
	public void onFailure(int error, String msg, R_BaseBean result) {

	}

	@Override
	public void onSuccess(R_BaseBean result) {
		// Only contact results are handled, and any other result type is ignored.
		if (result instanceof R_Contact) {
			R_Contact r_Contact = (R_Contact) result;
			loadContactContent(r_Contact.result);
		}
	}

	private void loadContactContent(List<UserInfo> userInfos) {
		// Each load builds a new adapter and expands every group, so all contacts show without
		// tapping group headers.
		adapter = new ContactFilterAdapter(this, userInfos);
		elv_contact.setAdapter(adapter);
		int length = adapter.getGroupCount();
		for (int i = 0; i < length; i++) {
			elv_contact.expandGroup(i);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
