package com.zalverix.android.framework;

import java.util.List;

/**
 * Touches and keys gathered since the last call, and the accelerometer's Z reading. Touch
 * coordinates are in the 480x640 frame buffer.
 */
public interface Input {
	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		/**
		 * AndroidInput also reports a cancelled gesture as TOUCH_UP.
		 */
		public static final int TOUCH_UP = 1;
		public static final int TOUCH_DRAGGED = 2;

		public int type;
		public int x, y;
		/**
		 * Set by a level that has acted on the event.
		 */
		public boolean handled;
	}

	public static class KeyEvent {
		public static final int KEY_DOWN = 0;
		public static final int KEY_UP = 1;

		public int type;
		public int keyCode;
	}

	/**
	 * Each call hands over the events since the previous call, so read once per frame.
	 */
	public List<TouchEvent> getTouchEvents();

	public List<KeyEvent> getKeyEvents();

	/**
	 * Includes gravity: about 9.8 face up and -9.8 face down. It stays 0 without an accelerometer.
	 */
	public float getAccelZ();
}
