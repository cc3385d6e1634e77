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
	public static final float FRAME = 1 / 60f;
	public final ActivityController<Factory96Game> controller;
	public final Factory96Game game;
	private final SensorManager sensorManager;

	public GameDriver() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		controller = Robolectric.buildActivity(Factory96Game.class).create().start().resume().visible();
		game = controller.get();
	}

	/** Steps n frames of the current screen: update, then present. */
	public GameDriver frames(int n) {
		for (int i = 0; i < n; i++) {
			synchronized (game) {
				game.getCurrentScreen().update(FRAME);
				game.getCurrentScreen().present(FRAME);
			}
		}
		return this;
	}

	/** Sends a touch at frame buffer (x, y) through the render view and AndroidInput's mapping. */
	public void touch(int action, int x, int y) {
		float displayX = (x + 0.5f) / game.getScaleX();
		float displayY = (y + 0.5f) / game.getScaleY() + game.getBufferY();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, displayX, displayY, 0);
		((AndroidGame) game).renderView.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap (down, then up) at frame buffer (x, y), with a frame after each. */
	public GameDriver tap(int x, int y) {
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

	public Screen screen() {
		return game.getCurrentScreen();
	}

	public Bitmap frameBuffer() {
		try {
			Field field = graphics().getClass().getDeclaredField("frameBuffer");
			field.setAccessible(true);
			return (Bitmap) field.get(graphics());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private Graphics graphics() {
		return game.getGraphics();
	}

	public int pixel(int x, int y) {
		return frameBuffer().getPixel(x, y) & 0xffffff;
	}
}
