package com.zalverix.android.framework;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zalverix.android.factory96.Factory96Game;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Field;

/**
 * Runs Factory96Game under Robolectric as a device would: an accelerometer, media that plays,
 * touches on the render view at display coordinates, and frames stepped as the display would.
 */
public class GameDriver {
	/**
	 * One frame at 60 frames a second.
	 */
	public static final float FRAME = 1 / 60f;
	public final ActivityController<Factory96Game> controller;
	public final Factory96Game game;
	private final SensorManager sensorManager;

	public GameDriver() {
		// Each data source reports a 1000 ms length with no preparation delay, so the music can
		// prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// Several drivers can be built in one test, so the sensor is added only if none is there
		// yet.
		if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		// The activity is taken as far as visible, so the views are laid out and have sizes.
		controller = Robolectric.buildActivity(Factory96Game.class).create().start().resume().visible();
		game = controller.get();
		// Each driver starts with no item selected, whatever was restored.
		game.getPlayerState().clearSelection();
	}

	/** Steps n frames of the current screen: update, then present. */
	public GameDriver frames(int n) {
		return frames(n, FRAME);
	}

	/** Steps n frames of deltaTime seconds each, as a slower display would. */
	public GameDriver frames(int n, float deltaTime) {
		for (int i = 0; i < n; i++) {
			synchronized (game) {
				game.getCurrentScreen().update(deltaTime);
				game.getCurrentScreen().present(deltaTime);
			}
		}
		return this;
	}

	/** Sends a touch at frame buffer (x, y) through the render view and AndroidInput's mapping. */
	public void touch(int action, int x, int y) {
		// The 0.5 aims at the pixel's centre. For example, with a scale of 0.5, buffer x 10
		// becomes display x 21, which the input maps back to 10.5 and truncates to 10. The
		// buffer's top offset on the display is added after scaling.
		float displayX = (x + 0.5f) / game.getScaleX();
		float displayY = (y + 0.5f) / game.getScaleY() + game.getBufferY();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, displayX, displayY, 0);
		((AndroidGame) game).renderView.dispatchTouchEvent(event);
		// The event goes back to MotionEvent's pool once it has been dispatched.
		event.recycle();
	}

	/** A tap (down, then up) at frame buffer (x, y), with a frame after each. */
	public GameDriver tap(int x, int y) {
		// A frame between down and up lets the screen see each event on its own.
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		return frames(1);
	}

	public void accelerometer(float x, float y, float z) {
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {x, y, z}).build());
	}

	public void idleMainLooper() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Reaches level n from the main menu's Play, with levels 1 to n - 1 done; waits out the fade. */
	public GameDriver openLevel(int n) {
		game.getPlayerState().setHighestLevelCompleted(n - 1);
		tap(244, 273);
		return frames(90);
	}

	/** Slides the keypad in, types the code and confirms it. */
	public GameDriver enterCode(String code) {
		// The keypad takes 25 frames to slide in.
		tap(41, 576).frames(25);
		for (char c : code.toCharArray()) {
			// Only digits 1 to 9 map to keys: three columns 94 px apart and rows 82 px apart. For
			// example, '5' gives 4, so the tap is at (204, 262).
			int d = c - '1';
			tap(110 + 94 * (d % 3), 180 + 82 * (d / 3));
		}
		return tap(365, 432);
	}

	/** Taps inventory slot k (0 to 4) under the level. */
	public GameDriver slot(int k) {
		// Slots are 66 px apart, so slot 4 is at x 446.
		return tap(182 + 66 * k, 576);
	}

	/** Reads a private field, or with a value, replaces it. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object target, String name, Object... value) {
		// This walks up the superclasses so inherited private fields are found too.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				if (value.length > 0) {
					field.set(target, value[0]);
				}
				// After a set, this returns the new value.
				return (T) field.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** A Sound that counts its plays, to stand in a level's or Assets' sound field. */
	public static class CountingSound implements Sound {
		public int plays;

		@Override
		public int play(float volume) {
			// The running count serves as the stream id, starting at 1.
			return ++plays;
		}

		@Override
		public void stop(int streamId) {
		}

		@Override
		public void dispose() {
		}
	}

	public Screen screen() {
		return game.getCurrentScreen();
	}

	public Bitmap frameBuffer() {
		return field(game.getGraphics(), "frameBuffer");
	}

	public int pixel(int x, int y) {
		// The mask drops alpha.
		return frameBuffer().getPixel(x, y) & 0xffffff;
	}

	/** Whether the frame buffer shows colour rgb at (x, y), give or take RGB_565's rounding. */
	public boolean shows(int x, int y, int rgb) {
		int pixel = pixel(x, y);
		for (int shift = 0; shift < 24; shift += 8) {
			// RGB_565 keeps only 5 or 6 bits per channel, so each channel may be up to 12 off.
			if (Math.abs((pixel >> shift & 0xff) - (rgb >> shift & 0xff)) > 12) {
				return false;
			}
		}
		return true;
	}
}
