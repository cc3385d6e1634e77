package com.zalverix.android.factory96.levels;

import android.graphics.Bitmap;

import com.zalverix.android.factory96.LevelScreen;
import com.zalverix.android.factory96.R;
import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input;
import com.zalverix.android.framework.Sound;

import java.util.List;

/**
 * Level where a phone is locked in a
 * filing cabinet, and the player must get the phone
 * out by tilting the device.
 *
 */
public class Level21 extends LevelScreen {

	private Graphics g;
	/**
	 * On level load, the background image is of the filing cabinet standing upright, 
	 * with the phone inaccessible to the player.  If the player tilts the device
	 * far enough, this image will change to that of the fallen
	 * cabinet with the phone accessible. (the functional version of the cabinet)
	 */
	private Bitmap level21Off;
	
	private Sound cabinetDropSound;
	
	/**
	 * Keep track of whether the user has tilted the
	 * filing cabinet yet.
	 */
	private boolean tilted;
	
	public Level21(Game game) {
		super(game);

		g = game.getGraphics();
		level21Off = g.newBitmap(R.drawable.level21off, Bitmap.Config.RGB_565);
		cabinetDropSound = game.getAudio().newSound("sound/Level_21_Cabinet_Drop_v01.mp3");

		setLevelNumber(21);
	}

	@Override
	protected void updateLevel(float deltaTime,
			List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents) {
		// If the user has tilted the cabinet, play a sound and set the boolean appropriately
		if (!tilted) {
			// This fires once the Z acceleration is below -4 m/s², meaning the screen is tipped
			// well past vertical toward facing down. Flat and face-up (about +9.8) never trigger
			// it.
			if (game.getInput().getAccelZ() < -4) {
				tilted = true;
				playSound(cabinetDropSound);
			}
		}
	}

	@Override
	protected void drawLevelElements(float deltaTime) {
		// If the user has not yet tilted the cabinet, maintain the default
		// background image.  If they have, re-draw it as tipped over.
		if (tilted)
			g.drawBitmap(level21Off, 0, BACKGROUND_TOP);

	}

	@Override
	protected void resetLevel() {
		tilted = false;
	}

	@Override
	protected void completeLevel() {

	}

}
