/*
 * A level with three picture frames: a touch released inside a frame plays that frame's sound
 * once, and the frame then fades out over the following updates. drawLevelElements draws the
 * frames through their Paints and keeps the rectangles that drawBitmap returns. updateLevel
 * hit-tests against those rectangles, so touches are checked against the positions from the
 * previous draw. The clicked flags, alpha counters and Paints are shared state, and resetLevel
 * returns all of them to unclicked and fully opaque.
 */
package com.zalverix.android.factory96.levels;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zalverix.android.factory96.LevelScreen;
import com.zalverix.android.factory96.R;
import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input;
import com.zalverix.android.framework.Sound;

import java.util.List;

public class Level9 extends LevelScreen {

	Graphics g;
	
	/**
	 * Each flag is set by the first touch inside its frame and cleared only by resetLevel, so each
	 * sound plays at most once per reset.
	 */
	private boolean frame1Clicked;
	private boolean frame2Clicked;
	private boolean frame3Clicked;
	private Bitmap frame1;
	private Bitmap frame2;
	private Bitmap frame3;
	private Sound frame1Sound;
	private Sound frame2Sound;
	private Sound frame3Sound;
	/**
	 * Counters start at 255 and may drop below zero on the last step; the Paint only ever receives
	 * the value clamped to 0.
	 */
	private Integer frame3Alpha;
	private Integer frame2Alpha;
	private Integer frame1Alpha;
	private Paint frame1Paint;
	private Paint frame2Paint;
	private Paint frame3Paint;
	private Rect frame1Rect;
	private Rect frame2Rect;
	private Rect frame3Rect;

	public Level9(Game game) {
		super(game);
		g = game.getGraphics();
		
		// Setup frames
		frame1 = g.newBitmap(R.drawable.frame1, Bitmap.Config.ARGB_8888);
		frame2 = g.newBitmap(R.drawable.frame2, Bitmap.Config.ARGB_8888);
		frame3 = g.newBitmap(R.drawable.frame3, Bitmap.Config.ARGB_8888);
		
		// Setup sounds
		frame1Sound = game.getAudio().newSound("sound/Level_09_Photo_01_v01.mp3");
		frame2Sound = game.getAudio().newSound("sound/Level_09_Photo_02_v01.mp3");
		frame3Sound = game.getAudio().newSound("sound/Level_09_Photo_03_v01.mp3");
		
		// Setup colors (for transparency)
		frame1Alpha = frame2Alpha = frame3Alpha = 255;
		frame1Paint = new Paint();
		frame2Paint = new Paint();
		frame3Paint = new Paint();

		// Set level number
		setLevelNumber(9);
	}

	@Override
	protected void updateLevel(float deltaTime, List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents) {
		for (Input.TouchEvent event : touchEvents) {
			switch (event.type) {
			case Input.TouchEvent.TOUCH_UP:
				// The three checks are independent, so one release over overlapping frames can
				// trigger more than one. Before the first draw the rectangles are null, and
				// inBounds returns false for them.
				if (inBounds(event, frame1Rect) && !frame1Clicked) {
					frame1Clicked = true;
					playSound(frame1Sound);
				}
				if (inBounds(event, frame2Rect) && !frame2Clicked) {
					frame2Clicked = true;
					playSound(frame2Sound);
				}
				if (inBounds(event, frame3Rect) && !frame3Clicked) {
					frame3Clicked = true;
					playSound(frame3Sound);
				}
				break;
			}
		}
		
		// Fade out clicked frames
		if (frame1Clicked && frame1Alpha >= 2) {
			// The fade is about 75 alpha per second, truncated on each update: a deltaTime of 0.1
			// removes 7. From alpha 5 that gives -2, the Paint gets 0, and the >= 2 test stops any
			// further steps.
			frame1Alpha -= (int) (75.0f * deltaTime);
			frame1Paint.setAlpha(Math.max(frame1Alpha, 0));
		} 
		if (frame2Clicked && frame2Alpha >= 2) {
			frame2Alpha -= (int) (75.0f * deltaTime);
			frame2Paint.setAlpha(Math.max(frame2Alpha, 0));
		}
		if (frame3Clicked && frame3Alpha >= 2) {
			frame3Alpha -= (int) (75.0f * deltaTime);
			frame3Paint.setAlpha(Math.max(frame3Alpha, 0));
		}
	}

	@Override
	protected void completeLevel() {
	}

	@Override
	protected void drawLevelElements(float deltaTime) {
		frame1Rect = g.drawBitmap(frame1, 81, 73 + BACKGROUND_TOP, frame1Paint);
		frame2Rect = g.drawBitmap(frame2, 292, 117 + BACKGROUND_TOP, frame2Paint);
		frame3Rect = g.drawBitmap(frame3, 179, 225 + BACKGROUND_TOP, frame3Paint);
	}

	@Override
	protected void resetLevel() {
		frame3Clicked = frame2Clicked = frame1Clicked = false;
		frame1Alpha = frame2Alpha = frame3Alpha = 255;
		frame1Paint.setAlpha(frame1Alpha);
		frame2Paint.setAlpha(frame2Alpha);
		frame3Paint.setAlpha(frame3Alpha);
	}

	

}
