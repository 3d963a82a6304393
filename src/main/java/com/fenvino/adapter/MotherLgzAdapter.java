/*
 * Lists the languages from MotherLgz.getMotherLgz and paints the row at current_position in the
 * selected colour, every other row in the normal one.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvino.adapter.bean.MotherLgz;
import com.fenvino.app.R;

import java.util.List;

/**
 * The mother tongues in MotherLgz order, with the current one highlighted. The first one is
 * current until a row is chosen, so getCurrent_Item never returns null.
 */
public class MotherLgzAdapter extends BaseAdapter {

	private Context context;
	private List<MotherLgz> motherLgzs;
	/**
	 * Defaults to 0, the first row; it must stay within the list for getCurrent_Item to return an
	 * item.
	 */
	private int current_position;

	public MotherLgzAdapter(Context context) {
		this.context = context;
		motherLgzs = MotherLgz.getMotherLgz();
	}

	/**
	 * Only stores the index; the highlight moves on the next redraw, such as after
	 * notifyDataSetChanged.
	 */
	public void setCurrent_Position(int current_position) {
		this.current_position = current_position;
	}

	public Object getCurrent_Item() {
		return motherLgzs.get(current_position);
	}

	@Override
	public int getCount() {
		return motherLgzs.size();
	}

	@Override
	public Object getItem(int position) {
		return motherLgzs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.i_motherlgz_content, null);
		}
		TextView tv_mother_lgz = (TextView) convertView.findViewById(R.id.tv_mother_lgz);
		tv_mother_lgz.setText(motherLgzs.get(position).mother_lgz);
		// Every bind sets the background, so a recycled row that was highlighted goes back to the
		// normal colour.
		convertView.setBackgroundResource(position == current_position ? R.color.lgz_selected : R.color.bg_color);
		return convertView;
	}
}
