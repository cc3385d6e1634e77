/*
 * Base class for game screens: subclasses supply update, draw and lifecycle methods, and this
 * class adds fades to and from black plus touch hit tests. transitionOut or transitionIn starts a
 * fade, and drawTransition advances it each frame until alpha reaches its end. isTransitioning is
 * true while a fade runs.
 */
package com.zalverix.android.framework;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

public abstract class Screen {
	protected final Game game;
	private Paint paint;
	/**
	 * This is the alpha change per second; the int alphaLevel takes the truncated result, so a
	 * deltaTime of 0.05 moves it 10 per frame.
	 */
	private static final int TRANSITION_SPEED = 200;
	private boolean transitionOut = false;
	private boolean transitionIn = false;
	private int alphaLevel;

	public Screen(Game game) {
		this.game = game;
	}

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
	

	/**
	 * Both fades share alphaLevel and paint, so starting one resets the progress of the other.
	 */
	public void transitionOut() {
		paint = new Paint();
		alphaLevel = 0;
		transitionOut = true;
	}

	public void transitionIn() {
		paint = new Paint();
		alphaLevel = 255;
		transitionIn = true;
	}

	public boolean isTransitioning() {
		if (transitionIn || transitionOut) {
			return true;
		} else {
			return false;
		}
	}

	protected void drawTransition(float deltaTime) {
		if (transitionOut) {
			doTransitionOutEffect(deltaTime);
		}
		if (transitionIn) {
			doTransitionInEffect(deltaTime);
		}
	}

	protected void doTransitionOutEffect(float deltaTime) {
		// Starting from 0 in steps of 10, the fade draws at 250 and then reaches 260, so the next
		// call ends the fade without drawing.
		if (alphaLevel < 255) {
			paint.setARGB(alphaLevel, 0, 0, 0);
			game.getGraphics().drawPaint(paint);
			alphaLevel += TRANSITION_SPEED * deltaTime;
		} else {
			Log.i("Transition", "out end");
			transitionOut = false;
		}
	}

	protected void doTransitionInEffect(float deltaTime) {
		if (alphaLevel > 0) {
			paint.setARGB(alphaLevel, 0, 0, 0);
			game.getGraphics().drawPaint(paint);
			alphaLevel -= TRANSITION_SPEED * deltaTime;
		} else {
			transitionIn = false;
		}
	}
	
	/**
	 * Helper function to determine when TouchEvents are in the bounds of a specified rectangle
	 */
	protected boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height) {
		// Edges are excluded: for x 10 and width 20, event.x must be above 10 and below 29.
		return event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1;
	}
	
	/**
	 * Helper function to determine when TouchEvents are in the bounds of a specified rectangle
	 * (false if the rectangle is null)
	 */
	protected boolean inBounds(Input.TouchEvent event, Rect rect) {
		return rect != null && event.x > rect.left && event.x < rect.left + rect.width() - 1 && event.y > rect.top && event.y < rect.top + rect.height() - 1;
	}
}
