package com.fenvino.immessage;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.fenvino.utils.FileUtil;

/**
 * 录音与语音播放。Records AMR voice into the voice cache folder and plays one voice message at a
 * time.
 */
public class SoundMeter {

	/**
	 * getMaxAmplitude (at most 32767) is divided by this, giving about 0-12.
	 */
	private static final double AMPLITUDE_STEP = 2700.0;

	/**
	 * Static, so there is one player for the whole app and starting a voice anywhere releases the
	 * one before.
	 */
	private static MediaPlayer mMediaPlayer;

	private Context context;
	private MediaRecorder mRecorder;

	public interface OnPlayCompletionListener {
		void onCompletion();
	}

	public SoundMeter(Context context) {
		this.context = context;
	}

	/**
	 * Starts recording into FileUtil.getVioceAcachePath(context, name); a recording still running
	 * is stopped first.
	 */
	public void start(String name) {
		stop();
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// The output format has to be set before the audio encoder, and both before prepare.
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(FileUtil.getVioceAcachePath(context, name));
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// A recorder that failed to prepare or start is released and dropped, so getAmplitude
			// returns 0 and stop does nothing.
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * Stops and releases the recorder; does nothing when not recording.
	 */
	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// stop() throws when nothing was recorded yet
				e.printStackTrace();
			}
			mRecorder.release();
			mRecorder = null;
		}
	}

	public double getAmplitude() {
		if (mRecorder != null) {
			// Example: 13500 / 2700 = 5.0.
			return mRecorder.getMaxAmplitude() / AMPLITUDE_STEP;
		}
		return 0;
	}

	/**
	 * Plays a voice file (a plain path or a file:// uri). previous, the listener of the voice that
	 * was playing, is told first, since it stops the player itself; current is told when this
	 * playback ends or cannot start.
	 */
	public static void playMusic(String path, Context context, final OnPlayCompletionListener current,
			OnPlayCompletionListener previous) {
		if (previous != null) {
			previous.onCompletion();
		}
		// Releases whatever still plays; nothing happens if the previous listener already did so.
		stopMusic();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// current is required: a null listener throws here or in the posted runnable.
				current.onCompletion();
			}
		});
		try {
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			// posted, so the caller has started its animation before it is stopped again
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					current.onCompletion();
				}
			});
		}
	}

	/**
	 * Stops and releases the player; does nothing when nothing is playing.
	 */
	public static void stopMusic() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
