/*
 * Turns the view's touch and key callbacks into framework events queued between frames, maps
 * touches into frame-buffer coordinates, and tracks the latest accelerometer Z value. The
 * callbacks add under this object's lock. getTouchEvents and getKeyEvents swap in an empty list
 * under the same lock, so each event is handed out once and a returned list is no longer written
 * to.
 */
package com.zalverix.android.framework.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import com.zalverix.android.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the view's touches and keys between frames and reads the accelerometer. A touch at
 * display (x, y) becomes (x * scaleX, (y - bufferY) * scaleY) in the frame buffer.
 */
public class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener,
		SensorEventListener {
	private final float scaleX;
	private final float scaleY;
	private final float bufferY;
	private List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
	private List<KeyEvent> keyEvents = new ArrayList<KeyEvent>();
	/**
	 * Volatile because sensor callbacks write it and the game loop reads it; it stays 0 when the
	 * device has no accelerometer.
	 */
	private volatile float accelZ;

	public AndroidInput(Context context, View view, float scaleX, float scaleY, float bufferY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.bufferY = bufferY;
		view.setOnTouchListener(this);
		view.setOnKeyListener(this);
		// Focus is needed for the view to receive key events.
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TouchEvent touchEvent = new TouchEvent();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchEvent.type = TouchEvent.TOUCH_DOWN;
				break;
			case MotionEvent.ACTION_MOVE:
				touchEvent.type = TouchEvent.TOUCH_DRAGGED;
				break;
			case MotionEvent.ACTION_UP:
			// A cancelled gesture is reported as a lift, so screens treat it as the finger
			// leaving.
			case MotionEvent.ACTION_CANCEL:
				touchEvent.type = TouchEvent.TOUCH_UP;
				break;
			default:
				// Other actions, such as extra pointers, are consumed without an event. Returning
				// true keeps the gesture's later events coming to this listener.
				return true;
		}
		// With scaleX 0.5, scaleY 0.5 and bufferY 100, a touch at (200, 300) becomes (100, 100); a
		// touch above bufferY gives a negative y.
		touchEvent.x = (int) (event.getX() * scaleX);
		touchEvent.y = (int) ((event.getY() - bufferY) * scaleY);
		synchronized (this) {
			touchEvents.add(touchEvent);
		}
		return true;
	}

	@Override
	public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		KeyEvent keyEvent = new KeyEvent();
		keyEvent.keyCode = keyCode;
		// Any action other than down counts as KEY_UP.
		keyEvent.type = event.getAction() == android.view.KeyEvent.ACTION_DOWN
				? KeyEvent.KEY_DOWN : KeyEvent.KEY_UP;
		synchronized (this) {
			keyEvents.add(keyEvent);
		}
		// Keys are only recorded, so Back still reaches the activity.
		return false;
	}

	@Override
	public synchronized List<TouchEvent> getTouchEvents() {
		List<TouchEvent> events = touchEvents;
		touchEvents = new ArrayList<TouchEvent>();
		return events;
	}

	@Override
	public synchronized List<KeyEvent> getKeyEvents() {
		List<KeyEvent> events = keyEvents;
		keyEvents = new ArrayList<KeyEvent>();
		return events;
	}

	@Override
	public float getAccelZ() {
		return accelZ;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		accelZ = event.values[2];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
