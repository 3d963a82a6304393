/*
 * Turns a flat list of UserInfo into letter groups for an expandable list. setGroups feeds every
 * user into a fresh AssortContactList, sorts its keys with LanguageComparator_EN, then sorts each
 * group's contacts with ContactComparator. All the count, item and view methods read from that one
 * hash list by group index and child index, so the sort order is the display order. Child rows
 * show avatar, note name, sex icon, flag and country; ContactFilterAdapter reuses the grouping
 * through the protected context and overrides only the child row.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.adapter.bean.National;
import com.fenvino.app.R;
import com.fenvino.bean.UserInfo;
import com.fenvino.sort.AssortContactList;
import com.fenvino.sort.ContactComparator;
import com.fenvino.sort.LanguageComparator_EN;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.DataTools;

import java.util.Collections;
import java.util.List;

/**
 * Contacts grouped by the first letter of note_name (A-Z or #); letters are sorted and so are
 * the contacts inside each letter.
 */
public class ContactAdapter extends BaseExpandableListAdapter {

	/**
	 * Protected so ContactFilterAdapter can inflate its own rows with it; it is also handed to
	 * each new AssortContactList.
	 */
	protected Context context;
	private AssortContactList assort;

	public ContactAdapter(Context context, List<UserInfo> userInfos) {
		this.context = context;
		setGroups(userInfos);
	}

	/**
	 * Regroups from scratch: the grouped list has no clear, so a new one is built each time.
	 */
	public void setData(List<UserInfo> userInfos) {
		setGroups(userInfos);
		notifyDataSetChanged();
	}

	/**
	 * Called from the constructor and from setData; assort is replaced, so a reference taken
	 * earlier from getAssort still points at the old grouping.
	 */
	private void setGroups(List<UserInfo> userInfos) {
		assort = new AssortContactList(context);
		for (UserInfo userInfo : userInfos) {
			assort.getHashList().add(userInfo);
		}
		// Keys are ordered first, and the loop below then walks the groups by index, so every
		// group's contacts are sorted once whatever its letter.
		assort.getHashList().sortKeyComparator(new LanguageComparator_EN());
		ContactComparator comparator = new ContactComparator();
		for (int i = 0; i < assort.getHashList().size(); i++) {
			Collections.sort(assort.getHashList().getValueListIndex(i), comparator);
		}
	}

	public AssortContactList getAssort() {
		return assort;
	}

	@Override
	public int getGroupCount() {
		return assort.getHashList().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return assort.getHashList().getValueListIndex(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// A group item is the whole contact list of that letter, not the letter itself.
		return assort.getHashList().getValueListIndex(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return assort.getHashList().getValueIndex(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they change whenever setData rebuilds the groups.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * The letter header; a group always has a first contact to take the letter from.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.i_national_group_item, null);
			// Clickable so a tap on the letter does not collapse the group.
			convertView.setClickable(true);
		}
		TextView tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
		UserInfo first = (UserInfo) getChild(groupPosition, 0);
		// The header text is getFirstChar applied to the first contact's note_name, so it matches
		// the letter that contact was grouped under.
		tv_letter.setText(assort.getFirstChar(first.note_name));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Child views are looked up once per inflated row and kept in its tag; a recycled
		// convertView reuses them.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.d_contact_content, null);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_note_name = (TextView) convertView.findViewById(R.id.tv_note_name);
			holder.iv_banner = (ImageView) convertView.findViewById(R.id.iv_banner);
			holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.tv_nation_lgz = (TextView) convertView.findViewById(R.id.tv_nation_lgz);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserInfo userInfo = (UserInfo) getChild(groupPosition, childPosition);
		// Placeholder first, so a recycled row never shows the previous contact's avatar.
		holder.iv_head.setImageResource(R.drawable.ic_launcher);
		BitmapUtil.displayhead(holder.iv_head, userInfo.avatar, context);
		holder.tv_note_name.setText(userInfo.note_name);
		// Sex and country are mapped to drawable ids by DataTools and National; the country string
		// is also shown as text next to the flag.
		holder.iv_sex.setImageResource(DataTools.getSexImageByKey(userInfo.sex));
		holder.iv_banner.setImageResource(National.getBanner(userInfo.country));
		holder.tv_nation_lgz.setText(userInfo.country);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class ViewHolder {
		ImageView iv_head;
		TextView tv_note_name;
		ImageView iv_sex;
		ImageView iv_banner;
		TextView tv_nation_lgz;
	}
}
