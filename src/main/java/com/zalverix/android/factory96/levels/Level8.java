/*
 * Runs a level in which the player picks up a brush and then, with it selected, drags a finger
 * over a mask image to scrub it away. The mask is painted once into a screen-sized offscreen
 * bitmap. The touch handlers build a Path through touch_start, touch_move and touch_up, and each
 * frame drawLevelElements shows that bitmap and strokes the current path into it with an erasing
 * paint. Touch down plays a short sound and starts a stroke, the first drag starts a looping
 * sound, and touch up commits the stroke and stops that loop; when no stroke is active, touch up
 * picks up the brush instead.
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

public class Level8 extends LevelScreen {
	
	private Paint   mPaint;
	private Canvas  mCanvas;
	private Bitmap  mBitmap;
	private Queue<Integer> sounds = new LinkedList<Integer>();
    private Bitmap scrubmask;
    private Rect maskArea;
    private float mX, mY;
    private boolean scrubbing;
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Origin of the mask in the offscreen layer; the touch-down hit test uses the same point.
     */
    private static final int SCRUBMASK_X = 25;
    private static final int SCRUBMASK_Y = 166;
    private Bitmap brush;
    /**
     * Set when the brush is picked up. It gates scrubbing and keeps the brush from being drawn;
     * both resetLevel and completeLevel clear it.
     */
    private boolean gotBrush;
    private Rect brushRect;
    
    private Graphics g;
    
	private volatile Path mPath;
	
	/**
	 * Stream id of the looping scrub sound. 0 means none is playing, so only the first drag of a
	 * stroke starts it.
	 */
	private int scrubDragSoundId;
	private Sound scrubLongSound;
	private Sound scrubShortSound;
	
	public Level8(Game game)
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

        // SRC_OUT with a transparent colour leaves zero alpha under the stroke, so this paint
        // erases the mask in mCanvas, with edges softened by the blur.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

		mPaint.setColor(Color.TRANSPARENT);
        mPaint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL));
		
		scrubmask = g.newBitmap(R.drawable.scrubmask, Bitmap.Config.ARGB_8888);
		brush = g.newBitmap(R.drawable.brush, Bitmap.Config.ARGB_8888);
        mBitmap = Bitmap.createBitmap(g.getWidth(), g.getHeight(), Bitmap.Config.ARGB_8888); 
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawBitmap(scrubmask, SCRUBMASK_X, SCRUBMASK_Y, null);
        mPath = new Path();
        
        scrubLongSound = game.getAudio().newSound("sound/Level_08_Scrub_Long_v01.mp3");
        scrubShortSound = game.getAudio().newSound("sound/Level_08_Scrub_Short_v01.mp3");
        setLevelNumber(8);
	}

	@Override
	protected void updateLevel(float deltaTime,
			List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents) {
		
		for (Input.TouchEvent event: touchEvents) {
			switch (event.type) {
			case Input.TouchEvent.TOUCH_UP:
				if (scrubbing) {
					
					scrubbing = false;
					
					if (scrubDragSoundId > 0) {
						scrubLongSound.stop(scrubDragSoundId);
						scrubDragSoundId = 0;
					}
					
					touch_up();
				} else if (!gotBrush && inBounds(event, brushRect)) {
					gotBrush = true;
					getPlayerState().addItem(Item.BRUSH);
				}
				break;
			case Input.TouchEvent.TOUCH_DOWN:
				// Scrubbing needs all three conditions: the brush picked up, the touch inside the
				// mask's rectangle, and the brush selected.
				if (gotBrush && inBounds(event, SCRUBMASK_X, SCRUBMASK_Y, scrubmask.getWidth(), scrubmask.getHeight()) && getPlayerState().getSelectedItem().equals(Item.BRUSH)) {
					scrubShortSound.play(getPlayerState().getSoundVolume());
					scrubbing = true;
					touch_start(event.x, event.y);
				}
				break;
			case Input.TouchEvent.TOUCH_DRAGGED:
				if (scrubbing) {
				
					if (scrubDragSoundId == 0) {
						scrubDragSoundId = scrubLongSound.play(getPlayerState().getSoundVolume());
					}
					
					touch_move(event.x, event.y);
				}
				break;
			}
		}

	}

	@Override
	protected void drawLevelElements(float deltaTime) {
		// Shows the layer, then strokes the in-progress path into it, so scrubbing during a drag
		// shows on the next frame.
		maskArea = g.drawBitmap(mBitmap, 0, 0, null);
		mCanvas.drawPath(mPath, mPaint);
		if (!(getPlayerState().hasItem(Item.BRUSH) || gotBrush)) {
			// The brush sits flush with the background's bottom-right corner, and its rect is
			// refreshed only while it is drawn.
			brushRect = g.drawBitmap(brush, backgroundRect.right - brush.getWidth(), 
				backgroundRect.bottom - brush.getHeight());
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
	 * The one-pixel segment lets a tap without a drag still erase a dot.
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
     * Adds a quadratic curve from the last accepted point toward the midpoint. From (50,60), a
     * move to (56,60) has dx 6, so it adds quadTo(50,60,53,60) and stores (56,60). A move to
     * (52,62) is below 4 px on both axes and leaves the path unchanged.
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
     * The last curve ends at a midpoint, so this line extends the stroke to the last accepted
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
	public void resetLevel() {
		// Repaints the mask over the layer so scrubbed areas are covered again.
		mCanvas.drawBitmap(scrubmask, SCRUBMASK_X, SCRUBMASK_Y, null);
		getPlayerState().removeItem(Item.BRUSH);
		gotBrush = false;
		scrubbing = false;
	}

	@Override
	public void completeLevel() {
		// The mask is left as it is. Clearing gotBrush lets the brush be drawn again once it is
		// out of the inventory.
		gotBrush = false;
		getPlayerState().removeItem(Item.BRUSH);		
	}

}
