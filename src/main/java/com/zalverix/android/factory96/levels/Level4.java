/*
 * Runs a level in which the player picks up a spray can and then, with it selected, drags a finger
 * over a mask image to erase it. The mask is painted once into an offscreen bitmap the size of the
 * screen. The touch handlers build a Path through touch_start, touch_move and touch_up, and each
 * frame drawLevelElements shows that bitmap and strokes the current path into it with an erasing
 * paint. Touch down starts a stroke, the first drag starts a looping sound, and touch up commits
 * the stroke and stops the sound; when no stroke is active, touch up picks up the can instead.
 */
package com.zalverix.android.factory96.levels;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import com.zalverix.android.factory96.Item;
import com.zalverix.android.factory96.LevelScreen;
import com.zalverix.android.factory96.R;
import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input;
import com.zalverix.android.framework.Sound;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class Level4 extends LevelScreen {
	
	private Bitmap spraycan;
	/**
	 * Set when the can is picked up in this level, and also by completeLevel. It gates spraying
	 * and keeps the can from being drawn.
	 */
	private boolean gotSpraycan;
	/**
	 * Screen bounds of the can from the last frame it was drawn, used to hit-test the pickup tap.
	 */
	private Rect spraycanRect;
	
	/**
	 * Stream id of the looping drag sound. 0 means none is playing, so the first drag of a stroke
	 * starts it and touch up stops it.
	 */
	private int sprayDragSoundId;

	private Paint   mPaint;
	private Canvas  mCanvas;
	private Bitmap  mBitmap;
	private Queue<Integer> sounds = new LinkedList<Integer>();
    private Bitmap spraymask;
    private Rect maskArea;
    private float mX, mY;
    private boolean spraying;
    private boolean sprayDrag;
    /**
     * Minimum movement in pixels, on either axis, before a drag extends the path.
     */
    private static final float TOUCH_TOLERANCE = 4;
    
    private Graphics g;
    
	private volatile Path mPath;
	
	private Sound grabCanSound;
	private Sound sprayLongSound;
	private Sound sprayMediumSound;
	private Sound sprayShortSound;
	
	public Level4(Game game)
	{
		super(game);
		
		g = game.getGraphics();
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(32);

        // SRC_OUT with a transparent colour leaves zero alpha wherever the stroke lands. Drawing
        // with this paint into mCanvas therefore erases the mask rather than painting on it, and
        // the blur set below softens the edges.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

		mPaint.setColor(Color.TRANSPARENT);
        mPaint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL));
		
		spraymask = g.newBitmap(R.drawable.spraymask, Bitmap.Config.ARGB_8888);
		spraycan = g.newBitmap(R.drawable.spraycan, Bitmap.Config.ARGB_8888);
        // Offscreen layer matching the screen size. The mask is drawn into it at (150, 248), the
        // same origin the touch-down hit test uses.
        mBitmap = Bitmap.createBitmap(g.getWidth(), g.getHeight(), Bitmap.Config.ARGB_8888); 
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawBitmap(spraymask, 150, 248, null);
        mPath = new Path();
        
        sprayLongSound = game.getAudio().newSound("sound/Level_04_Subway_Wall_Long_v01.mp3");
        sprayMediumSound = game.getAudio().newSound("sound/Level_04_Subway_Wall_Medium_v01.mp3");
        sprayShortSound = game.getAudio().newSound("sound/Level_04_Subway_Wall_Short_v01.mp3");
        grabCanSound = game.getAudio().newSound("sound/Level_04_Can_Grab_v01.mp3");
        setLevelNumber(4);
	}

	@Override
	protected void updateLevel(float deltaTime,
			List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents) {
		
		for (Input.TouchEvent event: touchEvents) {
			switch (event.type) {
			case Input.TouchEvent.TOUCH_UP:
				Log.i("AndroidRuntime", "Up");
				if (spraying) {
					
					spraying = false;
					
					if (sprayDragSoundId > 0) {
						sprayMediumSound.stop(sprayDragSoundId);
						sprayDragSoundId = 0;
					}
					
					touch_up();
				} else if (!gotSpraycan && inBounds(event, spraycanRect)) {
					gotSpraycan = true;
					playSound(grabCanSound);
					getPlayerState().addItem(Item.SPRAYCAN);
				}
				break;
			case Input.TouchEvent.TOUCH_DOWN:
				Log.i("AndroidRuntime", "Down"
						+ " inbounds: " + inBounds(event, 150, 248, spraymask.getWidth(), spraymask.getHeight())
						+ " active item: " + getPlayerState().getSelectedItem().equals(Item.SPRAYCAN)
						+ " spraying: " + spraying);
				// Spraying needs all three conditions: the can already picked up, the touch inside
				// the mask's rectangle, and the can as the selected item.
				if (gotSpraycan && inBounds(event, 150, 248, spraymask.getWidth(), spraymask.getHeight()) && getPlayerState().getSelectedItem().equals(Item.SPRAYCAN)) {
					sprayShortSound.play(getPlayerState().getSoundVolume());
					spraying = true;
					touch_start(event.x, event.y);
				}
				break;
			case Input.TouchEvent.TOUCH_DRAGGED:
				Log.i("AndroidRuntime", "Drag");
				if (spraying) {
				
					if (sprayDragSoundId == 0) {
						sprayDragSoundId = sprayMediumSound.play(getPlayerState().getSoundVolume());
					}
					
					touch_move(event.x, event.y);
				}
				break;
			}
		}

	}

	@Override
	protected void drawLevelElements(float deltaTime) {
		// Shows the layer first, then strokes the in-progress path into it, so erasing done during
		// a drag appears on the following frame.
		maskArea = g.drawBitmap(mBitmap, 0, 0, null);
		mCanvas.drawPath(mPath, mPaint);
		// The can is drawn, and its rect refreshed, only while it is neither held nor already
		// picked up.
		if (!(getPlayerState().hasItem(Item.SPRAYCAN) || gotSpraycan)) {
			spraycanRect = g.drawBitmap(spraycan, backgroundRect.right - 130, 
				backgroundRect.bottom - spraycan.getHeight() - 30);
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
	
	/**
	 * Starts a stroke with a one-pixel segment, so a tap without any drag still erases a dot at
	 * the touch point.
	 */
	private void touch_start(float x, float y) {
		synchronized (game) {
	        mPath.reset();
	        mPath.moveTo(x, y);
	        mPath.lineTo(x + 1, y + 1);
	        mCanvas.drawPath(mPath, mPaint);
	        Log.i("Touch", "touch_start : " + x + "x" + y);
	        mX = x;
	        mY = y;
		}
    }
    /**
     * Extends the path with a quadratic curve whose control point is the last accepted point and
     * whose end is the midpoint to the new one. From (100,100), a move to (110,104) adds
     * quadTo(100,100,105,102) and stores (110,104). A move to (102,103) is under 4 px on both axes
     * and is ignored.
     */
    private void touch_move(float x, float y) {
    	synchronized (game) {
    		Log.i("Touch", "touch_move");
	        float dx = Math.abs(x - mX);
	        float dy = Math.abs(y - mY);
	        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
	            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
	            mX = x;
	            mY = y;
	        }
	        Log.i("Touch", "touch_move : " + x + "x" + y);
    	}
    }
    /**
     * The last curve ends at a midpoint, so this line carries the stroke on to the last accepted
     * point before it is committed.
     */
    private void touch_up() {
    	synchronized (game) {
	        mPath.lineTo(mX, mY);
	        Log.i("Touch", "touch_up : " + mX + "x" + mY);
	        // commit the path to our offscreen
	        mCanvas.drawPath(mPath, mPaint);
	        // kill this so we don't double draw
	        mPath.reset();
    	}
    }

	@Override
	protected void resetLevel() {
		gotSpraycan = false;
		// Repaints the mask over the layer to cover the erased areas.
		mCanvas.drawBitmap(spraymask, 150, 248, null);
		getPlayerState().removeItem(Item.SPRAYCAN);
	}

	@Override
	protected void completeLevel() {
		// Keeps the can hidden after completion while taking it out of the inventory.
		gotSpraycan = true;
		getPlayerState().removeItem(Item.SPRAYCAN);	
	}

}
