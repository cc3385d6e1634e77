package com.zalverix.android.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalverix.android.framework.AndroidGame;

/**
 * Runs the game loop on its own thread: each frame updates and presents the current screen while
 * holding the game's lock, then draws the frame buffer scaled into dstRect. Frames wait while the
 * surface is not there.
 */
public class AndroidFastRenderView extends SurfaceView implements Runnable {
	private final AndroidGame game;
	private final Bitmap frameBuffer;
	private final Rect dstRect;
	private final SurfaceHolder holder;
	private Thread renderThread;
	/**
	 * Written by pause on another thread and read by the loop, so volatile.
	 */
	private volatile boolean running;

	public AndroidFastRenderView(AndroidGame game, Bitmap frameBuffer, Rect dstRect) {
		super(game);
		this.game = game;
		this.frameBuffer = frameBuffer;
		this.dstRect = dstRect;
		this.holder = getHolder();
	}

	public void resume() {
		running = true;
		renderThread = new Thread(this, "render");
		renderThread.start();
	}

	@Override
	public void run() {
		long startTime = System.nanoTime();
		while (running) {
			Surface surface = holder.getSurface();
			if (surface == null || !surface.isValid()) {
				try {
					Thread.sleep(16);
				} catch (InterruptedException e) {
					return;
				}
				// Restarted so the first delta after the wait doesn't include the time spent
				// waiting.
				startTime = System.nanoTime();
				continue;
			}

			float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();

			synchronized (game) {
				// The screen is looked up again for present, so if update switched screens, the
				// new one draws this frame.
				game.getCurrentScreen().update(deltaTime);
				game.getCurrentScreen().present(deltaTime);
			}

			// lockCanvas returns null when the surface has gone, and the frame is then not shown.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.drawBitmap(frameBuffer, null, dstRect, null);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public void pause() {
		running = false;
		// Waits until the render thread has ended, retrying after an interrupt, so no frame runs
		// once pause returns.
		while (renderThread != null) {
			try {
				renderThread.join();
				renderThread = null;
			} catch (InterruptedException e) {
				// retry
			}
		}
	}
}
