/*
 * A recording overlay that meters the microphone while a voice clip is captured. startRecord names
 * the file after the start time in ms, starts the SoundMeter, and shows the overlay. A task on the
 * shared handler polls the amplitude every 300 ms to pick a volume image and stops the recording
 * once it passes 20 seconds. stopRecord passes clips over one second to the callback and treats
 * shorter ones as too short. has_stop makes sure a recording is stopped only once, whether the
 * user or the poll ends it.
 */
package com.fenvino.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvino.app.R;
import com.fenvino.callback.VoiceCallback;
import com.fenvino.immessage.SoundMeter;
import com.fenvino.utils.FileUtil;

import java.io.File;

public class VoiceRelativeLayout extends RelativeLayout {
	/**
	 * Delay in milliseconds between amplitude polls.
	 */
	private static final int POLL_INTERVAL = 300;
	private ImageView iv_volume;
	private Handler handler = new Handler();
	private SoundMeter mSensor;
	private boolean has_stop=true;
	private long startVoiceT, endVoiceT;
	private Context context;
	private String voice_name;
	private VoiceCallback callback;

	public VoiceRelativeLayout(Context context) {
		super(context);
		this.context = context;
		mSensor = new SoundMeter(context);
		initView();
	}

	public VoiceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mSensor = new SoundMeter(context);
		initView();
	}

	public VoiceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		mSensor = new SoundMeter(context);
		initView();
	}

	private void initView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(context).inflate(R.layout.voice_rcd_hint_window, null);
		this.addView(view, params);
		iv_volume = (ImageView) view.findViewById(R.id.iv_volume);
	}

	public void startRecord() {
		startVoiceT = System.currentTimeMillis();
		voice_name = startVoiceT + ".amr";
		start(voice_name);
		setVisibility(View.VISIBLE);
	}

	public void stopRecord() {
		endVoiceT = System.currentTimeMillis();
		if (!has_stop) {
			// Example: 2900 ms is reported as 2 seconds because the division truncates. Exactly
			// 1000 ms is not over the limit and takes the too-short path.
			if (endVoiceT - startVoiceT > 1000) {
				this.setVisibility(View.GONE);
				stop();
				// callback must have been set with setVoiceCallback before a recording longer than
				// a second stops; it gets the file once the recorder has finished it.
				callback.onVoiceTaken(FileUtil.getVioceAcachePath(context, voice_name), (int) ((endVoiceT - startVoiceT) / 1000));
			} else {
				setShortAlert();
			}
			has_stop = true;
		}
	}

	public void stopRecordCancel() {
		File file = new File(FileUtil.getVioceAcachePath(context, voice_name));
		if (file != null) {
			file.delete();
		}
		this.setVisibility(View.GONE);
		stop();
	}

	/**
	 * Stops only the volume polling and shows the cancel image; the recorder itself keeps running
	 * until stop is called.
	 */
	public void setCancelAnimation() {
		iv_volume.setImageResource(R.drawable.voice_cancel);
		handler.removeCallbacks(mSleepTask);
		handler.removeCallbacks(mPollTask);
	}

	public void setNormalAnimation() {
		handler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	public void setShortAlert() {
		File file = new File(FileUtil.getVioceAcachePath(context, voice_name));
		if (file != null) {
			file.delete();
		}
		iv_volume.setImageResource(R.drawable.voice_short);
		handler.removeCallbacks(mSleepTask);
		handler.removeCallbacks(mPollTask);
		// Hides the overlay and stops the meter one second later, so the short-recording image
		// stays visible for that long; a recording started before then cancels this.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				VoiceRelativeLayout.this.setVisibility(View.GONE);
				stop();
			}
		}, 1000);
	}

	public void setVoiceCallback(VoiceCallback callback) {
		this.callback = callback;
	}
	
	private void start(String name) {
		has_stop=false;
		// Clears every pending task, including a delayed hide left by a previous too-short alert,
		// before metering starts.
		handler.removeCallbacksAndMessages(null);
		mSensor.start(name);
		handler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	private void stop() {
		handler.removeCallbacks(mSleepTask);
		handler.removeCallbacks(mPollTask);
		mSensor.stop();
	}

	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};

	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = mSensor.getAmplitude();
			updateDisplay(amp);
			// The task reposts itself before the time check. stopRecord then calls stop, which
			// removes the just-posted repeat.
			handler.postDelayed(mPollTask, POLL_INTERVAL);

			// stop automatically after 20 seconds of recording
			endVoiceT = System.currentTimeMillis();
			// Whole seconds must exceed 20, so 20999 ms continues and 21000 ms stops. With polling
			// every 300 ms, the actual stop lands up to one interval later.
			if ((int) ((endVoiceT - startVoiceT) / 1000) > 20) {
				stopRecord();
			}
		}
	};

	private void updateDisplay(double signalEMA) {
		// The amplitude is truncated and grouped in pairs: 5.8 becomes 5 and shows voice10. Values
		// of 12 or more, and negative values, show voice14.
		switch ((int) signalEMA) {
		case 0:
		case 1:
			iv_volume.setImageResource(R.drawable.voice8);
			break;
		case 2:
		case 3:
			iv_volume.setImageResource(R.drawable.voice9);

			break;
		case 4:
		case 5:
			iv_volume.setImageResource(R.drawable.voice10);
			break;
		case 6:
		case 7:
			iv_volume.setImageResource(R.drawable.voice11);
			break;
		case 8:
		case 9:
			iv_volume.setImageResource(R.drawable.voice12);
			break;
		case 10:
		case 11:
			iv_volume.setImageResource(R.drawable.voice13);
			break;
		default:
			iv_volume.setImageResource(R.drawable.voice14);
			break;
		}
	}
}
