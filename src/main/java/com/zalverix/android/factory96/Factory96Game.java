/*
 * Sets up the game at startup and returns the screen shown first. Its start method decodes the
 * shared bitmaps, font and sounds into Assets. It then builds the menu, help, level-select and win
 * screens into Screens, fills the per-level background ids, and builds the 25 level screens. The
 * answer table, the background list and the level list are all indexed the same way: position 0 is
 * level 1. Level code can read a level's three-digit code through getLevelAnswer.
 */
package com.zalverix.android.factory96;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.zalverix.android.factory96.levels.Level10;
import com.zalverix.android.factory96.levels.Level14;
import com.zalverix.android.factory96.levels.Level15;
import com.zalverix.android.factory96.levels.Level16;
import com.zalverix.android.factory96.levels.Level19;
import com.zalverix.android.factory96.levels.Level21;
import com.zalverix.android.factory96.levels.Level22;
import com.zalverix.android.factory96.levels.Level23;
import com.zalverix.android.factory96.levels.Level24;
import com.zalverix.android.factory96.levels.Level25;
import com.zalverix.android.factory96.levels.Level3;
import com.zalverix.android.factory96.levels.Level4;
import com.zalverix.android.factory96.levels.Level5;
import com.zalverix.android.factory96.levels.Level6;
import com.zalverix.android.factory96.levels.Level8;
import com.zalverix.android.factory96.levels.Level9;
import com.zalverix.android.factory96.levels.SimpleLevel;
import com.zalverix.android.framework.AndroidGame;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Screen;

import java.util.ArrayList;

public class Factory96Game extends AndroidGame {

    /**
     * Twenty-five three-digit codes, one per level in the same order as Screens.levels and
     * Assets.levelBackgrounds, so index 0 ("242") is level 1's code and index 24 ("136") is level
     * 25's.
     */
    private String[] levelAnswers = {
            "242",
            "112",
            "335",
            "891",
            "675",
            "832",
            "135",
            "592",
            "724",
            "368",

            "153",
            "412",
            "213",
            "684",
            "471",
            "612",
            "748",
            "225",
            "894",
            "351",

            "488",
            "883",
            "566",
            "714",
            "136"
    };

    /**
     * Runs in a set order: the font and shared bitmaps first, then the screens that are built once
     * and kept, then level backgrounds and sounds, and the levels last, so every Assets field set
     * here already holds its value when the level constructors run.
     */
    @Override
    public Screen getStartScreen() {
        Graphics g = getGraphics();

        // Loaded from the app's asset folder rather than from drawable resources, and kept for
        // text drawn in the digital style.
        Assets.digitalFont = Typeface.createFromAsset(getAssets(), "fonts/calc.ttf");

        Assets.levelBanner = g.newBitmap(R.drawable.levelbanner, Bitmap.Config.ARGB_8888);

        Assets.keypad = g.newBitmap(R.drawable.keypad, Bitmap.Config.ARGB_8888);
        Assets.keypadButton = g.newBitmap(R.drawable.keypadbutton, Bitmap.Config.ARGB_8888);

        // Added in digit order 1 to 9, so later code that picks a digit's image relies on index n
        // - 1 holding digit n.
        Assets.keypadNumbers = new ArrayList<Bitmap>();
        Assets.keypadNumbers.add(g.newBitmap(R.drawable.keypad1, Bitmap.Config.ARGB_8888));
        Assets.keypadNumbers.add(g.newBitmap(R.drawable.keypad2, Bitmap.Config.ARGB_8888));
        Assets.keypadNumbers.add(g.newBitmap(R.drawable.keypad3, Bitmap.Config.ARGB_8888));
        Assets.keypadNumbers.add(g.newBitmap(R.drawable.keypad4, Bitmap.Config.ARGB_8888));
        Assets.keypadNumbers.add(g.newBitmap(R.drawable.keypad5, Bitmap.Config.ARGB_8888));
        Assets.keypadNumbers.add(g.newBitmap(R.drawable.keypad6, Bitmap.Config.ARGB_8888));
        Assets.keypadNumbers.add(g.newBitmap(R.drawable.keypad7, Bitmap.Config.ARGB_8888));
        Assets.keypadNumbers.add(g.newBitmap(R.drawable.keypad8, Bitmap.Config.ARGB_8888));
        Assets.keypadNumbers.add(g.newBitmap(R.drawable.keypad9, Bitmap.Config.ARGB_8888));

        Assets.keypadCancel = g.newBitmap(R.drawable.cancel, Bitmap.Config.ARGB_8888);
        Assets.keypadConfirm = g.newBitmap(R.drawable.confirm, Bitmap.Config.ARGB_8888);
        Assets.keypadClose = g.newBitmap(R.drawable.close, Bitmap.Config.ARGB_8888);

        Assets.inventoryBox = g.newBitmap(R.drawable.box, Bitmap.Config.ARGB_8888);
        Assets.inventoryBoxSelected = g.newBitmap(R.drawable.boxselected, Bitmap.Config.ARGB_8888);

        Assets.resetLevelButton = g.newBitmap(R.drawable.restartbutton, Bitmap.Config.ARGB_8888);

        Assets.rakeThumbnail = g.newBitmap(R.drawable.raketn, Bitmap.Config.ARGB_8888);
        Assets.sprayCanThumbnail = g.newBitmap(R.drawable.spraytn, Bitmap.Config.ARGB_8888);
        Assets.boxSwitchThumbnail = g.newBitmap(R.drawable.switchtn, Bitmap.Config.ARGB_8888);
        Assets.hammerThumbnail = g.newBitmap(R.drawable.hammertn, Bitmap.Config.ARGB_8888);
        Assets.brushThumbnail = g.newBitmap(R.drawable.brushtn, Bitmap.Config.ARGB_8888);
        Assets.brickThumbnail = g.newBitmap(R.drawable.bricktn, Bitmap.Config.ARGB_8888);
        Assets.crowbarThumbnail = g.newBitmap(R.drawable.crowbartn, Bitmap.Config.ARGB_8888);
        Assets.torchThumbnail = g.newBitmap(R.drawable.torchtn, Bitmap.Config.ARGB_8888);

        // Each of these screens is created once here and then reused, so any state it keeps lasts
        // between visits. HelpScreen also loads its own bitmaps into Assets from its constructor.
        Screens.mainMenuScreen = new MainMenuScreen(this);
        Screens.helpScreen = new HelpScreen(this);
        Screens.levelSelectScreen = new LevelSelectScreen(this);
        Screens.winScreen = new WinScreen(this);

        // Exactly 25 ids are added, matching the 25 answers and 25 levels, so level n's background
        // is at index n - 1.
        Assets.levelBackgrounds = new ArrayList<Integer>();
        Assets.levelBackgrounds.add(R.drawable.level1);
        Assets.levelBackgrounds.add(R.drawable.level2);
        Assets.levelBackgrounds.add(R.drawable.level3);
        Assets.levelBackgrounds.add(R.drawable.level4);
        Assets.levelBackgrounds.add(R.drawable.level5);
        Assets.levelBackgrounds.add(R.drawable.level6);
        Assets.levelBackgrounds.add(R.drawable.level7);
        Assets.levelBackgrounds.add(R.drawable.level8);
        Assets.levelBackgrounds.add(R.drawable.level9);
        Assets.levelBackgrounds.add(R.drawable.level10);
        Assets.levelBackgrounds.add(R.drawable.level11);
        Assets.levelBackgrounds.add(R.drawable.level12);
        Assets.levelBackgrounds.add(R.drawable.level13);
        Assets.levelBackgrounds.add(R.drawable.level14);
        Assets.levelBackgrounds.add(R.drawable.level15);
        Assets.levelBackgrounds.add(R.drawable.level16);
        Assets.levelBackgrounds.add(R.drawable.level17);
        Assets.levelBackgrounds.add(R.drawable.level18);
        Assets.levelBackgrounds.add(R.drawable.level19);
        Assets.levelBackgrounds.add(R.drawable.level20);
        Assets.levelBackgrounds.add(R.drawable.level21);
        Assets.levelBackgrounds.add(R.drawable.level22);
        Assets.levelBackgrounds.add(R.drawable.level23);
        Assets.levelBackgrounds.add(R.drawable.level24);
        Assets.levelBackgrounds.add(R.drawable.level25);

        Assets.keypadTapSound = getAudio().newSound("sound/Level_00_Keypad_Tap_v01.mp3");
        Assets.interfaceTapSound = getAudio().newSound("sound/Level_00_Interface_Tap_v01.mp3");
        Assets.codeFailSound = getAudio().newSound("sound/Level_00_Code_Fail_v01.mp3");
        Assets.codeSuccessSound = getAudio().newSound("sound/Level_00_Code_Success_v01.mp3");

        // Called after the backgrounds and sounds are in place, so the level screens are built
        // with every asset above already assigned.
        loadLevels();

        // The main menu instance built above becomes the first screen the game shows.
        return Screens.mainMenuScreen;
    }

    /**
     * Replaces Screens.levels with a new list of 25 newly built level screens, so calling it again
     * discards the previous level objects and their state. Levels with no dedicated class use
     * SimpleLevel with their own number, and all others use their own class. Position i in the
     * list holds level i + 1.
     */
    public void loadLevels() {
        Screens.levels = new ArrayList<>();
        Screens.levels.add(new SimpleLevel(this, 1));
        Screens.levels.add(new SimpleLevel(this, 2));
        Screens.levels.add(new Level3(this));
        Screens.levels.add(new Level4(this));
        Screens.levels.add(new Level5(this));

        Screens.levels.add(new Level6(this));
        Screens.levels.add(new SimpleLevel(this, 7));
        Screens.levels.add(new Level8(this));
        Screens.levels.add(new Level9(this));
        Screens.levels.add(new Level10(this));

        Screens.levels.add(new SimpleLevel(this, 11));
        Screens.levels.add(new SimpleLevel(this, 12));
        Screens.levels.add(new SimpleLevel(this, 13));
        Screens.levels.add(new Level14(this));
        Screens.levels.add(new Level15(this));

        Screens.levels.add(new Level16(this));
        Screens.levels.add(new SimpleLevel(this, 17));
        Screens.levels.add(new SimpleLevel(this, 18));
        Screens.levels.add(new Level19(this));
        Screens.levels.add(new SimpleLevel(this, 20));

        Screens.levels.add(new Level21(this));
        Screens.levels.add(new Level22(this));
        Screens.levels.add(new Level23(this));
        Screens.levels.add(new Level24(this));
        Screens.levels.add(new Level25(this));

    }

    /**
     * Looks the code up by zero-based index, so getLevelAnswer(0) returns "242" and
     * getLevelAnswer(24) returns "136". Any index outside 0 to 24 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getLevelAnswer(int levelNumber) {
        return levelAnswers[levelNumber];
    }
}
