package com.zalverix.android.factory96.levels;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.util.Log;

import com.zalverix.android.factory96.LevelScreen;
import com.zalverix.android.factory96.R;
import com.zalverix.android.framework.AndroidGame;
import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input;
import com.zalverix.android.framework.Sound;
import com.zalverix.android.framework.impl.ShakeEventListener;

import java.util.List;

/**
 * Grenade level. The grenade falls in on a shake or on the 14th door tap. Tapping it pulls the
 * pin, and about one second later it explodes and flies off.
 */
public class Level14 extends LevelScreen implements ShakeEventListener.OnShakeListener {

	/**
	 * Variables for drawing the explosion
	 */
	private Paint explosionPaint;
	private int explosionAlpha;

	// image button rectangles
	private Rect grenadeRect;
	
	/**
	 * Handles to the images
	 */
	private Bitmap grenadeIn;
	private Bitmap grenadeOut;
	private Bitmap closedDoor;

	/**
	 * Keep track of whether the phone has been shaken
	 * and the grenade dropped
	 */
	private boolean shaken;

	
	/**
	 * Booleans to track the state of the grenade
	 */
	private boolean pinPulled;
	private boolean playDrop;
	private boolean exploded;
	
	/**
	 * The Y position of the grenade
	 */
	private int grenadeY;
	
	/**
	 * Graphics handle
	 */
	private Graphics g;
	
	/**
	 * Sound handles
	 */
	private Sound dropSound;
	private Sound grenadeSound;
	private Sound pinPullSound;
	
	/**
	 * How many seconds have passed since the pin was pulled
	 */
	private float grenadeSeconds;
	
	/**
	 * Boolean to track if the explosion animation has completed
	 */
	private boolean explosionFinished;
	
	/**
	 * For tracking when a rotated grenade flies
	 */
	private PathMeasure pathMeasure;
	private Path explosionPath;
	private float distance;
	private float[] pos = new float[2];
	private float[] tan = new float[2];
	@SuppressWarnings("unused")
	private int speed = 50;
	
	/**
	 * Keep track of how many times the door is clicked
	 */
	private int doorClicked;
	
	public Level14(Game game) {
		super(game);
		g = game.getGraphics();
    	explosionPaint = new Paint();
    	explosionAlpha = 0xFF;
		grenadeIn = g.newBitmap(R.drawable.grenadein, Bitmap.Config.ARGB_8888);
		grenadeOut = g.newBitmap(R.drawable.grenadeout, Bitmap.Config.ARGB_8888);
		closedDoor = g.newBitmap(R.drawable.door14, Bitmap.Config.RGB_565);
		dropSound = game.getAudio().newSound("sound/Level_14_Drop_01_v01.mp3");
		grenadeSound = game.getAudio().newSound("sound/Level_14_Grenade_01_v01.mp3");
		pinPullSound = game.getAudio().newSound("sound/Level_14_Pin_Pull_01_v01.mp3");
		explosionPath = new Path();
		setLevelNumber(14);
	}

	@Override
	protected void updateLevel(float deltaTime,
			List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents) {

		for (Input.TouchEvent event: touchEvents) {
			switch (event.type) {
			case Input.TouchEvent.TOUCH_DOWN:
				
				// if the user pulls the grenade pin
				if (inBounds(event, grenadeRect)) {
					pinPulled = true;
					playSound(pinPullSound);
					event.handled = true;
				}
				
				// This door hit box is an absolute rectangle and, unlike the other levels, has no
				// BACKGROUND_TOP offset.
				if (inBounds(event, 160, 33, 164, 408)) {
					++doorClicked;
					// the 14th click on the door drops the grenade
					if (doorClicked == 14 && !shaken) {
						grenadeY = BACKGROUND_TOP;
						shaken = true;
					}
					event.handled = true;
				}
				break;
			}
		}

	}

	@Override
	protected void drawLevelElements(float deltaTime) {
		
		if (!exploded)
			g.drawBitmap(closedDoor, 0, BACKGROUND_TOP);

		if (shaken) {			
			// The fall stops 30 px above the bottom of the background so the grenade rests on the
			// floor.
			if (grenadeY < BACKGROUND_TOP + backgroundBitmap.getHeight() - grenadeIn.getHeight() - 30) {
				// keep dropping the grenade until it reaches rest
				grenadeY = (int)(grenadeY + ((grenadeY * 4) * deltaTime));
			} else {
				// once the grenade hits rest, play the sound
				if (!playDrop) {
					playDrop = true;
					playSound(dropSound);
					
					// The flight path is built once, from the rest point curving off the left
					// edge. pathMeasure stays null until the grenade has landed.
					explosionPath.moveTo((g.getWidth() -  grenadeIn.getWidth()) / 2, grenadeY);
					explosionPath.quadTo(100, BACKGROUND_TOP+100, grenadeIn.getWidth()*-1, BACKGROUND_TOP+100);
					
					pathMeasure = new PathMeasure(explosionPath, false);
				}
			}
			if (pinPulled) {
				// The pulled grenade stays visible for one second. After that the explosion and
				// flight take over.
				if (grenadeSeconds <= 1)
					grenadeRect = g.drawBitmap(grenadeOut,(g.getWidth() -  grenadeOut.getWidth()) / 2, grenadeY);
				else if (grenadeSeconds > 1) {
					
					if (!exploded) {
						exploded = true;
						playSound(grenadeSound);
					}
				}
				// The flash fades until alpha goes negative. After that only the flight is drawn.
				if (exploded && !explosionFinished) {
					doExplosion(deltaTime);
				}
				if (exploded) {
					doGrenadeFly(deltaTime);
				}
				grenadeSeconds += deltaTime;
			} else {
				grenadeRect = g.drawBitmap(grenadeIn, (g.getWidth() -  grenadeIn.getWidth()) / 2, grenadeY);
			}
		}
	}
	
	private void doGrenadeFly(float deltaTime) {

		// The grenade moves 2000 px per second along the path. getPosTan clamps once distance is
		// past the path length.
		distance += 2000 * deltaTime;
		pathMeasure.getPosTan(distance, pos, tan);

		Log.i("AndroidRuntime","Drawing at " + (int)pos[0] + "," + (int)pos[1]);
		
		g.drawBitmap(grenadeOut, (int)pos[0], (int)pos[1]);
		
	}

	private void doExplosion(float deltaTime) {
		if (explosionAlpha >= 0) {
			// Alpha starts at 255 and drops 300 per second, so the flash lasts about 0.85 s.
			explosionAlpha -= (int)(300 * deltaTime);
			explosionPaint = new Paint();
			explosionPaint.setARGB(Math.max(explosionAlpha, 0), 255, 255, 255);
			g.drawPaint(explosionPaint);
		} else {
			explosionFinished = true;
		}
	}
		

	@Override
	public void onShake() {
		Log.i("AndroidRuntime","Shaken");
		// If the player is shaking the phone, drop the grenade!
		if (!shaken) {
			// grenadeY is set only on the first shake, so repeated shakes do not reset the fall.
			grenadeY = BACKGROUND_TOP; 
		}
		shaken = true;
		
	}
	@Override
	public void resume() {
		super.resume();
		// Set this screen to listen for phone shaking events
		((AndroidGame)game).registerShakeEventListener(this);
	}
	@Override
	public void pause() {
		// Registering an empty listener is how this screen stops getting shake callbacks.
		super.pause();
		// remove this screen from listening for phone shaking events
		((AndroidGame)game).registerShakeEventListener(new ShakeEventListener.OnShakeListener() {
			
			@Override
			public void onShake() {
				// null implementation, no events received
			}
		});
	}
	@Override
	public void dispose() {
		super.dispose();
		// remove this screen from listening for phone shaking events
		((AndroidGame)game).registerShakeEventListener(new ShakeEventListener.OnShakeListener() {
			
			@Override
			public void onShake() {
				// null implementation, no events received
			}
		});
	}



	@Override
	protected void resetLevel() {
		shaken = false;
		exploded = false;
		pinPulled = false;
		explosionAlpha = 0xFF;
		explosionFinished = false;
		grenadeSeconds = 0;
		playDrop = false;
		doorClicked = 0;
		distance = 0;
		grenadeRect = null;
		
		// this ensures that this screen will receive shake events
		((AndroidGame)game).registerShakeEventListener(this);
	}



	@Override
	protected void completeLevel() { 
		// this screen no longer needs to listen for shake events
		((AndroidGame)game).registerShakeEventListener(new ShakeEventListener.OnShakeListener() {
			
			@Override
			public void onShake() {
				// null implementation, no events received
			}
		});
	}

}
