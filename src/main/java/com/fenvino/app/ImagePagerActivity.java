/*
 * Pages through the given pictures with one new ImageView per page, loaded by BitmapUtil.display,
 * and keeps a text indicator of the form position of total in step with the pager.
 */
package com.fenvino.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.utils.BitmapUtil;

import java.util.ArrayList;

/**
 * Full-screen pictures of extra "image_urls" (remote URLs or local paths), opened at
 * "image_index"; a tap closes it.
 */
public class ImagePagerActivity extends BaseActivity {

	private ViewPager pager;
	private TextView indicator;
	private ArrayList<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);

		urls = getIntent().getStringArrayListExtra("image_urls");
		// Without the extra the pager opens at the first picture.
		int index = getIntent().getIntExtra("image_index", 0);

		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		pager.setCurrentItem(index);
		// Set by hand for the starting page, for which the listener may not fire (opening at index
		// 0 is no change of page).
		showIndicator(pager.getCurrentItem());
	}

	private void showIndicator(int position) {
		// Positions are 0-based, so 1 is added: page 2 of 5 urls shows 3 and 5.
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.size()));
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so key and view are
			// compared directly.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ImagePagerActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			BitmapUtil.display(image, urls.get(position), ImagePagerActivity.this);
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are removed, not reused; instantiateItem builds a new view each time a page
			// comes back.
			container.removeView((View) object);
		}
	}
}
