/*
 * Camera preview panel whose preview container is resized between one third of the screen and the
 * full screen height, by buttons or by a vertical drag. Each constructor inflates the layout and
 * wires the listeners in initView, then initCamera sizes the CameraSurfaceView to the whole
 * screen, whatever height the container has. Taking a picture and switching lenses are passed
 * straight to CameraSurfaceView. The is_half_screen flag and the container height are changed
 * together by the two screen setters, and set_Camera_Mode reads the flag to pick the other one. A
 * finished drag also snaps to one of the two heights.
 */
package com.fenvino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvino.app.R;
import com.fenvino.callback.TakePictureCallback;
import com.fenvino.utils.ScreenUtils;

/**
 * 带有拍摄功能的视图层
 * 
 */
public class CameraRelativeLayout extends RelativeLayout {

	private FrameLayout fl_layout;
	private CameraSurfaceView cameraSurfaceView;
	private ImageView iv_full_screen,iv_takepicture,iv_swich_camera;
	private int screen_width,screen_height;
	private float lastY, currentY;
	private float distance;

	/**
	 * True at half screen, so the next toggle goes to full screen. The half-screen setter
	 * sets it true and the full-screen setter sets it false.
	 */
	private boolean is_half_screen = true;
	/**
	 * The 200 is replaced in initView by a third of the screen height before any resize can use
	 * it.
	 */
	private int widget_height = 200;
	private Context context;
	TakePictureCallback callback;
	
	public CameraRelativeLayout(Context context) {
		super(context);

		this.context = context;
		initView(context);
		initCamera();
	}
	
	public CameraRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		initView(context);
		initCamera();
	}

	public CameraRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
		initView(context);
		initCamera();
	}

	public CameraRelativeLayout(Context context,TakePictureCallback callback) {
		super(context);
		
		this.context = context;
		this.callback = callback;
		initView(context);
		initCamera();
	}
	
	public void setTakePictureCallback(TakePictureCallback callback){
		this.callback = callback;
	}
	
	private void initView(Context context) {
		 screen_height=ScreenUtils.getScreenHeight(context); 
		 screen_width=ScreenUtils.getScreenWidth(context);
         // For a 1920 px screen this gives 640, the smallest height a drag can shrink the
         // container to.
         widget_height = screen_height/3;
		 View view = LayoutInflater.from(context).inflate(R.layout.c_camera_layout, null);
		 addView(view);
		 
		fl_layout = (FrameLayout) view.findViewById(R.id.fl_layout);
		cameraSurfaceView = (CameraSurfaceView) view.findViewById(R.id.surfaceView);
		iv_full_screen = (ImageView) view.findViewById(R.id.iv_full_screen);
		iv_takepicture = (ImageView) view.findViewById(R.id.iv_takepicture);
		iv_swich_camera = (ImageView) view.findViewById(R.id.iv_swich_camera);

		iv_full_screen.setOnClickListener(new MyOnClickListener());
		iv_takepicture.setOnClickListener(new MyOnClickListener());
		iv_swich_camera.setOnClickListener(new MyOnClickListener());

		fl_layout.setOnTouchListener(new MyOnTouchListener());
	}
	
	/**
	 * 是否开启屏幕滑动
	 * 
	 * @param flag
	 */
	public void setOnTouchListener(boolean flag) {
		// Overloads View.setOnTouchListener; passing false removes drag resizing from the
		// container while the three buttons keep working.
		if (flag) {
			fl_layout.setOnTouchListener(new MyOnTouchListener());
		} else {
			fl_layout.setOnTouchListener(null);
		}
	}

	/**
	 * 公用方法 切换全屏 半屏状态
	 */
	public void set_Camera_Mode() {
		if (is_half_screen) { // 全屏
			set_Camera_Full_Screen();
		} else { // 半屏
			set_Camera_Half_Screen();
		}
	}

	public void open_camera_full() {
		setVisibility(View.VISIBLE);
		cameraSurfaceView.changeCamera();
		set_Camera_Full_Screen();
	}
	
	/**
	 * Sized to the full screen even at half height, so the container decides how much of the
	 * preview is visible.
	 */
	public void initCamera() {
		 ViewGroup.LayoutParams params = cameraSurfaceView.getLayoutParams();
		 params.width = screen_width;
		 params.height = screen_height;
		 cameraSurfaceView.setLayoutParams(params);
	}
	
	public void destroyCamera() {
		cameraSurfaceView.releaseCamera();
	}

	private class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_full_screen:
				set_Camera_Mode();
				break;

			case R.id.iv_takepicture:
				takePicture(callback);
				break;

			case R.id.iv_swich_camera:
				swich_Camera_Direction();
				break;
			}
		}
	}

	private class MyOnTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			LayoutParams params = (LayoutParams) fl_layout
					.getLayoutParams();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Set on DOWN and after each applied MOVE, so each MOVE adds only the distance
				// since the last one.
				lastY = event.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				currentY = event.getY();
				distance = lastY - currentY;
				// Moves of 8 px or less do nothing and leave lastY unchanged, so small moves add
				// up until their total passes 8.
				if (Math.abs(distance) > 8.0F) {
					// Dragging up makes distance positive and grows the panel: lastY 500 and
					// currentY 480 give 20, so 640 becomes 660, then the result is clamped between
					// widget_height and screen_height.
					params.height = (int) (params.height + distance);
					if (params.height < widget_height) {
						params.height = widget_height;
					} else if (params.height > screen_height) {
						params.height = screen_height;
					}
					fl_layout.setLayoutParams(params);
					lastY = currentY;
				}
				break;

			default:
				// Any other action, such as UP or CANCEL, snaps the panel. On a 1920 px screen a
				// height above 960 goes full screen, and 960 or less goes back to 640.
				if (params.height > screen_height / 2) {
					set_Camera_Full_Screen();
				} else {
					set_Camera_Half_Screen();
				}
				break;
			}
			// Returning true on DOWN is what makes the later MOVE and UP events of the same
			// gesture reach this listener.
			return true;
		}

	}

	/**
	 * 半屏
	 */
	public void set_Camera_Half_Screen() {
		LayoutParams layoutParams = (LayoutParams) fl_layout
				.getLayoutParams();
		layoutParams.height = widget_height;
		fl_layout.setLayoutParams(layoutParams);
		is_half_screen = true;
	}

	/**
	 * 全屏
	 */
	public void set_Camera_Full_Screen() {
		LayoutParams layoutParams = (LayoutParams) fl_layout
				.getLayoutParams();
		layoutParams.height = screen_height;
		fl_layout.setLayoutParams(layoutParams);
		is_half_screen = false;
	}

	/**
	 * 拍照
	 */
	public void takePicture(TakePictureCallback callback) {
		cameraSurfaceView.takePicture(callback);
	}
	
	/**
	 * 切换镜头方向
	 */
	public void swich_Camera_Direction() {
		cameraSurfaceView.changeCamera();
	}
}
