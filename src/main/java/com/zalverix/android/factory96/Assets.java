/*
 * Holds the game's shared images, font, sounds and lists in static fields so every screen can
 * reach them without passing them around. The fields start out null and are filled at startup by
 * Factory96Game.getStartScreen and by the HelpScreen constructor. Any screen that reads a field
 * before that code has run gets null.
 */
package com.zalverix.android.factory96;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.zalverix.android.framework.Sound;

import java.util.List;

public class Assets {
    public static Bitmap levelBanner;

    public static Bitmap keypad;
    public static Bitmap keypadButton;
    /**
     * Digit images in order 1 to 9, so digit n sits at index n - 1 and there is no image for 0.
     */
    public static List<Bitmap> keypadNumbers;
    public static Bitmap keypadCancel;
    public static Bitmap keypadConfirm;
    public static Bitmap keypadClose;

    public static Bitmap inventoryBox;
    public static Bitmap inventoryBoxSelected;

    public static Bitmap resetLevelButton;

    public static Bitmap rakeThumbnail;
    public static Bitmap sprayCanThumbnail;
    public static Bitmap boxSwitchThumbnail;
    public static Bitmap hammerThumbnail;
    public static Bitmap brushThumbnail;
    public static Bitmap brickThumbnail;
    public static Bitmap crowbarThumbnail;
    public static Bitmap torchThumbnail;

    public static Typeface digitalFont;

    /**
     * Drawable resource ids rather than decoded bitmaps, one per level; index 0 belongs to level
     * 1.
     */
    public static List<Integer> levelBackgrounds;

    // Main Menu
    public static Bitmap mainMenuBackground;

    // Help screen
    public static Bitmap helpBackground;
    public static Bitmap howToPlayText;
    public static Bitmap homeButton;
    public static Bitmap facebook;
    public static Bitmap twitter;
    public static Bitmap website;
    public static Bitmap howToPlay;

    // Number list
    public static List<Bitmap> numbers;

    // Settings
    public static Bitmap settingsBackground;

    // Sound
    public static Sound keypadTapSound;
    public static Sound interfaceTapSound;
    public static Sound codeFailSound;
    public static Sound codeSuccessSound;

    public static Bitmap levelSelectBackground;
}
