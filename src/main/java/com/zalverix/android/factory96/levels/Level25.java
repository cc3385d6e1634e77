/*
 * Turns on a green light once the accelerometer's Z reading falls below -9. updateLevel latches
 * upsideDown and plays a sound a single time. drawLevelElements then fades the lit overlay in, and
 * resetLevel turns it back off.
 */
package com.zalverix.android.factory96.levels;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Paint;

import com.zalverix.android.factory96.LevelScreen;
import com.zalverix.android.factory96.R;
import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input.KeyEvent;
import com.zalverix.android.framework.Input.TouchEvent;
import com.zalverix.android.framework.Sound;

import java.util.List;

public class Level25 extends LevelScreen {

	private Bitmap on;
	private Paint paint;
	private float opacity;
	private boolean upsideDown;
	private Graphics g;
	private Sound greenLightSound;

	public Level25(Game game) {
		super(game);
		g = game.getGraphics();
		on = g.newBitmap(R.drawable.level25on, Config.RGB_565);
		paint = new Paint();
		// opacity is still zero here, so the overlay starts fully transparent.
		paint.setAlpha((int) opacity);
		greenLightSound = game.getAudio().newSound("sound/Level_25_Green_Light_v01.mp3");
		setLevelNumber(25);
	}

	@Override
	protected void updateLevel(float deltaTime, List<TouchEvent> touchEvents,
			List<KeyEvent> keyEvents) {
		if (!upsideDown) {
			float z = game.getInput().getAccelZ();

			if (z < -9) {
				upsideDown = true;
				playSound(greenLightSound);
			}
		}

	}

	@Override
	protected void drawLevelElements(float deltaTime) {
		if (upsideDown) {
			// Alpha rises by 150 times deltaTime per frame, so 0.5 of deltaTime adds 75. Once it
			// reaches 230 it snaps to the full 255, about 1.5 units from zero.
			if (opacity < 230)
				opacity += 150 * deltaTime;
			else
				opacity = 255;

			paint.setAlpha((int) opacity);
			g.drawBitmap(on, 0, BACKGROUND_TOP, paint);
		}
	}

	@Override
	public void resume() {
		super.resume();
	}

	@Override
	protected void resetLevel() {
		upsideDown = false;
		opacity = 0;
	}

	@Override
	protected void completeLevel() {

	}

}
