/*
 * Runs the level where a torch can be picked up before the player moves on. drawLevelElements
 * draws the torch while the player lacks it and keeps its screen rectangle, which updateLevel then
 * hit-tests on touch release to add the torch to the inventory. moveToNextScreen stops the player
 * with a warning dialog if the torch is missing, unless the player has already chosen Ignore.
 * resetLevel clears that choice and takes the torch away again.
 */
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

public class Level10 extends LevelScreen {

	/**
	 * Keep track of whether the user has ignored a
	 * warning about not having a required item
	 */
	private boolean ignoredWarning;

	// Screen elements
	Rect torchRect;
	
	/**
	 * Android graphics handle
	 */
	Graphics g;
	
	/**
	 * The torch image
	 */
	Bitmap torch;

	/**
	 * Sound for grabbing the torch
	 */
	private Sound grabTorchSound;
	

	public Level10(Game game) {
		super(game);
		g = game.getGraphics();
		torch = g.newBitmap(R.drawable.torch, Bitmap.Config.ARGB_8888);
		grabTorchSound = game.getAudio().newSound("sound/Level_10_Flashlight_Grab_v01.mp3");
		setLevelNumber(10);
	}

	@Override
	protected void updateLevel(float deltaTime,
			List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents) {
		for (Input.TouchEvent event : touchEvents) {
			switch(event.type) {
			case Input.TouchEvent.TOUCH_UP:
				// The rectangle comes from the last draw, and the hasItem check keeps a tap on
				// that old rectangle from adding the torch twice.
				if (inBounds(event, torchRect) && !getPlayerState().hasItem(Item.TORCH)) {
					playSound(grabTorchSound);
					getPlayerState().addItem(Item.TORCH);
					event.handled = true;
				}
				
				break;
			}

		}
	}
	@Override
	protected void drawLevelElements(float deltaTime) {
		if (!getPlayerState().hasItem(Item.TORCH)) {
			// The torch is drawn only while not held, so picking it up both hides it and stops
			// torchRect from being refreshed.
			torchRect = g.drawBitmap(torch, 356, BACKGROUND_TOP + 350);
		}
	}
	
	@Override
	protected void completeLevel() {
	}

	@Override
	protected void resetLevel() {
		// Reset the ignore warning boolean to false
		ignoredWarning = false;
		// Take the torch out of the player's inventory
		getPlayerState().removeItem(Item.TORCH);

	}
	
	@Override
	public void moveToNextScreen() {
		// Without the torch, the move is blocked and the dialog shown; after Ignore sets the flag,
		// the same call takes the else branch.
		if (!ignoredWarning && !getPlayerState().hasItem(Item.TORCH)) {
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
	
	private class DialogRunner implements Runnable {
		Level10 level10;
		
		public DialogRunner(Level10 level10) {
			this.level10 = level10;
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
					
					// The flag is set before the call below so that moveToNextScreen proceeds
					// instead of opening the dialog again.
					ignoredWarning = true;
					Log.i("AndroidRuntime","moving to next screen");
					level10.moveToNextScreen();
					Log.i("AndroidRuntime","moved to next screen");
					dialog.dismiss();
					Log.i("AndroidRuntime","dismissed dialog");
				}
			})
			.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Continue only closes the dialog, leaving ignoredWarning false, so the next
					// attempt without the torch warns again.
					dialog.dismiss();
				}
			})
			.show();
		}
		
	}

}
