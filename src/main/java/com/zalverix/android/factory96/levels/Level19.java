package com.zalverix.android.factory96.levels;

import android.graphics.Bitmap;

import com.zalverix.android.factory96.Item;
import com.zalverix.android.factory96.LevelScreen;
import com.zalverix.android.factory96.R;
import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input;
import com.zalverix.android.framework.Sound;

import java.util.List;

/**
 * Window level. The brick carried from Level15 smashes the window.
 */
public class Level19 extends LevelScreen {

	Graphics g;
	private Bitmap window;

	/**
	 * Sound for smashing the window with the brick
	 */
	private Sound brickSmashSound;
	private boolean broken;
	
	public Level19(Game game) {
		super(game);
		
		g = game.getGraphics();
		window = g.newBitmap(R.drawable.window19, Bitmap.Config.ARGB_8888);
		brickSmashSound = game.getAudio().newSound("sound/Level_19_Brick_Smash_v01.mp3");
		setLevelNumber(19);
	}

	@Override
	protected void updateLevel(float deltaTime,
			List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents) {
		for (Input.TouchEvent event: touchEvents) {
			switch (event.type) {
			case Input.TouchEvent.TOUCH_DOWN:
				// if the user clicks on the window and has the brick selected, knock out the window and play a sound
				if (inBounds(event, 205, BACKGROUND_TOP + 75, 152, 300) && !broken && getPlayerState().getSelectedItem().equals(Item.BRICK)) {
					event.handled = true;
					broken = true;
					playSound(brickSmashSound);
					// remove the brick
					getPlayerState().removeItem(Item.BRICK);
				}
				
				break;
			}

		}
	}

	@Override
	protected void drawLevelElements(float deltaTime) {
		// draw the window if it's not broken
		if (!broken)
			g.drawBitmap(window, 0, BACKGROUND_TOP);
	}

	@Override
	protected void resetLevel() {
		// Smashing used up the brick, so a reset gives it back so the level can be tried again.
		if (broken) {
			getPlayerState().addItem(Item.BRICK);
		}
		broken = false;
	}

	@Override
	protected void completeLevel() {
		// the brick is gone, no longer needed
		getPlayerState().removeItem(Item.BRICK);		
	}

}
