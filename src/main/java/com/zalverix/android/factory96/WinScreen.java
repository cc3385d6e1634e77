/*
 * Final screen that draws a full-screen background and leaves the inherited home button as the
 * only thing to act on. updateScreen does nothing, so every other touch is ignored.
 */
package com.zalverix.android.factory96;

import android.graphics.Bitmap;

import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input;

import java.util.List;

/**
 * Shown after the last level; the home button leads back to the main menu.
 */
public class WinScreen extends MenuScreen {

    private final Graphics g;
    private final Bitmap background;

    public WinScreen(Game game) {
        super(game);

        g = game.getGraphics();
        background = g.newBitmap(R.drawable.win480, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void updateScreen(float deltaTime, List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents) {
    }

    @Override
    public void present(float deltaTime) {
        // Drawn before super.present so the home button is painted over it.
        g.drawBitmap(background, 0, 0);

        super.present(deltaTime);
    }
}
