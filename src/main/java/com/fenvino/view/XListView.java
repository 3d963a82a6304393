/*
 * Adds pull-to-refresh and load-more to a ListView. onTouchEvent stretches the header's content
 * view while the list is at the top, and on release it either starts a refresh or collapses the
 * header. An upward drag at the bottom, or a tap on the footer, starts a load. The refreshing and
 * loading flags keep the two from running at once, and the owner ends each one with stopRefresh or
 * stopLoadMore.
 */
package com.fenvino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvino.app.R;

/**
 * ListView with a pull-to-refresh header row at position 0 and a load-more footer row at the
 * end. Neither row is clickable, so item clicks arrive at position - 1 of the adapter.
 */
public class XListView extends ListView {

	/** A pull stretches the header by the finger distance divided by this. */
	private static final float PULL_RATIO = 1.8f;

	private View header, headerContent, headerArrow, headerProgress;
	private TextView headerHint;
	private View footer, footerContent, footerProgress;
	private TextView footerHint;
	private int headerHeight;
	/**
	 * A value of -1 means no finger position is known yet.
	 */
	private float lastY = -1;
	/**
	 * Set when an upward drag happens while the last row, the footer, is on screen; it is checked
	 * on release.
	 */
	private boolean pulledUp;
	private boolean enablePullRefresh = true, enablePullLoad = false;
	private boolean refreshing, loading;
	private IXListViewListener listener;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
		header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
		addHeaderView(header, null, false);

		footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_loadmore);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer row stays in the list, but its content is hidden until
		// setPullLoadEnable(true).
		footerContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// A running refresh keeps its header until stopRefresh collapses it.
		if (!enable && !refreshing) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Shows the refreshing header and asks the listener for fresh data. */
	public void onFresh() {
		startFresh();
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/** Shows the refreshing header only; the caller sends its request itself. */
	public void startFresh() {
		refreshing = true;
		setHeaderHeight(headerHeight);
		setHeaderState();
	}

	/** Hides the header. Safe when no refresh is running. */
	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
		setHeaderState();
	}

	/** Ends a load-more. Safe when none is running. */
	public void stopLoadMore() {
		loading = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setVisibility(View.VISIBLE);
	}

	private void startLoadMore() {
		// Only one request runs at a time: nothing starts while loading is disabled, a load is
		// already running, or a refresh is running.
		if (!enablePullLoad || loading || refreshing) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setVisibility(View.GONE);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Heights are clamped at 0, so a long upward drag only closes the header. The header row
		// itself stays; only its content view is resized.
		headerContent.getLayoutParams().height = Math.max(0, height);
		headerContent.requestLayout();
	}

	/** Arrow and hint follow the pull: down arrow, up arrow past the full height, spinner. */
	private void setHeaderState() {
		headerArrow.setVisibility(refreshing ? View.GONE : View.VISIBLE);
		headerProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		// The header is ready only when it is strictly taller than the full height read from
		// xlistview_header_height.
		boolean ready = getHeaderHeight() > headerHeight;
		headerArrow.setRotation(ready ? 180 : 0);
		headerHint.setText(refreshing ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// An event stream that did not begin with ACTION_DOWN here takes its baseline from its
		// first event, so that event moves nothing.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulledUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || dy > 0)) {
				// Example: a 90-pixel downward finger move grows the header by 50 pixels.
				// Returning true keeps the list from scrolling while the header is resized.
				setHeaderHeight(getHeaderHeight() + (int) (dy / PULL_RATIO));
				setHeaderState();
				return true;
			}
			// getCount includes the header and footer rows, so the last position is the footer
			// row.
			if (dy < 0 && getLastVisiblePosition() == getCount() - 1) {
				pulledUp = true;
			}
			break;
		default:
			// Any other action, including ACTION_UP and ACTION_CANCEL, ends the gesture and clears
			// the baseline.
			lastY = -1;
			if (!refreshing && getHeaderHeight() > 0) {
				// Releasing past the full height starts a refresh through onFresh; a shorter pull
				// snaps the header closed.
				if (enablePullRefresh && getHeaderHeight() > headerHeight) {
					onFresh();
				} else {
					setHeaderHeight(0);
					setHeaderState();
				}
			} else if (pulledUp && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			pulledUp = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Receives pull-to-refresh and load-more requests. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
