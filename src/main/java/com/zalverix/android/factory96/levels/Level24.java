/*
 * Presents a window of 24 glass panes that the player recolours by tapping. Each Pane holds a
 * position, a touch rectangle and an optional blue and brown bitmap, and a tap cycles it between
 * clear, blue and brown. resetPanes rebuilds the whole list on resume and on level reset,
 * resolving drawable ids by name through reflection, so every pane goes back to clear. Drawing
 * puts a green backing first, then the coloured panes, then the level background on top.
 */
package com.zalverix.android.factory96.levels;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Rect;
import android.util.Log;

import com.zalverix.android.factory96.Assets;
import com.zalverix.android.factory96.LevelScreen;
import com.zalverix.android.factory96.R;
import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input.KeyEvent;
import com.zalverix.android.framework.Input.TouchEvent;
import com.zalverix.android.framework.Sound;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Level24 extends LevelScreen {

	/**
	 * Null until resetPanes runs from resume or resetLevel; updateLevel and drawLevelElements both
	 * iterate it.
	 */
	List<Pane> panes;
	private Bitmap background;
	Bitmap paneGreen;
	Graphics g;
	private Sound tapSound;

	public Level24(Game game) {
		super(game);
		g = game.getGraphics();

		background = g.newBitmap(Assets.levelBackgrounds.get(23), Config.ARGB_8888);
		paneGreen = g.newBitmap(R.drawable.panegreen, Config.ARGB_8888);
		tapSound = game.getAudio().newSound("sound/Level_24_Glass_Tap_v01.mp3");
		setLevelNumber(24);
	}

	@Override
	protected void updateLevel(float deltaTime, List<TouchEvent> touchEvents,
			List<KeyEvent> keyEvents) {

		for (TouchEvent event : touchEvents) {
			switch (event.type) {
			case TouchEvent.TOUCH_DOWN:
				break;
			case TouchEvent.TOUCH_DRAGGED:
				break;
			case TouchEvent.TOUCH_UP:
				// The loop does not stop at the first hit, so a tap inside overlapping rectangles
				// cycles every pane it touches and plays the sound for each.
				for (Pane pane : panes) {
					if (inBounds(event, pane.getRect())) {
						playSound(tapSound);
						event.handled = true;
						pane.tapped();
					}
				}
			}

		}
	}

	@Override
	protected void drawLevelElements(float deltaTime) {
		
		// The green image is drawn first so it lies beneath the panes.
		g.drawBitmap(paneGreen, 94, BACKGROUND_TOP + 133);
		
		for (Pane pane : panes) {
			if (pane.getBitmap() != null) {
				g.drawBitmap(pane.getBitmap(), pane.getX(), pane.getY());
			}
		}
		
		// The background is drawn last, over the panes, so the green and the coloured panes show
		// only where the background is transparent.
		g.drawBitmap(background, 0, BACKGROUND_TOP);
		
	}

	@Override
	public void resume() {
		resetPanes();
		super.resume();
	}
	
	private void resetPanes() {
		// Rows go top to bottom and panes go left to right with descending name numbers; y shifts
		// along each row, so row 1 rises from BACKGROUND_TOP + 173 at x 97 to BACKGROUND_TOP + 133
		// at x 355.
		panes = new ArrayList<Level24.Pane>();

		// row 1
		panes.add(new Pane(97, BACKGROUND_TOP + 173, lookupDrawableValue("pane8blue"),
				lookupDrawableValue("pane8brown")));
		panes.add(new Pane(128, BACKGROUND_TOP + 169, lookupDrawableValue("pane7blue"),
				lookupDrawableValue("pane7brown")));
		panes.add(new Pane(159, BACKGROUND_TOP + 164, lookupDrawableValue("pane6blue"),
				lookupDrawableValue("pane6brown")));
		panes.add(new Pane(191, BACKGROUND_TOP + 157, lookupDrawableValue("pane5blue"),
				lookupDrawableValue("pane5brown")));
		panes.add(new Pane(228, BACKGROUND_TOP + 153, lookupDrawableValue("pane4blue"),
				lookupDrawableValue("pane4brown")));
		panes.add(new Pane(267, BACKGROUND_TOP + 146, lookupDrawableValue("pane3blue"),
				lookupDrawableValue("pane3brown")));
		panes.add(new Pane(310, BACKGROUND_TOP + 139, lookupDrawableValue("pane2blue"),
				lookupDrawableValue("pane2brown")));
		panes.add(new Pane(355, BACKGROUND_TOP + 133, lookupDrawableValue("pane1blue"),
				lookupDrawableValue("pane1brown")));

		// row 2
		panes.add(new Pane(97, BACKGROUND_TOP + 211, lookupDrawableValue("pane16blue"),
				lookupDrawableValue("pane16brown")));
		panes.add(new Pane(126, BACKGROUND_TOP + 206, lookupDrawableValue("pane15blue"),
				lookupDrawableValue("pane15brown")));
		panes.add(new Pane(159, BACKGROUND_TOP + 204, lookupDrawableValue("pane14blue"),
				lookupDrawableValue("pane14brown")));
		panes.add(new Pane(193, BACKGROUND_TOP + 202, lookupDrawableValue("pane13blue"),
				lookupDrawableValue("pane13brown")));
		panes.add(new Pane(229, BACKGROUND_TOP + 197, lookupDrawableValue("pane12blue"),
				lookupDrawableValue("pane12brown")));
		panes.add(new Pane(267, BACKGROUND_TOP + 190, lookupDrawableValue("pane11blue"),
				lookupDrawableValue("pane11brown")));
		panes.add(new Pane(310, BACKGROUND_TOP + 185, lookupDrawableValue("pane10blue"),
				lookupDrawableValue("pane10brown")));
		panes.add(new Pane(356, BACKGROUND_TOP + 182, lookupDrawableValue("pane9blue"),
				lookupDrawableValue("pane9brown")));

		// row 3
		panes.add(new Pane(96, BACKGROUND_TOP + 253, lookupDrawableValue("pane24blue"),
				lookupDrawableValue("pane24brown")));
		panes.add(new Pane(127, BACKGROUND_TOP + 252, lookupDrawableValue("pane23blue"),
				lookupDrawableValue("pane23brown")));
		panes.add(new Pane(159, BACKGROUND_TOP + 251, lookupDrawableValue("pane22blue"),
				lookupDrawableValue("pane22brown")));
		panes.add(new Pane(193, BACKGROUND_TOP + 248, lookupDrawableValue("pane21blue"),
				lookupDrawableValue("pane21brown")));
		panes.add(new Pane(228, BACKGROUND_TOP + 246, lookupDrawableValue("pane20blue"),
				lookupDrawableValue("pane20brown")));
		panes.add(new Pane(269, BACKGROUND_TOP + 244, lookupDrawableValue("pane19blue"),
				lookupDrawableValue("pane19brown")));
		panes.add(new Pane(311, BACKGROUND_TOP + 241, lookupDrawableValue("pane18blue"),
				lookupDrawableValue("pane18brown")));
		panes.add(new Pane(357, BACKGROUND_TOP + 239, lookupDrawableValue("pane17blue"),
				lookupDrawableValue("pane17brown")));
	}

	/**
	 * Scans the declared fields of R.drawable for one with exactly this name and returns its
	 * value. Returns null if no field matches or if reading the field throws.
	 */
	private Integer lookupDrawableValue(String drawableName) {
		Integer value = null;
		for (Field field : R.drawable.class
				.getDeclaredFields()) {
			if (field.getName().equals(drawableName)) {
				field.setAccessible(true);
				try {
					value = (Integer) field.get(null);
				} catch (Exception e) {

					break;
				}
				break;
			}
		}
		return value;
	}

	@Override
	protected void resetLevel() {
		resetPanes();
	}

	@Override
	protected void completeLevel() {

	}

	private class Pane {
		private Bitmap paneBrown;
		private Bitmap paneBlue;
		private Rect rect;
		private int x;
		private int y;
		/**
		 * Colour state: 0 draws nothing, 1 draws the blue bitmap and 2 draws the brown one.
		 */
		private int tapped;

		public Pane(int x, int y, Integer identifierBlue, Integer identifierBrown) {
			this.x = x;
			this.y = y;
			this.paneBlue = identifierBlue != null ? g.newBitmap(identifierBlue, Config.ARGB_8888) : null;
			this.paneBrown = identifierBrown != null ? g.newBitmap(identifierBrown, Config.ARGB_8888) : null;
			// The hit box is inset 4 pixels from the left and top and 8 from the right and bottom:
			// a 30 by 40 pane at (97, y) gets left 101, right 119, top y + 4 and bottom y + 32.
			this.rect = new Rect(x + 4, y + 4, this.paneBlue.getWidth() + x - 8, this.paneBlue.getHeight() + y - 8);
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public Rect getRect() {
			return rect;
		}

		public Bitmap getBitmap() {
			return tapped == 1 ? paneBlue : tapped == 2 ? paneBrown : null;
		}

		public void tapped() {
			//extra sync below to make sure we don't modify this value input while the renderer is still concluding
			//it's render pass. essentially, wait until the draw thread was has lock on game before operating
			synchronized(game) {
				// Cycles 0, 1, 2, 0; with no brown bitmap, state 2 is skipped, so the pane
				// alternates between clear and blue.
				tapped++;
				if (tapped > 2)
					tapped = 0;

				if (paneBrown == null && tapped > 1)
					tapped = 0;

			}
			Log.i("AndroidRuntime", "Tapped: " + tapped);
		}

	}

}
