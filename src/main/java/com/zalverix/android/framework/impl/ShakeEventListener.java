package com.zalverix.android.framework.impl;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake when the accelerometer reads more than SHAKE_THRESHOLD beyond gravity.
 */
public class ShakeEventListener implements SensorEventListener {

	public interface OnShakeListener {
		void onShake();
	}

	/**
	 * Acceleration beyond gravity, in m/s², that counts as a shake.
	 */
	private static final float SHAKE_THRESHOLD = 12;

	private OnShakeListener onShakeListener;

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// At rest the length is about gravity, so force is near 0. (0, 5, 30) gives 30.4 - 9.8,
		// about 20.6, which counts as a shake; (0, 3, 14) gives about 4.5.
		double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		// Every reading over the threshold reports, so one shake can call onShake many times.
		if (force > SHAKE_THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
