/*
 * Builds the emoji panel: it inflates face_layout a third of the screen tall, fills its grid from
 * the shared emoji set plus a delete key, and turns each tap into a call on the FaceCallback set
 * through setOnFaceItemClickListener.
 */
package com.fenvino.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.fenvino.app.R;
import com.fenvino.callback.FaceCallback;
import com.fenvino.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Emoji panel a third of the screen tall: a grid of emoji whose last cell deletes.
 */
public class FaceRelativeLayout extends RelativeLayout {

	/** The delete key, the last cell of the grid. */
	private static final String DELETE = "⌫";

	private FaceCallback callback;

	public FaceRelativeLayout(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.face_layout, null);
		// On a screen 1920 pixels tall, the panel is 640 pixels high.
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenUtils.getScreenHeight(context) / 3));

		// The emoji are copied into an ArrayList because the list from Arrays.asList has a fixed
		// size, and the delete key is added after them.
		final List<String> faces = new ArrayList<String>(
				Arrays.asList(FaceConversionUtil.getInstace().getFaces()));
		faces.add(DELETE);
		GridView gridView = (GridView) view.findViewById(R.id.vp_contains);
		gridView.setAdapter(new ArrayAdapter<String>(context, R.layout.face_item, faces));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// With 34 emoji the delete key sits at position 34; every other position sends its
				// emoji, sized by getExpressionString. The callback must be set before the first
				// tap.
				if (position == faces.size() - 1) {
					callback.onFaceDeleteItemClickListener();
				} else {
					callback.onFaceAddItemClickListener(FaceConversionUtil.getInstace()
							.getExpressionString(getContext(), faces.get(position)));
				}
			}
		});
	}

	public void setOnFaceItemClickListener(FaceCallback callback) {
		this.callback = callback;
	}
}
