/*
 * Loads bitmaps from resource ids and draws bitmaps, paths, pixels, lines, rectangles, text and
 * full-canvas paints; AndroidGame builds it over the frame buffer.
 */
package com.zalverix.android.framework;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public interface Graphics {
	
	public Bitmap newBitmap(int id, Bitmap.Config config);
	
	/**
	 * The draws that return a Rect give the area covered, which levels keep for touch hit tests.
	 */
	public Rect drawBitmap(Bitmap bitmap, int x, int y);
	
	public Rect drawBitmap(Bitmap bitmap, int x, int y, Paint paint);
	
	public void drawBitmap(Bitmap bitmap, int srcX, int srcY, int width, int height, int x, int y);
	
	public Rect drawBitmap(Bitmap background, Rect rect);
	
	public void drawPath(Path clipPath, Paint copyPaint);
	
	public int getWidth();

	public int getHeight();

	public void clear(int color);
	
	public void drawPaint(Paint paint);

	public void drawPixel(int x, int y, int color);

	public void drawLine(int x, int y, int x2, int y2, int color);

	public void drawRect(int x, int y, int width, int height, int color);
	
	public void drawText(String value, int x, int y, Paint textPaint);
}
