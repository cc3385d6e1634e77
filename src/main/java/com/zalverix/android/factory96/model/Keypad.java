package com.zalverix.android.factory96.model;

import android.graphics.Bitmap;

/**
 * A keypad's bitmap and position; its KeypadButtons are placed relative to it.
 */
public class Keypad {

	private Bitmap bitmap;
	private int x;
	private int y;

	/**
	 * Buttons add their offsets to x and y. A negative offset counts back from the right or bottom
	 * edge.
	 */
	public Keypad(Bitmap bitmap, int x, int y) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
