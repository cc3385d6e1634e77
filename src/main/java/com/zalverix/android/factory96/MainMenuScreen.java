/*
 * Draws a full-screen background and loops the menu music while shown. A release inside one of
 * four fixed regions navigates: continue from the next unplayed level, the level select grid, a
 * settings activity, or the help screen. The first handled release returns at once, so later
 * events in that batch are ignored. Music is created on each resume and stopped in pause and
 * dispose.
 */
package com.zalverix.android.factory96;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import com.zalverix.android.framework.AndroidGame;
import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input;
import com.zalverix.android.framework.Music;
import com.zalverix.android.framework.Screen;

import java.util.List;

public class MainMenuScreen extends Screen {

    Graphics g;
    private Music music;
    Rect rect;
    Paint mPaint;

    public MainMenuScreen(Game game) {
        super(game);

        g = game.getGraphics();
        Assets.mainMenuBackground = g.newBitmap(R.drawable.menu480, Bitmap.Config.ARGB_8888);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setColor(0xFFD2691E);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(30);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void update(float deltaTime) {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        // Key events are fetched but not used on this screen.
        game.getInput().getKeyEvents();

        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            Log.i("AndroidRuntime", "main menu clicked - ("+event.x+","+event.y+")");

            if(event.type == Input.TouchEvent.TOUCH_UP) {
                // Fixed hit areas, all at x = 125 and 238 wide, stacked downward from y = 230 to
                // 509 and checked in order, so where two meet the earlier one wins.
                if (inBounds(event, 125, 230, 238, 86)) {
                    playInterfaceTap();
                    moveToStartingLevel();
                    return;
                }
                if (inBounds(event, 125, 315, 238, 80)) {
                    playInterfaceTap();
                    game.setScreen(Screens.levelSelectScreen);
                    return;
                }
                if (inBounds(event, 125, 395, 238, 57)) {
                    playInterfaceTap();
                    loadSettings();
                    return;
                }
                if (inBounds(event, 125, 452, 238, 57)) {
                    playInterfaceTap();
                    game.setScreen(Screens.helpScreen);
                    return;
                }
            }
        }
    }

    private void loadSettings() {
        // Passes the current volumes to SettingsActivity as extras and starts it for a result,
        // which comes back tagged with request code 100.
        Intent intent = new Intent((AndroidGame)game, SettingsActivity.class);

        intent.putExtra("musicVolume", game.getPlayerState().getMusicVolume());
        intent.putExtra("soundVolume", game.getPlayerState().getSoundVolume());
        ((AndroidGame)game).startActivityForResult(intent, 100);
    }

    @Override
    public void present(float deltaTime) {
        rect = g.drawBitmap(Assets.mainMenuBackground, 0, 0);

        drawTransition(deltaTime);
    }

    private void moveToStartingLevel() {
        // highestLevelCompleted also serves as the zero-based index of the next level: 0 opens
        // level 1 and 3 opens level 4. Once every level is done, the win screen opens instead.
        if (game.getPlayerState().getHighestLevelCompleted() == Screens.levels.size()) {
            game.setScreen(Screens.winScreen);
        }
        else {
            game.setScreen(Screens.levels.get(game.getPlayerState().getHighestLevelCompleted()));
        }
    }

    @Override
    public void pause() {
        music.stop();
    }

    @Override
    public void resume() {
        startMusic();
    }

    @Override
    public void dispose() {
        Log.i("AndroidRuntime", "Main Menu dispose, music stopping");
        music.stop();
    }

    /**
     * Creates a new Music on every call, which means on each resume, and sets it to loop at the
     * player's music volume.
     */
    protected void startMusic() {
        music = game.getAudio().newMusic("music/Level_00_BG_Loop_v01.ogg");
        music.setLooping(true);
        music.setVolume(game.getPlayerState().getMusicVolume());
        music.play();
    }

    private void playInterfaceTap() {
        Assets.interfaceTapSound.play(game.getPlayerState().getSoundVolume());
    }
}
