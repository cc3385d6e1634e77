/*
 * Draws the help menu and answers taps on it. The menu has two states chosen by showHowToPlay: a
 * column of four buttons (how-to-play, Facebook, Twitter, website), or a centred how-to-play image
 * with a close button. Each present call stores the rectangles returned by drawBitmap, and
 * updateScreen checks later touch-ups against those stored rectangles. Link buttons open their
 * address in an outside viewer through an Android view intent.
 */
package com.zalverix.android.factory96;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import com.zalverix.android.framework.AndroidGame;
import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input;

import java.util.List;

/**
 * Help Screen
 */
public class HelpScreen extends MenuScreen {

    /**
     * Screen areas of the buttons, taken from the last present call. They stay unset until the
     * button list has been drawn once.
     */
    Rect websiteButton;
    Rect twitterButton;
    Rect facebookButton;
    Rect howToPlayButton;

    public static final String WEBSITE_URL = "http://www.game-site.example/";
    public static final String TWITTER_URL = "http://www.twitter.com/examplestudio";
    public static final String FACEBOOK_URL = "http://www.facebook.com/examplestudio";

    Graphics g;
    /**
     * When true, the how-to-play image covers the button list and only its close button reacts to
     * taps.
     */
    boolean showHowToPlay = false;
    private Rect howToPlayClose;
    Rect howToPlayTextArea;

    /**
     * Decodes the help screen's bitmaps into Assets, so building another HelpScreen loads them
     * again and replaces the stored ones.
     */
    public HelpScreen(Game game) {
        super(game);

        g = game.getGraphics();
        Assets.helpBackground = g.newBitmap(R.drawable.background480, Bitmap.Config.ARGB_8888);
        Assets.howToPlayText = g.newBitmap(R.drawable.howtoplay313, Bitmap.Config.ARGB_8888);

        Assets.homeButton = g.newBitmap(R.drawable.homebutton, Bitmap.Config.ARGB_8888);
        Assets.facebook = g.newBitmap(R.drawable.facebook, Bitmap.Config.ARGB_8888);
        Assets.twitter = g.newBitmap(R.drawable.twitter, Bitmap.Config.ARGB_8888);
        Assets.website = g.newBitmap(R.drawable.website, Bitmap.Config.ARGB_8888);
        Assets.howToPlay = g.newBitmap(R.drawable.howtoplay, Bitmap.Config.ARGB_8888);
    }

    /**
     * Handles only the first touch-up that lands on a button or close area, then stops reading the
     * list. Touches that miss every target are ignored.
     */
    @Override
    protected void updateScreen(float deltaTime, List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents) {
        for (Input.TouchEvent touchEvent : touchEvents) {
            if (touchEvent.type == Input.TouchEvent.TOUCH_UP) {
                // Each of the four button checks first requires the list to be showing, so the
                // stale rectangles left over from the last list drawing cannot react while the
                // image covers them.
                if (!showHowToPlay && inBounds(touchEvent, howToPlayButton)) {
                    playInterfaceTap();
                    this.showHowToPlay = true;
                    break;
                } else if (!showHowToPlay && inBounds(touchEvent, websiteButton)) {
                    playInterfaceTap();
                    launchUrl(WEBSITE_URL);
                    break;
                } else if (!showHowToPlay && inBounds(touchEvent, twitterButton)) {
                    playInterfaceTap();
                    launchUrl(TWITTER_URL);
                    break;
                } else if (!showHowToPlay && inBounds(touchEvent, facebookButton)) {
                    playInterfaceTap();
                    launchUrl(FACEBOOK_URL);
                    break;
                } else if (showHowToPlay && inBounds(touchEvent, howToPlayClose)) {
                    this.showHowToPlay = false;
                    playInterfaceTap();
                    break;
                }
            }
        }
    }

    /**
     * Draws the background first, then either the button column or the image overlay, then the
     * base menu layer on top. Every button shares the x position centred on the how-to-play
     * bitmap's width.
     */
    @Override
    public void present(float deltaTime) {
        int y = 200;

        // The step between buttons is five quarters of the button height, so each button leaves a
        // gap of one quarter of its height. For example, an 80-pixel-tall bitmap gives buttonSize
        // 400 and spacing 100, placing the buttons at y 200, 300, 400 and 500.
        int buttonSize = Assets.howToPlay.getHeight() * 5;
        int buttonSpacing = buttonSize / 4;
        int buttonSection = 0;

        // Centres the buttons horizontally.
        int buttonX = (g.getWidth() - Assets.howToPlay.getWidth()) / 2;

        g.drawBitmap(Assets.helpBackground, 0, 0);

        if (!showHowToPlay) {
            howToPlayButton = g.drawBitmap(Assets.howToPlay, buttonX,
                    y + (buttonSection++ * buttonSpacing));
            facebookButton = g.drawBitmap(Assets.facebook, buttonX,
                    y + (buttonSection++ * buttonSpacing));
            twitterButton = g.drawBitmap(Assets.twitter, buttonX,
                    y + (buttonSection++ * buttonSpacing));
            websiteButton = g.drawBitmap(Assets.website, buttonX,
                    y + (buttonSection++ * buttonSpacing));
        } else {
            // The image is centred on both axes, and its rectangle is saved because the close
            // button is placed from its corner.
            howToPlayTextArea = g.drawBitmap(
                    Assets.howToPlayText,
                    (g.getWidth() - Assets.howToPlayText.getWidth()) / 2,
                    (g.getHeight() - Assets.howToPlayText.getHeight()) / 2);

            // Centres the close button on the image's top-right corner. For example, with the
            // image's right edge at 400, its top at 100 and a 40 by 40 close bitmap, the button is
            // drawn at (380, 80).
            howToPlayClose = g.drawBitmap(Assets.keypadClose,
                    howToPlayTextArea.right - Assets.keypadClose.getWidth() / 2,
                    howToPlayTextArea.top - Assets.keypadClose.getHeight() / 2);
        }

        super.present(deltaTime);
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
     * Clearing the flag means this kept instance shows the button list again the next time it is
     * presented.
     */
    @Override
    public void dispose() {
        this.showHowToPlay = false;
        super.dispose();
    }

    /**
     * Opens the address with a view intent started from the game's activity. This relies on game
     * being an AndroidGame, as Factory96Game is.
     */
    private void launchUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        ((AndroidGame) game).startActivity(intent);
    }
}
