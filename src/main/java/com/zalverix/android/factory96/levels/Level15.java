package com.zalverix.android.factory96.levels;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.zalverix.android.factory96.Item;
import com.zalverix.android.factory96.LevelScreen;
import com.zalverix.android.factory96.R;
import com.zalverix.android.framework.AndroidGame;
import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input;
import com.zalverix.android.framework.Sound;

import java.util.List;

/**
 * Brick and note level. The paper with the note appears only after the brick has been taken.
 * Leaving without the brick shows a warning.
 */
public class Level15 extends LevelScreen {

	private boolean ignoredWarning;

	// bitmap button rect
	private Rect brickRect;
	private Rect paperRect;
	
	private Bitmap brick;
	private Bitmap note;
	private Bitmap paper;
	
	private boolean showNote;
	
	Graphics g;
	private Sound brickPullSound;
	private Sound uncrumpleSound;

	public Level15(Game game) {
		super(game);
		g = game.getGraphics();

		brick = g.newBitmap(R.drawable.brick, Bitmap.Config.ARGB_8888);
		note = g.newBitmap(R.drawable.note, Bitmap.Config.ARGB_8888);
		paper = g.newBitmap(R.drawable.paper, Bitmap.Config.ARGB_8888);
		brickPullSound = game.getAudio().newSound("sound/Level_15_Brick_Pull_v01.mp3");
		uncrumpleSound = game.getAudio().newSound("sound/Level_15_Paper_Uncrumple_v01.mp3");
		setLevelNumber(15);
	}

	@Override
	protected void updateLevel(float deltaTime,
			List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents) {
		for (Input.TouchEvent event : touchEvents) {
			switch (event.type) {
			// There is no break here, but this is the last case, so nothing falls through.
			case Input.TouchEvent.TOUCH_DOWN:
				// if the user clicks on the brick, play that sound and add it to the players inventory
				if (inBounds(event, brickRect) && !getPlayerState().hasItem(Item.BRICK)) {
					playSound(brickPullSound);
					getPlayerState().addItem(Item.BRICK);
					event.handled = true;
				} else {
					// If the user clicks on the paper, show the note
					if (inBounds(event, paperRect)) {
						playSound(uncrumpleSound);
						showNote = true;
						event.handled = true;
					}
				}
			}

		}
	}

	@Override
	protected void drawLevelElements(float deltaTime) {
		// if the user has not already taken the brick, draw it
		if (!getPlayerState().hasItem(Item.BRICK)) {
			brickRect = g.drawBitmap(brick, 29, BACKGROUND_TOP + 430);
		} else {
			// if the user has the brick and has not pressed on the paper yet, show the paper
			if (!showNote) {
				paperRect = g
						.drawBitmap(paper, 35, BACKGROUND_TOP + 433);
			}
		}
		// draw the note if the user has pressed on the paper
		if (showNote) {
			g.drawBitmap(note, 0, BACKGROUND_TOP);
		}
	}

	@Override
	protected void resetLevel() {
		getPlayerState().removeItem(Item.BRICK);
		ignoredWarning = false;
		showNote = false;
		paperRect = null;
	}

	@Override
	protected void completeLevel() {

	}

	@Override
	protected void moveToNextScreen() {
		// As in Level10, the warning is shown once. Ignore sets ignoredWarning, then calls back
		// here to take the else branch.
		if (!ignoredWarning && !getPlayerState().hasItem(Item.BRICK)) {
			resetKeypad();
			showAlertDialog();
		} else {
			// reset the ignored warning flag
			ignoredWarning = false;
			super.moveToNextScreen();
		}
	}

	private void showAlertDialog() {		
		// Display a dialog to the user
		((AndroidGame)game).runOnUiThread(new DialogRunner(this));
	}
	
	/**
	 * Dialogs must be built on the UI thread, so this runs through runOnUiThread.
	 */
	private class DialogRunner implements Runnable {
		Level15 level15;
		
		public DialogRunner(Level15 level15) {
			this.level15 = level15;
		}

		@Override
		public void run() {
			new AlertDialog.Builder((AndroidGame)game)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle("Warning")
			.setMessage("The code is correct, but you may want to look around for items " +
					"you can use later.")
			.setNegativeButton("Ignore", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// This must be set before moveToNextScreen, or the dialog would reopen.
					ignoredWarning = true;
					Log.i("AndroidRuntime","moving to next screen");
					level15.moveToNextScreen();
					Log.i("AndroidRuntime","moved to next screen");
					dialog.dismiss();
					Log.i("AndroidRuntime","dismissed dialog");
				}
			})
			.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
		}
		
	}
	
}
