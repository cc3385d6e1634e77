/*
 * Runs a rake-and-ivy puzzle: the player picks up a rake from the ground, then uses it on the ivy
 * to clear it away. Touch handling relies on the hit rectangles that drawLevelElements records
 * from each draw call. The ivy flag and rake ownership together decide what is drawn and what a
 * tap does.
 */
package com.zalverix.android.factory96.levels;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Rect;

import com.zalverix.android.factory96.Item;
import com.zalverix.android.factory96.LevelScreen;
import com.zalverix.android.factory96.R;
import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input.KeyEvent;
import com.zalverix.android.framework.Input.TouchEvent;
import com.zalverix.android.framework.Sound;

import java.util.List;

public class Level3 extends LevelScreen {
	private Bitmap rake;
	private Bitmap ivy;
	private Rect rakeRect;
	private Rect ivyRect;
	private boolean showIvy = true;
	private Sound rakeSound;
	private Sound ivySound;
	private Graphics g;

	public Level3(Game game) {
		super(game);

		g = game.getGraphics();

		rake = g.newBitmap(R.drawable.rake, Config.ARGB_8888);
		ivy = g.newBitmap(R.drawable.ivy, Config.ARGB_8888);

		rakeSound = game.getAudio().newSound("sound/Level_03_Grab_Rake_v01.mp3");
		ivySound = game.getAudio().newSound("sound/Level_03_Ivy_Wall-Leaves_v01.mp3");
		setLevelNumber(3);
		
	}

	@Override
	public void updateLevel(float deltaTime, List<TouchEvent> touchEvents,
			List<KeyEvent> keyEvents) {

		for(TouchEvent event : touchEvents) { 
			
			// Only releases act, and the loop ends after the first release that lands on the rake
			// or the ivy, even when that tap changes nothing.
			if (event.type != TouchEvent.TOUCH_UP)
				continue;

			if (inBounds(event, rakeRect)
					&& !getPlayerState().hasItem(Item.RAKE) && showIvy) {
				event.handled = true;
				playSound(rakeSound);
				getPlayerState().addItem(Item.RAKE);
				break;
			}

			if (inBounds(event, ivyRect)) {
				if (getPlayerState().getSelectedItem()
						.equals(Item.RAKE) && showIvy) {
					event.handled = true;
					showIvy = false;
					playSound(ivySound);
					getPlayerState().removeItem(Item.RAKE);
				}
				break;
			}
		}
	}

	@Override
	protected void drawLevelElements(float deltaTime) {
		// rakeRect is refreshed only while the rake lies on the ground, and taps on its old area
		// are then blocked by the same item and ivy checks.
		if (!getPlayerState().hasItem(Item.RAKE)
				&& showIvy)
			rakeRect = g.drawBitmap(rake, 86, backgroundRect.bottom
					- rake.getHeight() - 10);

		if (showIvy)
			ivyRect = g.drawBitmap(ivy, 185, backgroundRect.top + 5);
	}

	@Override
	protected void resetLevel() {
		// Restores the ivy and takes back any rake, so the puzzle starts over.
		showIvy = true;
		getPlayerState().removeItem(Item.RAKE);
		
	}

	@Override
	protected void completeLevel() {
		getPlayerState().removeItem(Item.RAKE);
	}
}
