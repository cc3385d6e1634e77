/*
 * Drives the game's menus, settings and saved progress under Robolectric through GameDriver, which
 * taps at frame-buffer coordinates and steps frames of update then present. Each test reaches a
 * screen by tapping known button spots from the main menu: Play at (244, 273), levels at (244,
 * 355), settings at (244, 423), help at (244, 480) and home at (440, 32). It then checks the
 * current screen, pixels of the frame buffer or PlayerState. Settings tests hand the started
 * intent to a real SettingsActivity and pass its result back to the game. Persistence is checked
 * by building a second GameDriver, which creates a fresh activity that loads the saved state.
 */
package com.zalverix.android.factory96;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.ads.AdView;
import com.zalverix.android.framework.GameDriver;
import com.zalverix.android.framework.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The menus, settings and saved progress, driven as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * JUnit makes a new instance for each test, so every test starts a freshly created and resumed
     * game on the main menu, with one frame already drawn.
     */
    private final GameDriver d = new GameDriver().frames(1);

    @Test
    public void startShowsMainMenuWithMusicAndAdBanner() {
        assertSame(Screens.mainMenuScreen, d.screen());
        assertEquals(25, Screens.levels.size());
        // The music is a private field, read by reflection.
        Music music = GameDriver.field(Screens.mainMenuScreen, "music");
        assertTrue(music.isPlaying());

        // The game's layout is the first child of the content frame; the banner is its second
        // child.
        ViewGroup layout = (ViewGroup) ((ViewGroup) d.game.findViewById(android.R.id.content)).getChildAt(0);
        View banner = layout.getChildAt(1);
        assertTrue(banner instanceof AdView);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // The strip's height is 50 dp in pixels, so at a density of 2 it is 100 px.
        assertEquals("a 50 dp strip", (int) (50 * d.game.getResources().getDisplayMetrics().density), banner.getHeight());
        assertEquals(layout.getHeight(), banner.getBottom());
    }

    @Test
    public void playOpensTheFirstUnfinishedLevelOrTheWinScreen() {
        d.tap(244, 273);
        assertSame(Screens.levels.get(0), d.screen());


        // Returns home first, so that the second Play is judged on progress alone.
        d.tap(440, 32);
        // With 25 levels and all 25 done, no level is unfinished, so Play must open the win
        // screen.
        d.game.getPlayerState().setHighestLevelCompleted(25);
        d.tap(244, 273);
        assertSame(Screens.winScreen, d.screen());
    }

    @Test
    public void levelsAndHelpOpenTheirScreens() {
        d.tap(244, 355);
        assertSame(Screens.levelSelectScreen, d.screen());
        d.tap(440, 32);
        d.tap(244, 480);
        assertSame(Screens.helpScreen, d.screen());
    }

    @Test
    public void settingsRoundTripIsAppliedAndKept() {
        d.tap(244, 423);
        ShadowActivity.IntentForResult started = shadowOf(d.game).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
        // On a first run the game sends the default music volume of 0.5.
        assertEquals(0.5f, started.intent.getFloatExtra("musicVolume", -1), 0);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        SeekBar music = settings.findViewById(R.id.musicVolume);
        SeekBar sound = settings.findViewById(R.id.soundVolume);
        // The sliders run on a 0 to 100 scale, so a volume of 0.5 shows as 50; 20 and 90 below
        // become 0.2 and 0.9.
        assertEquals(50, sound.getProgress());
        music.setProgress(20);
        sound.setProgress(90);
        settings.onBackPressed();
        Intent result = shadowOf(settings).getResultIntent();
        assertFalse(result.getBooleanExtra("resetGame", true));
        // The original intent is passed back so that the game matches the result to request code
        // 100.
        shadowOf(d.game).receiveResult(started.intent, shadowOf(settings).getResultCode(), result);

        assertEquals(0.2f, d.game.getPlayerState().getMusicVolume(), 0.001);
        // A second driver builds a new activity, so these volumes can only come from saved state.
        GameDriver restarted = new GameDriver();
        assertEquals(0.2f, restarted.game.getPlayerState().getMusicVolume(), 0.001);
        assertEquals(0.9f, restarted.game.getPlayerState().getSoundVolume(), 0.001);

        d.tap(244, 423);
        started = shadowOf(d.game).getNextStartedActivityForResult();
        // A cancelled result with null data must leave the volumes as they were.
        shadowOf(d.game).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("a result without data keeps the settings", 0.2f,
                d.game.getPlayerState().getMusicVolume(), 0.001);
    }

    @Test
    public void settingsResetStartsTheGameAgain() {
        d.game.getPlayerState().setHighestLevelCompleted(12);
        d.game.getPlayerState().addItem(Item.TORCH);
        // The old list is kept so the reset can be shown to build a new one.
        List<LevelScreen> oldLevels = Screens.levels;
        d.tap(244, 423);
        ShadowActivity.IntentForResult started = shadowOf(d.game).getNextStartedActivityForResult();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        settings.findViewById(R.id.resetGame).performClick();
        assertTrue(settings.isFinishing());
        shadowOf(d.game).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());

        assertEquals(0, d.game.getPlayerState().getHighestLevelCompleted());
        assertSame(Item.NONE, d.game.getPlayerState().getItem(0));
        assertNotSame(oldLevels, Screens.levels);
        d.tap(244, 273);
        assertSame(Screens.levels.get(0), d.screen());
    }

    @Test
    public void howToPlayOverlayOpensAndCloses() {
        // Sixty frames let the help screen's fade-in run before pixels are read.
        d.tap(244, 480).frames(60);
        HelpScreen help = (HelpScreen) Screens.helpScreen;
        assertFalse(d.shows(150, 300, 0xf4f1e8));
        d.tap(240, 225);
        assertTrue(help.showHowToPlay);
        assertTrue("the panel shows", d.shows(150, 300, 0xf4f1e8));
        // This spot is the first link's row in helpLinksOpenTheirPages, so an open overlay must
        // swallow the tap.
        d.tap(240, 287);
        assertTrue("the links are hidden under the overlay", help.showHowToPlay);
        assertEquals(null, shadowOf(d.game).getNextStartedActivity());
        d.tap(396, 120);
        assertFalse(help.showHowToPlay);
    }

    @Test
    public void helpLinksOpenTheirPages() {
        d.tap(244, 480);
        // The three link rows sit 62 px apart.
        int[] ys = {287, 349, 411};
        String[] urls = {HelpScreen.FACEBOOK_URL, HelpScreen.TWITTER_URL, HelpScreen.WEBSITE_URL};
        for (int i = 0; i < 3; i++) {
            d.tap(240, ys[i]);
            Intent intent = shadowOf(d.game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
        }
    }

    @Test
    public void homeButtonOnMenuScreensReturnsToMainMenu() {
        int[][] openers = {{244, 355}, {244, 480}};
        for (int[] opener : openers) {
            d.tap(opener[0], opener[1]);
            assertNotSame(Screens.mainMenuScreen, d.screen());
            d.tap(440, 32);
            assertSame(Screens.mainMenuScreen, d.screen());
        }
        // The win screen is only reached through Play once all 25 levels are done.
        d.game.getPlayerState().setHighestLevelCompleted(25);
        d.tap(244, 273);
        assertSame(Screens.winScreen, d.screen());
        d.tap(440, 32);
        assertSame(Screens.mainMenuScreen, d.screen());
    }

    @Test
    public void levelSelectStartsOpenLevelsAndIgnoresLockedOnes() {
        d.game.getPlayerState().setHighestLevelCompleted(2);
        // With levels 1 and 2 done, level 3 is the first open one. Cells are 82 px wide from x =
        // 45, so column 2 starts at 209; the red byte (>> 16) shows bright or dim.
        d.tap(244, 355).frames(100);
        // Level 3 (open) and level 4 (locked) share a row; the locked one is drawn dimmed.
        assertTrue((d.pixel(45 + 82 * 2 + 2, 131 + 2) >> 16) > 0xe0);
        assertTrue((d.pixel(45 + 82 * 3 + 2, 131 + 2) >> 16) < 0xa0);

        // A tap 30 px into a cell lands inside it; the locked cell must leave the screen
        // unchanged.
        d.tap(45 + 82 * 3 + 30, 131 + 30);
        assertSame("locked", Screens.levelSelectScreen, d.screen());
        d.tap(45 + 82 * 2 + 30, 131 + 30);
        assertSame(Screens.levels.get(2), d.screen());
    }

    @Test
    public void progressIsKeptAcrossRestarts() {
        d.game.getPlayerState().setHighestLevelCompleted(9);
        d.game.getPlayerState().addItem(Item.TORCH);
        d.game.getPlayerState().addItem(Item.BRICK);
        // Runs the rest of the activity's life, so the state has to survive destruction.
        d.controller.pause().stop().destroy();

        PlayerState restored = new GameDriver().game.getPlayerState();
        assertEquals(9, restored.getHighestLevelCompleted());
        // Items fill slots in the order they were added.
        assertSame(Item.TORCH, restored.getItem(0));
        assertSame(Item.BRICK, restored.getItem(1));
    }

    @Test
    public void firstRunStartsWithDefaults() {
        PlayerState state = d.game.getPlayerState();
        assertEquals(0.5f, state.getMusicVolume(), 0);
        assertEquals(0.5f, state.getSoundVolume(), 0);
        assertEquals(0, state.getHighestLevelCompleted());
        assertSame(Item.NONE, state.getItem(0));
    }

    @Test
    public void removedAndResetItemsLeaveInventoryAndSelection() {
        PlayerState state = d.game.getPlayerState();
        state.addItem(Item.RAKE);
        state.addItem(Item.HAMMER);
        // Slot 1 holds the hammer, the second item added.
        state.setItemSelected(1);
        assertSame(Item.HAMMER, state.getSelectedItem());
        // Removing the selected item empties its slot and clears the selection.
        state.removeItem(Item.HAMMER);
        assertSame(Item.NONE, state.getSelectedItem());
        assertSame(Item.NONE, state.getItem(1));
        state.addItem(Item.HAMMER);
        assertSame("a picked up item is not selected", Item.NONE, state.getSelectedItem());

        state.setItemSelected(0);
        // Clearing every item also clears a selection made on slot 0.
        state.removeAllItems();
        assertSame(Item.NONE, state.getSelectedItem());
        assertSame(Item.NONE, state.getItem(0));
    }

    @Test
    public void screenChangesFadeInFromBlack() {
        d.tap(244, 480);
        // Just after the screen change the frame is black. shows allows 12 per channel for RGB_565
        // rounding.
        assertTrue(d.shows(20, 600, 0x000000));
        d.frames(40);
        // After 40 frames the colour lies between black and the help screen's background.
        assertFalse("half way", d.shows(20, 600, 0x000000) || d.shows(20, 600, 0x22303c));
        d.frames(50);
        // After 90 frames in all, the fade has ended at the full background colour.
        assertTrue(d.shows(20, 600, 0x22303c));
    }
}
