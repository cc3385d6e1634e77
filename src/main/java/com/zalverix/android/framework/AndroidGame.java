/*
 * Base Activity for the game. It renders into a fixed 480 by 640 frame buffer, scaled to the
 * display width at a 4:3 height and centred vertically, and builds the graphics, file, audio and
 * input services around that buffer. It owns the current Screen, forwards pause and resume to it,
 * and swaps screens with fade transitions. It also places a banner ad below the render view,
 * listens for accelerometer shakes while resumed, applies results from a settings activity and
 * creates the player state on first use.
 */
package com.zalverix.android.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.zalverix.android.factory96.Factory96Game;
import com.zalverix.android.factory96.PlayerState;
import com.zalverix.android.framework.impl.AndroidAudio;
import com.zalverix.android.framework.impl.AndroidFastRenderView;
import com.zalverix.android.framework.impl.AndroidFileIO;
import com.zalverix.android.framework.impl.AndroidGraphics;
import com.zalverix.android.framework.impl.AndroidInput;
import com.zalverix.android.framework.impl.ShakeEventListener;

public abstract class AndroidGame extends Activity implements Game {
    
    /**
     * Logs the error code when an ad fails and the ad when one arrives; the other callbacks do
     * nothing.
     */
    private class MyAdListener implements AdListener {

        @Override
        public void onDismissScreen(Ad ad) {
        }

        @Override
        public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
            Log.e("AndroidRuntime", "onFailedToReceiveAd: " + errorCode.toString());
        }

        @Override
        public void onLeaveApplication(Ad ad) {
        }

        @Override
        public void onPresentScreen(Ad ad) {
        }

        @Override
        public void onReceiveAd(Ad ad) {
            Log.i("AndroidRuntime", "Received ad: " + ad.toString());
            
        }
        
        
    }
	
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	AndroidFastRenderView renderView;
	Graphics graphics;
	Audio audio;
	Input input;
	FileIO fileIO;
	Screen screen;
	private PlayerState playerState;
	private SensorManager mSensorManager;
	private ShakeEventListener mSensorListener;

	/**
	 * The scale factors convert display coordinates to frame-buffer coordinates, and bufferY is
	 * the top offset of the scaled buffer on the display; AndroidInput receives all three.
	 */
	float scaleX;
	float scaleY;
	float bufferY;
	Rect dstRect;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		int frameBufferWidth = 480;
		int frameBufferHeight = 640;
		Bitmap frameBuffer = Bitmap.createBitmap(frameBufferWidth,
				frameBufferHeight, Config.RGB_565);

		// On a 720 by 1280 display the height is 960, top becomes (1280 - 960) / 2 = 160 and
		// bottom 960 + 160 = 1120, so both scales are 480/720 = 640/960. Top must be set before
		// bottom, because height() is read while top is still 0. On a display shorter than the 4:3
		// height, top is negative and the buffer runs past both edges.
		dstRect = new Rect(0, 0, getWindowManager().getDefaultDisplay()
				.getWidth(), (int) (getWindowManager().getDefaultDisplay()
				.getWidth() * (4f / 3)));
		dstRect.top = (getWindowManager().getDefaultDisplay().getHeight() - dstRect
				.height()) / 2;
		dstRect.bottom = dstRect.bottom + dstRect.top;
		bufferY = dstRect.top;
		scaleX = (float) frameBufferWidth
				/ getWindowManager().getDefaultDisplay().getWidth();
		scaleY = (float) frameBufferHeight / dstRect.height();

		renderView = new AndroidFastRenderView(this, frameBuffer, dstRect);
		graphics = new AndroidGraphics(getResources(), frameBuffer);
		fileIO = new AndroidFileIO(getAssets());
		audio = new AndroidAudio(this);
		input = new AndroidInput(this, renderView, scaleX, scaleY, bufferY);
		screen = getStartScreen();

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorListener = new ShakeEventListener();
        // This callback does nothing until registerShakeEventListener replaces it.
        mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
        	public void onShake() {
        	};
        });
        
        // The render view is pinned to the top of a RelativeLayout and the banner to the bottom.
        RelativeLayout layout = new RelativeLayout(this);
        LayoutParams renderViewLp = new LayoutParams(LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        renderViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout.addView(renderView, renderViewLp);
        AdView adView = new AdView(this, AdSize.SMART_BANNER, AD_UNIT_ID);
        AdRequest adRequest = new AdRequest();
        adView.setAdListener(new MyAdListener());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(adView, layoutParams);
        adView.loadAd(adRequest);
        setContentView(layout);
	}

	@Override
	public float getScaleX() {
		return scaleX;
	}

	@Override
	public float getScaleY() {
		return scaleY;
	}

	/**
	 * Not part of Game, so callers need an AndroidGame reference.
	 */
	public float getBufferY() {
		return bufferY;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The shake listener only receives readings between onResume and onPause.
		mSensorManager.registerListener(mSensorListener,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
		screen.resume();
		renderView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(mSensorListener);
		// Gets called when leaving this activity or the game altogether
		renderView.pause();
		screen.pause();

		// The screen is disposed only when the activity is finishing, not on an ordinary pause.
		if (isFinishing()) {
			screen.dispose();
		}
	}

	/**
	 * Swaps the callback on the existing sensor listener, so the registration made in onResume
	 * keeps delivering to the new callback.
	 */
	public void registerShakeEventListener(
			ShakeEventListener.OnShakeListener listener) {
		mSensorListener.setOnShakeListener(listener);
	}
	
	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public FileIO getFileIO() {
		return fileIO;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public void setScreen(Screen screen) {
		Log.i("AndroidRuntime", "Changing Screen from " + this.screen.toString());
		if (screen == null)
			throw new IllegalArgumentException("Screen must not be null");

		// Set exit transition of the current screen
		this.screen.transitionOut();
		this.screen.pause();
		this.screen.dispose();
		// The incoming screen is resumed and updated once with zero time before it becomes
		// current; its fade-in then starts from alpha 255.
		screen.resume();
		screen.update(0);
		this.screen = screen;
		Log.i("AndroidRuntime", "Changing Screen to " + this.screen.toString());
		this.screen.transitionIn();
	}

	@Override
	public Screen getCurrentScreen() {
		return screen;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Without data (the settings were left with no result) the settings stay as they are.
	    if (data == null) {
	    	super.onActivityResult(requestCode, resultCode, data);
	    	return;
	    }
	    // Missing volumes default to 0.5.
	    float musicVolume = data.getFloatExtra("musicVolume", 0.5f);
	    float soundVolume = data.getFloatExtra("soundVolume", 0.5f);
	    boolean resetGame = data.getBooleanExtra("resetGame", false);
	    // The volumes are applied even when a reset is also requested.
	    getPlayerState().setMusicVolume(musicVolume);
	    getPlayerState().setSoundVolume(soundVolume);
	    if (resetGame) {
	    	((Factory96Game) this).loadLevels();
	    	getPlayerState().setHighestLevelCompleted(0);
	    	getPlayerState().removeAllItems();
	    
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public PlayerState getPlayerState() {
		// Created once from the fileIO set in onCreate and reused on later calls.
		if (playerState == null) {
			playerState = new PlayerState(fileIO);
		}

		return playerState;
	}
	



}
