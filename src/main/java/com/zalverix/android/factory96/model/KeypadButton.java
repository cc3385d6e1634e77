/*
 * A keypad button placed relative to its keypad, holding its value, its bitmap and a hit rectangle
 * whose horizontal edges follow the keypad.
 */
package com.zalverix.android.factory96.model;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class KeypadButton {

	public static final int CLOSE = -2;
	public static final int CANCEL = -1;
	public static final int CONFIRM = 0;
	private Keypad keypad;
	private Rect rect;
	private int width;
	private Bitmap bitmap;
	private int x;
	private int y;
	private int xInKeypad;
	private int yInKeypad;
	private Integer value;
	
	public KeypadButton(Keypad keypad, Integer value, Bitmap bitmap, int x, int y) {
		this.keypad = keypad;
		this.value = value;
		this.bitmap = bitmap;
		this.xInKeypad = x;
		this.yInKeypad = y;
		this.width = bitmap.getWidth();
		// A negative offset counts back from the keypad's right or bottom edge: a keypad at x 100
		// with width 200 and xInKeypad -50 gives x 250.
		int xOffset = (xInKeypad < 0) ? keypad.getBitmap().getWidth() : 0;
		int yOffset = (yInKeypad < 0) ? keypad.getBitmap().getHeight() : 0;
		this.x = keypad.getX() + xOffset + xInKeypad;
		this.y = keypad.getY() + yOffset + yInKeypad;
		this.rect = new Rect(this.x, this.y, this.x + bitmap.getWidth(), this.y + bitmap.getHeight());
	}
	
	/**
	 * Only x follows the keypad; y keeps the value set in the constructor.
	 */
	public void updateButton() {
		int xOffset = (xInKeypad < 0) ? keypad.getBitmap().getWidth() : 0;
		// Recompute x from the keypad's current position
		this.x = keypad.getX() + xOffset + xInKeypad;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	/**
	 * Returns the same Rect every time, with left and right moved to the current x and top and
	 * bottom left as built.
	 */
	public Rect getRect() {
		rect.left = x;
		rect.right = x + width;
		return rect;
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	public Integer getValue() {
		return value;
	}
	
}
