package com.zalverix.android.factory96;

import com.zalverix.android.framework.Screen;

import java.util.List;

/**
 * The game's screens, built once by Factory96Game.getStartScreen. levels index 0 is level 1.
 */
public class Screens {
    /**
     * Static, so any screen can switch to another through these without holding references.
     */
    public static Screen mainMenuScreen;
    public static Screen helpScreen;
    public static Screen levelSelectScreen;
    public static Screen winScreen;
    public static List<LevelScreen> levels;
}
