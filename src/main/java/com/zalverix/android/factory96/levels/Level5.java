/*
 * Runs a level in which the player picks up a box switch and places it on a marked spot, which
 * starts a looping neon animation. updateLevel acts on touch up: a tap on the switch adds it to
 * the inventory, and a tap on the marked spot with the switch selected places it. After that,
 * drawLevelElements advances a timer that lights three neon images in turn and plays a sound as
 * each one appears.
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

public class Level5 extends LevelScreen {
	private Graphics g;
	
	private Sound breakerOnSound;
	private Sound grabBoxSound;
	private Sound neonOnSound;
    
	private Bitmap neon5;
	private Bitmap neon6;
	private Bitmap neon7;
	/**
	 * Once true, the switch and the marked spot are no longer drawn and the neon cycle runs.
	 */
	private boolean boxSwitchPlaced;
	private Bitmap boxSwitch;
	private Bitmap boxMask;
	private Rect boxSwitchRect;
	private Rect boxSwitchMaskRect;
	
	/**
	 * Timer for the neon cycle. It grows by 10 per unit of deltaTime and wraps to 0 once it
	 * reaches 80.
	 */
	private float total;
	
	/**
	 * Each flag makes the neon sound play only once per stage of a cycle.
	 */
	private boolean play1;
	private boolean play2;
	private boolean play3;
	
	public Level5(Game game) {
		super(game);
		
		g = game.getGraphics();
		
		neon5 = g.newBitmap(R.drawable.neon5, Bitmap.Config.ARGB_8888);
		neon6 = g.newBitmap(R.drawable.neon6, Bitmap.Config.ARGB_8888);
		neon7 = g.newBitmap(R.drawable.neon7, Bitmap.Config.ARGB_8888);
		boxSwitch = g.newBitmap(R.drawable.boxswitch, Bitmap.Config.ARGB_8888);
		boxMask = g.newBitmap(R.drawable.boxmask, Bitmap.Config.ARGB_8888);
		
		breakerOnSound = game.getAudio().newSound("sound/Level_05_Breaker_Box_On_v01.mp3");
		grabBoxSound = game.getAudio().newSound("sound/Level_05_Grab_Box_v01.mp3");
		neonOnSound = game.getAudio().newSound("sound/Level_05_Neon_On_v01.mp3");
		
        setLevelNumber(5);
	}

	@Override
	protected void updateLevel(float deltaTime, List<Input.TouchEvent> touchEvents,
			List<Input.KeyEvent> keyEvents) {
		for (Input.TouchEvent event: touchEvents) {
			switch (event.type) {
				case Input.TouchEvent.TOUCH_UP:
					// Both checks run on the same touch-up event, and neither stops the other from
					// running.
					if (inBounds(event, boxSwitchRect) && !getPlayerState().hasItem(Item.BOXSWITCH)) {
						event.handled = true;
						playSound(grabBoxSound);
						getPlayerState().addItem(Item.BOXSWITCH);
					}
					if (inBounds(event, boxSwitchMaskRect) && getPlayerState().getSelectedItem().equals(Item.BOXSWITCH)) {
						event.handled = true;
						boxSwitchPlaced = true;
						playSound(breakerOnSound);
						getPlayerState().removeItem(Item.BOXSWITCH);

					}
					break;
			}
		}

	}

	@Override
	protected void drawLevelElements(float deltaTime) {
		if (boxSwitchPlaced) {
			// The cycle runs in stages of 20: neon6 below 20, neon7 from 20 to 40, and neon5 from
			// 40 to 60. From 60 to 80 nothing is drawn, and at 80 the timer and flags reset. For
			// example, a total of 25 shows neon7, while a total of 70 draws no neon.
			total += 10 * deltaTime;
			if ( total < 20) {
				if (!play1) {
					play1 = true;
					playSound(neonOnSound);
				}
				g.drawBitmap(neon6, backgroundRect.left + 239, backgroundRect.top + 109);
			} else if (total >= 20 && total < 40) {
				if (!play2) {
					play2 = true;
					playSound(neonOnSound);
				}
				g.drawBitmap(neon7, backgroundRect.left + 280, backgroundRect.top + 109);
			} else if (total >= 40 && total < 60) {
				if (!play3) {
					play3 = true;
					playSound(neonOnSound);
				}
				g.drawBitmap(neon5, backgroundRect.left + 321, backgroundRect.top + 109);
			} else if (total >= 80) {
				total = 0;
				play3 = false;
				play2 = false;
				play1 = false;
			}
		}
		// The rect is refreshed only while the switch is drawn, so it holds the switch's last
		// on-screen position.
		if (!getPlayerState().hasItem(Item.BOXSWITCH) && !boxSwitchPlaced) {
			boxSwitchRect = g.drawBitmap(boxSwitch, backgroundRect.left + 85, backgroundRect.bottom - 76);
		}
		if (!boxSwitchPlaced) {
			// The marked spot's rect is likewise kept from the last frame it was drawn.
			boxSwitchMaskRect = g.drawBitmap(boxMask, backgroundRect.left + 368, backgroundRect.bottom - 211);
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
		boxSwitchPlaced = false;
		getPlayerState().removeItem(Item.BOXSWITCH);
	}

	@Override
	public void completeLevel() {
		getPlayerState().removeItem(Item.BOXSWITCH);		
	}

}
