/*
 * Switches the audio mode between normal and in-call from proximity sensor readings.
 * registerListener starts the readings and unregisterListener stops them and restores normal mode.
 * A stored "hook_setting" flag, when true, forces in-call mode whatever the distance.
 */
package com.fenvino.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

public class HookUtil implements SensorEventListener  {
	
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private Context context;
	private AudioManager audioManager;
	
	public HookUtil(Context context) {
		super();
		this.context = context;
		//audioManager Manage volume.
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Read on every event, so a change to the setting takes effect at the next reading.
		boolean hook_setting = ConstantTools.getAcaCheConfig(context, "hook_setting", false);
		if(hook_setting){
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}else {
			float distance = event.values[0];
			// Only a reading exactly equal to the sensor's maximum range counts as far; any
			// smaller value selects in-call mode.
			if (distance == mSensor.getMaximumRange()) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
	        } else {
	        	audioManager.setMode(AudioManager.MODE_IN_CALL);
	        }
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	
	/* Start sensing*/
	public void registerListener(Context context){
		mSensorManager.registerListener(this, mSensor,SensorManager.SENSOR_DELAY_NORMAL);
	}
	/* Close sensing*/
	public void unregisterListener(Context context){
		mSensorManager.unregisterListener(this);
		// Reset here because the last reading may have left the mode in-call.
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}
}
