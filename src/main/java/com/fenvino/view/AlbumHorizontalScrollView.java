package com.fenvino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.fenvino.adapter.HorizontalScrollViewAdapter;

/**
 * Horizontal strip of album thumbnails taken from a HorizontalScrollViewAdapter. Cells are added
 * in batches as the strip is scrolled towards its end; each cell reports its own tap.
 */
public class AlbumHorizontalScrollView extends HorizontalScrollView {

	/** Cells added at a time. */
	private static final int BATCH = 20;

	private LinearLayout container;
	private HorizontalScrollViewAdapter adapter;

	public AlbumHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Calling this again replaces the adapter, drops every cell and starts over from position 0.
	 */
	public void initDatas(HorizontalScrollViewAdapter adapter) {
		this.adapter = adapter;
		container.removeAllViews();
		// Only the first batch is built now. Later batches come from scrolling.
		addBatch();
	}

	private void addBatch() {
		// end is capped at the adapter count. With 45 items, batches end at 20, 40 and then 45,
		// and after that nothing is added.
		int end = Math.min(adapter.getCount(), container.getChildCount() + BATCH);
		for (int i = container.getChildCount(); i < end; i++) {
			// No convertView is passed, so every cell is a new view and none are recycled.
			container.addView(adapter.getView(i, null, container));
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Less than one screen width left to the right: add the next cells.
		if (adapter != null && l + 2 * getWidth() >= container.getWidth()) {
			// Calling this repeatedly is harmless, because addBatch adds nothing once every cell
			// is in.
			addBatch();
		}
	}

	/** Tap on a thumbnail, with its position in the adapter's list. */
	public interface OnItemClickListener {
		void onClick(View view, int position);
	}
}
