/*
 * Wraps a Canvas over the frame buffer, so every draw call lands in that bitmap. Most bitmap draws
 * return the rectangle they covered, in buffer coordinates, for callers to keep as a hit box. The
 * solid-colour calls share one Paint, and each sets its colour before drawing.
 */
package com.zalverix.android.framework.impl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.zalverix.android.framework.Graphics;

/**
 * Draws onto the frame buffer. Bitmaps come from drawable resources.
 */
public class AndroidGraphics implements Graphics {
	private final Resources resources;
	private final Bitmap frameBuffer;
	private final Canvas canvas;
	/**
	 * Shared by drawPixel, drawLine and drawRect; drawRect also leaves its style at FILL.
	 */
	private final Paint paint = new Paint();

	public AndroidGraphics(Resources resources, Bitmap frameBuffer) {
		this.resources = resources;
		this.frameBuffer = frameBuffer;
		this.canvas = new Canvas(frameBuffer);
	}

	@Override
	public Bitmap newBitmap(int id, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		// inPreferredConfig is only a preference; the decoder may choose another config.
		Bitmap bitmap = BitmapFactory.decodeResource(resources, id, options);
		if (bitmap == null) {
			// decodeResource returns null when the resource can't be decoded, so the failure
			// becomes an exception here instead of a later NullPointerException.
			throw new RuntimeException("Couldn't load bitmap from resource " + id);
		}
		return bitmap;
	}

	@Override
	public Rect drawBitmap(Bitmap bitmap, int x, int y) {
		return drawBitmap(bitmap, x, y, null);
	}

	@Override
	public Rect drawBitmap(Bitmap bitmap, int x, int y, Paint paint) {
		canvas.drawBitmap(bitmap, x, y, paint);
		// For a 64x48 bitmap at (406, 2) this is Rect(406, 2, 470, 50).
		return new Rect(x, y, x + bitmap.getWidth(), y + bitmap.getHeight());
	}

	@Override
	public void drawBitmap(Bitmap bitmap, int srcX, int srcY, int width, int height, int x, int y) {
		// Source and destination share width and height, so the region is copied unscaled. Source
		// (32, 0) at 32x32, drawn at (10, 10), copies columns 32 to 63 into 10 to 41.
		Rect src = new Rect(srcX, srcY, srcX + width, srcY + height);
		Rect dst = new Rect(x, y, x + width, y + height);
		canvas.drawBitmap(bitmap, src, dst, null);
	}

	@Override
	public Rect drawBitmap(Bitmap bitmap, Rect rect) {
		// A null source draws the whole bitmap stretched to fill rect.
		canvas.drawBitmap(bitmap, null, rect, null);
		// A copy, so the caller's rect and the returned one can change independently.
		return new Rect(rect);
	}

	@Override
	public void drawPath(Path path, Paint paint) {
		canvas.drawPath(path, paint);
	}

	@Override
	public int getWidth() {
		return frameBuffer.getWidth();
	}

	@Override
	public int getHeight() {
		return frameBuffer.getHeight();
	}

	@Override
	public void clear(int color) {
		canvas.drawColor(color);
	}

	@Override
	public void drawPaint(Paint paint) {
		canvas.drawPaint(paint);
	}

	@Override
	public void drawPixel(int x, int y, int color) {
		paint.setColor(color);
		canvas.drawPoint(x, y, paint);
	}

	@Override
	public void drawLine(int x, int y, int x2, int y2, int color) {
		paint.setColor(color);
		canvas.drawLine(x, y, x2, y2, paint);
	}

	@Override
	public void drawRect(int x, int y, int width, int height, int color) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	@Override
	public void drawText(String value, int x, int y, Paint textPaint) {
		canvas.drawText(value, x, y, textPaint);
	}
}
