package com.zalverix.android.factory96;

import android.graphics.Bitmap;

import com.zalverix.android.framework.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the game as a device would, shows a second of frames, prints the current screen and
 * writes the frame buffer to target/screen.png. Run with: mvn test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws Exception {
        GameDriver driver = new GameDriver().frames(60);
        System.out.println("Showing: " + driver.screen().getClass().getSimpleName());
        // The path is relative to the working directory. FileOutputStream doesn't create target;
        // Maven does.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            driver.frameBuffer().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
