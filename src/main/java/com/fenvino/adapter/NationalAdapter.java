/*
 * Lists the countries from National.getNationals() as lettered groups for an expandable list. At
 * construction each country is added to the AssortPinyinList hash list, which groups them under
 * keys. The keys are then ordered with LanguageComparator_EN and each group's countries with
 * NationalComparator. One (group, child) pair is tracked as the selection; that row gets a
 * highlight background and is returned by getCurrent_Item.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvino.adapter.bean.National;
import com.fenvino.app.R;
import com.fenvino.sort.AssortPinyinList;
import com.fenvino.sort.LanguageComparator_EN;
import com.fenvino.sort.NationalComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NationalAdapter extends BaseExpandableListAdapter {

	private AssortPinyinList assort;
	private LanguageComparator_EN cnSort;
	private NationalComparator nationSort;
	private Context context;
	private LayoutInflater inflater;
	private List<National> nationals;

	/**
	 * Both default to 0, so before setCurrent_Position is called the first child of the first
	 * group is highlighted and returned as current. A negative value clears the selection.
	 */
	private int current_group;
	private int current_child;

	public NationalAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		nationals = National.getNationals();
		cnSort = new LanguageComparator_EN();
		nationSort = new NationalComparator(context);
		assort = new AssortPinyinList(context);

		// A null list becomes an empty one, so sort adds nothing and getGroupCount returns 0.
		if (nationals == null) {
			nationals = new ArrayList<National>();
		}
		sort();
	}

	private void sort() {

		for (National national : nationals) {
			assort.getHashList().add(national);
		}

		// Groups are ordered by key first, then each group's countries are sorted in place by
		// index.
		assort.getHashList().sortKeyComparator(cnSort);
		int size = assort.getHashList().size();

		for (int i = 0; i < size; i++) {
			Collections.sort(assort.getHashList().getValueListIndex(i), nationSort);
		}
	}

	/**
	 * Does not redraw; the caller must call notifyDataSetChanged for the highlight to move.
	 */
	public void setCurrent_Position(int current_group, int current_child) {
		this.current_group = current_group;
		this.current_child = current_child;
	}

	public Object getCurrent_Item() {

		// Only negatives are treated as no selection; an index past the end goes straight to the
		// hash list.
		if (current_group >= 0 && current_child >= 0) {
			return assort.getHashList().getValueIndex(current_group, current_child);
		} else {
			return null;
		}

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return assort.getHashList().getValueIndex(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View contentView,
			ViewGroup parent) {
		ViewHolder viewHodler;
		if (contentView == null) {
			viewHodler = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.i_national_content, null);
			viewHodler.iv_banner = (ImageView) contentView.findViewById(R.id.iv_banner);
			viewHodler.tv_nation_en = (TextView) contentView.findViewById(R.id.tv_nation_en);
			viewHodler.tv_nation_lgz = (TextView) contentView.findViewById(R.id.tv_nation_lgz);
			viewHodler.ll_naitional = (LinearLayout) contentView.findViewById(R.id.ll_naitional);
			contentView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) contentView.getTag();
		}

		National national = assort.getHashList().getValueIndex(groupPosition, childPosition);

		// nation_en and nation_lgz are passed to setText as ints, so they are resource ids.
		viewHodler.iv_banner.setImageResource(national.banner);
		viewHodler.tv_nation_en.setText(national.nation_en);
		viewHodler.tv_nation_lgz.setText(national.nation_lgz);

		// Both indices must match, so a row with the same child index in another group is not
		// highlighted.
		if (current_group == groupPosition && current_child == childPosition) {
			viewHodler.ll_naitional.setBackgroundResource(R.color.lgz_selected);

		} else {
			viewHodler.ll_naitional.setBackgroundResource(R.color.bg_color);
		}

		return contentView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return assort.getHashList().getValueListIndex(groupPosition).size();

	}

	@Override
	public Object getGroup(int groupPosition) {

		return assort.getHashList().getValueListIndex(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return assort.getHashList().size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View contentView, ViewGroup parent) {

		if (contentView == null) {
			contentView = inflater.inflate(R.layout.i_national_group_item, null);
			contentView.setClickable(true);

		}
		TextView tv = (TextView) contentView.findViewById(R.id.tv_letter);

		// The group header takes its letter from the first child: its English name resource is
		// resolved to a string, and AssortPinyinList gives its first character.
		National national = assort.getHashList().getValueIndex(groupPosition, 0);

		String name = context.getResources().getString(national.nation_en);
		tv.setText(assort.getFirstChar(name));
		return contentView;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	public AssortPinyinList getAssort() {
		return assort;
	}

	public class ViewHolder {
		ImageView iv_banner;
		TextView tv_nation_en;
		TextView tv_nation_lgz;
		LinearLayout ll_naitional;
	}

}
