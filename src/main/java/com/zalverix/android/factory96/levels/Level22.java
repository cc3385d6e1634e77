/*
 * Covers the level background with a black overlay that the torch lights up. While the torch item
 * is selected, a touch down or drag repaints the overlay black and cuts one soft-edged transparent
 * circle at the finger, and drawLevelElements draws the overlay over the scene each frame.
 * Selecting the torch plays a sound once and opens a starting hole. Deselecting it refills the
 * overlay black. Writes to the overlay from the input path lock on game.
 */
package com.zalverix.android.factory96.levels;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.zalverix.android.factory96.Item;
import com.zalverix.android.factory96.LevelScreen;
import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input.KeyEvent;
import com.zalverix.android.framework.Input.TouchEvent;
import com.zalverix.android.framework.Sound;

import java.util.List;

public class Level22 extends LevelScreen {
	private Paint mPaint;
	private float mX, mY;
	private static final float TOUCH_TOLERANCE = 4;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Paint canvasPaint;
	/**
	 * True once the torch-on sound and starting hole have been produced for the current selection;
	 * cleared when the torch is deselected or the level resets.
	 */
	private boolean torchLit;
	private Sound torchOnSound;
	private Graphics g;
	
    public Level22(Game game) {
        super(game);
        
        g = game.getGraphics();

        // With a transparent colour and SRC_OUT, each circle drawn with this paint leaves zero
        // alpha under it, so it erases the black overlay; the blur mask softens the edge over a 16
        // pixel radius.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setMaskFilter(new BlurMaskFilter(16, Blur.NORMAL));

        // The overlay is a fixed 480x480 bitmap drawn at BACKGROUND_TOP, so a touch's y is moved
        // up by BACKGROUND_TOP to reach it.
        mBitmap = Bitmap.createBitmap(480, 480, Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        canvasPaint = new Paint();
        canvasPaint.setColor(Color.BLACK);
        mCanvas.drawPaint(canvasPaint);
        
        torchOnSound = game.getAudio().newSound("sound/Level_22_Flashlight_On_v01.mp3");
        setLevelNumber(22);
    }
    
    @Override
	protected void updateLevel(float deltaTime, List<TouchEvent> touchEvents,
			List<KeyEvent> keyEvents) {
    	
    	for (TouchEvent event : touchEvents) {
			switch (event.type) {
			case TouchEvent.TOUCH_DOWN:
				if (inBounds(event, backgroundRect) && getPlayerState().getSelectedItem().equals(
						Item.TORCH)) {
					touch_start(event.x, event.y);
				}
				break;
			case TouchEvent.TOUCH_DRAGGED:

				if (inBounds(event, backgroundRect) && getPlayerState().getSelectedItem().equals(
						Item.TORCH)) {
					touch_move(event.x, event.y);
				}
				break;
			case TouchEvent.TOUCH_UP:
			}

		}
    }
    
    @Override
	protected void drawLevelElements(float deltaTime) {
    	if (getPlayerState().getSelectedItem().equals(Item.TORCH)) {
			g.drawBitmap(mBitmap, 0, BACKGROUND_TOP, null);
		} else {
			// Deselecting the torch blackens the overlay again and re-arms the first-selection
			// sound.
			torchLit = false;
			mCanvas.drawPaint(canvasPaint);
			g.drawBitmap(mBitmap, 0, BACKGROUND_TOP, null);
		}

		// This runs after the overlay is drawn, so the starting hole at overlay point (190, 350)
		// shows from the next frame on.
		if (!torchLit && getPlayerState().getSelectedItem().equals(Item.TORCH)) {

			torchLit = true;
			playSound(torchOnSound);
			touch_start(190, BACKGROUND_TOP + 350);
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
		torchLit = false;
		canvasPaint = new Paint();
        canvasPaint.setColor(Color.BLACK);
        mCanvas.drawPaint(canvasPaint);
        
        // The torch is handed back only if this level was already completed, since completeLevel
        // takes it away.
        if (getPlayerState().getHighestLevelCompleted() >= levelNumber) 
        	getPlayerState().addItem(Item.TORCH);
        
        getPlayerState().clearSelection();		
	}
    
    @Override
	public void completeLevel() {    	
    	getPlayerState().removeItem(Item.TORCH);
	}
    
    private void touch_start(float x, float y) {
    	//extra sync below to make sure we don't modify this value input while the renderer is still concluding
    	//it's render pass. essentially, wait until the draw thread was has lock on game before operating
    	synchronized(game) {
    		// Repainting black first keeps just one hole on the overlay, wherever the finger is
    		// now.
    		mCanvas.drawPaint(canvasPaint);
    		if (getPlayerState().getSelectedItem().equals(Item.TORCH)) {
    			// Touch y is in screen space, and subtracting BACKGROUND_TOP maps it to overlay
    			// space, so a touch at BACKGROUND_TOP + 350 lands on overlay row 350.
    			mCanvas.drawCircle(x, y - BACKGROUND_TOP, 90, mPaint);
    		}

    		mX = x;
    		mY = y;
    	}
    }

    private void touch_move(float x, float y) {
    	
    	synchronized(game) {
    		float dx = Math.abs(x - mX);
    		float dy = Math.abs(y - mY);

    		// The stored point moves only after a shift of at least 4 pixels on either axis, yet
    		// the circle below is always drawn at the current touch.
    		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
    			mX = x;
    			mY = y;
    		}
    		mCanvas.drawPaint(canvasPaint);
    		if (getPlayerState().getSelectedItem().equals(Item.TORCH)) {
    			mCanvas.drawCircle(x, y - BACKGROUND_TOP, 90, mPaint);
    		}
    	}
    }
}
