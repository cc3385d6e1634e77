/*
 * Plays a projector beam animation after the player taps the projector region. A single tap
 * latches the animation on and plays a start sound. drawLevelElements then advances a clock and
 * cycles through three beam bitmaps while a looping sound plays. Reset and completion stop that
 * loop by its stored id.
 */
package com.zalverix.android.factory96.levels;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.util.Log;

import com.zalverix.android.factory96.LevelScreen;
import com.zalverix.android.factory96.R;
import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input.KeyEvent;
import com.zalverix.android.framework.Input.TouchEvent;
import com.zalverix.android.framework.Sound;

import java.util.List;

public class Level23 extends LevelScreen {

	private boolean playAnimation;
	private Bitmap beam1;
	private Bitmap beam2;
	private Bitmap beam3;
	/**
	 * Animation clock, advanced by ten times deltaTime each drawn frame.
	 */
	private float total;
	Graphics g;
	private Sound projectorOnSound;
	private Sound projectorLoopSound;
	/**
	 * Guards the loop sound so it is started only once per cycle; soundId keeps the handle needed
	 * to stop it.
	 */
	private boolean playLoop;
	private int soundId;

	public Level23(Game game) {
		super(game);

		g = game.getGraphics();
		beam1 = g.newBitmap(R.drawable.beam1, Config.RGB_565);
		beam2 = g.newBitmap(R.drawable.beam2, Config.RGB_565);
		beam3 = g.newBitmap(R.drawable.beam3, Config.RGB_565);
		projectorOnSound = game.getAudio().newSound("sound/Level_23_Projector_On_v01.mp3");
		projectorLoopSound = game.getAudio().newSound("sound/Level_23_Projector_Loop_v01.mp3");
		setLevelNumber(23);
	}

	@Override
	protected void updateLevel(float deltaTime, List<TouchEvent> touchEvents,
			List<KeyEvent> keyEvents) {

		for (TouchEvent event : touchEvents) {
			Log.i("AndroidRuntime", "start");
			switch (event.type) {
			case TouchEvent.TOUCH_DOWN:
				break;
			case TouchEvent.TOUCH_DRAGGED:

				break;
			case TouchEvent.TOUCH_UP:
				// Only the first qualifying release counts; later taps are ignored until
				// resetLevel clears playAnimation.
				if (!playAnimation && inBounds(event, 12, BACKGROUND_TOP + 353, 80, 123)) {
					playAnimation = true;
					playSound(projectorOnSound);
				}
			}

		}

	}

	@Override
	protected void drawLevelElements(float deltaTime) {
		if (playAnimation) {
			// Each beam shows for 20 clock units, two seconds if deltaTime is in seconds: beam1
			// from 0 to 20, beam2 to 40, beam3 to 60. Nothing is drawn from 60 until 80, and at 80
			// the loop stops and the clock restarts, so one cycle spans 80 units.
			total += 10 * deltaTime;

			if (total < 20) {
				if (!playLoop) {
					playLoop = true;
					soundId = projectorLoopSound.play(getPlayerState().getSoundVolume());
				}
				g.drawBitmap(beam1, 0, BACKGROUND_TOP);
			} else if (total >= 20 && total < 40) {
				if (!playLoop) {
					playLoop = true;
					soundId = projectorLoopSound.play(getPlayerState().getSoundVolume());
				}
				g.drawBitmap(beam2, 0, BACKGROUND_TOP);
			} else if (total >= 40 && total < 60) {
				if (!playLoop) {
					playLoop = true;
					soundId = projectorLoopSound.play(getPlayerState().getSoundVolume());
				}
				g.drawBitmap(beam3, 0, BACKGROUND_TOP);
			} else if (total >= 80) {
				playLoop = false;
				projectorLoopSound.stop(soundId);
				total = 0;
			}
		}
	}

	@Override
	protected void resetLevel() {
		playAnimation = false;
		playLoop = false;
		total = 0;
		projectorLoopSound.stop(soundId);
	}

	@Override
	protected void completeLevel() {
		projectorLoopSound.stop(soundId);
	}

}
