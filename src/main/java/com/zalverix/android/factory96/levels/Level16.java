package com.zalverix.android.factory96.levels;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.zalverix.android.factory96.Item;
import com.zalverix.android.factory96.LevelScreen;
import com.zalverix.android.factory96.R;
import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input;
import com.zalverix.android.framework.Sound;

import java.util.List;

/**
 * Fridge level. The player picks up the crowbar and uses it on the fridge handle, which uses up
 * the crowbar.
 */
public class Level16 extends LevelScreen {

	// Screen elements
	private Rect crowbarRect;
	
	private Bitmap crowbar;
	/**
	 * Android graphics handle
	 */
	Graphics g;
	
	/**
	 * The opened fridge image
	 */
	private Bitmap level16Open;

	/**
	 * Sound for opening the fridge
	 */
	private Sound openSound;

	private boolean open;
	
	public Level16(Game game) {
		super(game);
		g = game.getGraphics();
		crowbar = g.newBitmap(R.drawable.crowbar, Bitmap.Config.ARGB_8888);
		level16Open = g.newBitmap(R.drawable.level16open, Bitmap.Config.RGB_565);
		openSound = game.getAudio().newSound("sound/Level_16_Fridge_Open_v01.mp3");
		setLevelNumber(16);
	}

	@Override
	protected void updateLevel(float deltaTime,
			List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents) {
		for (Input.TouchEvent event : touchEvents) {
			switch(event.type) {
			case Input.TouchEvent.TOUCH_DOWN:
				
				// if the user clicks on the crowbar
				if (inBounds(event, crowbarRect) && !open && !getPlayerState().hasItem(Item.CROWBAR)) {
					event.handled = true;
					// add the crowbar to the player's inventory
					getPlayerState().addItem(Item.CROWBAR);
					
				} else {
					// if the user clicks on the fridge handle with the crowbar equipped
					if (inBounds(event, 265, BACKGROUND_TOP + 186, 123, 210) && !open && getPlayerState().getSelectedItem().equals(Item.CROWBAR)) {
						event.handled = true;
						open = true;
						playSound(openSound);
						// remove the crowbar from the player's inventory
						getPlayerState().removeItem(Item.CROWBAR);
					}
				}
			}

		}
	}
	@Override
	protected void drawLevelElements(float deltaTime) {
		// draw the fridge open image
		if (open)
			g.drawBitmap(level16Open, 0, BACKGROUND_TOP);
		// draw the crowbar if the player does not have it and the fridge is not open
		if (!getPlayerState().hasItem(Item.CROWBAR) && !open) {
			crowbarRect = g.drawBitmap(crowbar, 145, BACKGROUND_TOP + 435);
		}
	}
	
	@Override
	protected void resetLevel() {
		open = false;
		// Reset removes the crowbar so it can be picked up again on retry.
		getPlayerState().removeItem(Item.CROWBAR);
	}

	@Override
	protected void completeLevel() {

	}

}
