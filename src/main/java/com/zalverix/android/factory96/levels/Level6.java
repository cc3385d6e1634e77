/*
 * Runs a level in which the player picks up a hammer and uses it to smash a window. Touch up on
 * the hammer adds it to the inventory. Touch up inside the window area with the hammer selected
 * marks the window smashed, plays a sound and takes the hammer away. drawLevelElements stops
 * drawing the hammer and the window overlay once they no longer apply.
 */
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

public class Level6 extends LevelScreen {
	private Graphics g;
	
	private Bitmap window;
	private Bitmap hammer;
	
	private Sound grabHammerSound;
	private Sound breakWindowSound;
    
	private boolean gotHammer;
	private boolean windowSmashed;

    private Rect windowRect;
    private Rect hammerRect;
    
	public Level6(Game game) {
		super(game);
		
		g = game.getGraphics();
		
		window = g.newBitmap(R.drawable.window, Bitmap.Config.ARGB_8888);
		hammer = g.newBitmap(R.drawable.hammer, Bitmap.Config.ARGB_8888);

    	// Fixed screen coordinates, not offset by backgroundRect as the drawn images are.
    	windowRect = new Rect(62, 54, 274, 334);
		
		grabHammerSound = game.getAudio().newSound("sound/Level_06_Hammer_Grab_v01.mp3");
		breakWindowSound = game.getAudio().newSound("sound/Level_06_Window_Breaking_v01.mp3");
		
        setLevelNumber(6);
	}

	@Override
	protected void updateLevel(float deltaTime, List<Input.TouchEvent> touchEvents,
			List<Input.KeyEvent> keyEvents) {
		for (Input.TouchEvent event: touchEvents) {
			switch (event.type) {
				case Input.TouchEvent.TOUCH_UP:
					// The hammer can be picked up only once, and only while the window is intact.
					if (inBounds(event, hammerRect) && !windowSmashed && !gotHammer) {
						gotHammer = true;
						event.handled = true;
						playSound(grabHammerSound);
						getPlayerState().addItem(Item.HAMMER);
					}
					if (inBounds(event, windowRect) && getPlayerState().getSelectedItem().equals(Item.HAMMER)) {
						event.handled = true;
						windowSmashed = true;
						playSound(breakWindowSound);
						getPlayerState().removeItem(Item.HAMMER);
					}
					break;
			}
		}

	}

	@Override
	protected void drawLevelElements(float deltaTime) {
		if ((!getPlayerState().hasItem(Item.HAMMER)) && !windowSmashed) {
			// The hammer's rect is refreshed only while it is drawn, so it holds its last
			// on-screen position.
			hammerRect = g.drawBitmap(hammer, backgroundRect.left + 419, backgroundRect.top + 381);
		}
		if (!windowSmashed) {
			// The window overlay is drawn at the background's origin until it is smashed.
			g.drawBitmap(window, backgroundRect.left, backgroundRect.top);
		}
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	@Override
	public void resetLevel() {
		// Clears both flags so the hammer and the window appear again.
		gotHammer = false;
		windowSmashed = false;
		getPlayerState().removeItem(Item.HAMMER);
	}

	@Override
	public void completeLevel() {
		getPlayerState().removeItem(Item.HAMMER);
		
	}

}
