/*
 * Base for screens that carry a home button. It plays one looping menu track while the screen is
 * active, checks each frame's touches for a lift on the button before handing the touch and key
 * events to the subclass, and redraws the button in every present. The button's hit box comes from
 * the last draw, so update tests against where present placed it in the frame before. A subclass
 * supplies updateScreen.
 */
package com.zalverix.android.factory96;

import android.graphics.Rect;

import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input;
import com.zalverix.android.framework.Music;
import com.zalverix.android.framework.Screen;

import java.util.List;

/**
 * Base of the menu screens: plays the menu music, draws the home button over the screen and goes
 * back to the main menu when it is tapped.
 */
public abstract class MenuScreen extends Screen {

    private final Graphics graphics;
    private final Music music;
    /**
     * Set by present from the rectangle drawBitmap returns; it stays null until the first present.
     */
    private Rect homeButton;

    public MenuScreen(Game game) {
        super(game);

        graphics = game.getGraphics();
        music = game.getAudio().newMusic("music/Level_00_BG_Loop_v01.ogg");
        music.setLooping(true);
    }

    @Override
    public void update(float deltaTime) {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();

        for (Input.TouchEvent event : touchEvents) {
            if (event.type == Input.TouchEvent.TOUCH_UP && inBounds(event, homeButton)) {
                playInterfaceTap();
                game.setScreen(Screens.mainMenuScreen);
                // Returning here skips the remaining events and updateScreen for this frame.
                return;
            }
        }

        updateScreen(deltaTime, touchEvents, keyEvents);
    }

    @Override
    public void present(float deltaTime) {
        // Right-aligned with a 10 px margin: on a 480 wide buffer a 64 px button would give a hit
        // box from x 406 to 470.
        homeButton = graphics.drawBitmap(Assets.homeButton, graphics.getWidth() - Assets.homeButton.getWidth() - 10, 2);

        drawTransition(deltaTime);
    }

    @Override
    public void pause() {
        music.stop();
    }

    @Override
    public void resume() {
        // The volume is read again on each resume, so a change made in settings takes effect the
        // next time the screen comes back.
        music.setVolume(game.getPlayerState().getMusicVolume());
        music.play();
    }

    @Override
    public void dispose() {
        music.stop();
    }

    protected void playInterfaceTap() {
        Assets.interfaceTapSound.play(game.getPlayerState().getSoundVolume());
    }

    protected abstract void updateScreen(float deltaTime, List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents);
}
