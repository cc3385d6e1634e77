/*
 * Drives the whole game through GameDriver under Robolectric. The tests feed touches,
 * accelerometer readings and frames, then check frame-buffer pixels, private fields and the player
 * state. Each test gets a fresh driver that has already run one frame, opens a level through the
 * menus with openLevel and acts as a player would. Sounds are swapped for CountingSound objects,
 * through the static Assets field or by replacing a level's private field, so plays can be
 * counted. Screens.levels and the PlayerState are read directly to see where the game went and
 * what was kept.
 */
package com.zalverix.android.factory96;

import static com.zalverix.android.framework.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.zalverix.android.factory96.model.Keypad;
import com.zalverix.android.factory96.model.KeypadButton;
import com.zalverix.android.framework.GameDriver;
import com.zalverix.android.framework.GameDriver.CountingSound;
import com.zalverix.android.framework.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The keypad, inventory and each level's puzzle, reached through the menus as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    private final GameDriver d = new GameDriver().frames(1);

    /**
     * Levels are numbered from 1 while the list starts at 0, so level(1) is index 0.
     */
    private LevelScreen level(int n) {
        return Screens.levels.get(n - 1);
    }

    /** Presses down at (x1, y), drags to (x2, y) in steps, then lifts, a frame after each. */
    private void stroke(int x1, int x2, int y) {
        d.touch(MotionEvent.ACTION_DOWN, x1, y);
        d.frames(1);
        // stroke(160, 340, 300) sends moves at x 160, 170 and on up to 340, nineteen in all, so
        // with the down and the lift the stroke takes 22 frames.
        for (int x = x1; x <= x2; x += 10) {
            d.touch(MotionEvent.ACTION_MOVE, x, y);
            d.frames(1);
        }
        d.touch(MotionEvent.ACTION_UP, x2, y);
        d.frames(2);
    }

    private AlertDialog warning() {
        d.idleMainLooper();
        // Idling the main looper first lets a posted dialog be created before the latest one is
        // fetched.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void keypadSlidesInTakesTheRightCodeAndMovesOn() {
        d.openLevel(1);
        // The tap at (41, 576) slides the keypad in, and 25 frames let it finish. The tap at (415,
        // 145) closes it again, judged by the pixel at (50, 300).
        d.tap(41, 576).frames(25);
        assertTrue(d.shows(50, 300, 0x202830));
        d.tap(415, 145).frames(25);
        assertFalse("closed", d.shows(50, 300, 0x202830));

        // 242 is level 1's code: the digits turn 0xff00ff00 and level 1 is recorded as completed
        // at once, before the screen changes.
        d.enterCode("242");
        Paint digits = field(level(1), "digitalNumbers");
        assertEquals(0xff00ff00, digits.getColor());
        assertEquals(1, d.game.getPlayerState().getHighestLevelCompleted());
        // After 30 frames the level still shows; after 62 in all it has moved on to level 2.
        d.frames(30);
        assertSame("waits a second", level(1), d.screen());
        d.frames(32);
        assertSame(level(2), d.screen());
    }

    @Test
    public void wrongCodeTurnsRedKeepsDigitsAndCancelClears() {
        d.openLevel(1);
        CountingSound failSound = new CountingSound();
        // The static field is replaced so plays of the fail sound can be counted.
        Assets.codeFailSound = failSound;
        d.enterCode("1234");
        // Input stops at three digits, and the wrong code plays the fail sound once and turns the
        // digits 0xffff0000.
        assertEquals("a fourth digit is ignored", "123", field(level(1), "guess"));
        assertEquals(1, failSound.plays);
        Paint digits = field(level(1), "digitalNumbers");
        assertEquals(0xffff0000, digits.getColor());
        // A wrong code neither moves on after 62 frames nor records progress.
        d.frames(62);
        assertSame(level(1), d.screen());
        assertEquals(0, d.game.getPlayerState().getHighestLevelCompleted());

        // The tap at (115, 432) cancels: the guess empties and the digits go back to 0xff888888.
        d.tap(115, 432);
        assertEquals("", field(level(1), "guess"));
        assertEquals(0xff888888, digits.getColor());
    }

    @Test
    public void levelHomeAndResetButtons() {
        // The tap at (111, 475) picks up the rake, the reset at (103, 576) takes it back, and
        // (440, 32) is the home button.
        d.openLevel(3).frames(1).tap(111, 475);
        assertTrue(d.game.getPlayerState().hasItem(Item.RAKE));
        d.tap(103, 576);
        assertFalse(d.game.getPlayerState().hasItem(Item.RAKE));
        d.tap(440, 32);
        assertSame(Screens.mainMenuScreen, d.screen());
    }

    @Test
    public void pickedUpItemShowsInASlotAndTappingSelectsIt() {
        d.openLevel(10).frames(1);
        // Before pickup the first slot at (158, 552) shows 0x707070. Taking the torch at (386,
        // 435) fills it, but selection stays NONE until the slot is tapped, when the slot shows
        // 0xffd700.
        assertTrue(d.shows(158, 552, 0x707070));
        d.tap(386, 435);
        assertTrue(d.shows(166, 560, 0xfdd835));
        assertSame(Item.NONE, d.game.getPlayerState().getSelectedItem());
        d.slot(0).frames(1);
        assertSame(Item.TORCH, d.game.getPlayerState().getSelectedItem());
        assertTrue(d.shows(158, 552, 0xffd700));
    }

    @Test
    public void level3RakeClearsTheIvy() {
        d.openLevel(3).frames(1);
        assertTrue(d.shows(192, 78, 0x2e7d32));
        // Pick up, select with slot(0), then use it on the ivy; the rake is used up.
        d.tap(111, 475).slot(0).tap(250, 200).frames(1);
        assertFalse(d.shows(192, 78, 0x2e7d32));
        assertFalse(d.game.getPlayerState().hasItem(Item.RAKE));
    }

    @Test
    public void level4SprayErasesTheMaskAndResetRestoresIt() {
        d.openLevel(4).frames(1);
        assertTrue(d.shows(165, 300, 0x8a8a8a));
        // The pixel at y 240 lies above the mask, so reset must restore only the masked area.
        assertFalse("the mask starts at y 248", d.shows(250, 240, 0x8a8a8a));
        stroke(160, 340, 300);
        // Without the can selected, the stroke changes nothing.
        assertTrue("no spraying without the can", d.shows(165, 300, 0x8a8a8a));

        // With the can from (375, 470) selected, the same stroke clears the row at x 165 and x
        // 250, and reset brings the mask back.
        d.tap(375, 470).slot(0);
        stroke(160, 340, 300);
        assertFalse(d.shows(165, 300, 0x8a8a8a));
        assertFalse(d.shows(250, 300, 0x8a8a8a));

        d.tap(103, 576).frames(1);
        assertTrue(d.shows(165, 300, 0x8a8a8a));
        assertFalse(d.shows(250, 240, 0x8a8a8a));
    }

    @Test
    public void level5SwitchLightsTheNeonSignsInTurn() {
        d.openLevel(5).frames(1);
        // field with a third argument installs the CountingSound in the level and returns it.
        CountingSound neonSound = field(level(5), "neonOnSound", new CountingSound());
        // Pick up, select, then tap the switch at (398, 374): the first sign lights at once with
        // one play. 120 frames later the next sign is lit, the first is off and the sound has
        // played twice.
        d.tap(115, 499).slot(0).tap(398, 374).frames(1);
        assertTrue(d.shows(243, 178, 0x40c4ff));
        assertEquals(1, neonSound.plays);
        d.frames(120);
        assertTrue(d.shows(284, 178, 0xeeff41));
        assertFalse(d.shows(243, 178, 0x40c4ff));
        assertEquals(2, neonSound.plays);
    }

    @Test
    public void level6HammerSmashesTheWindow() {
        d.openLevel(6).frames(1);
        assertTrue(d.shows(70, 75, 0x9fd3f0));
        d.tap(444, 486).slot(0).tap(100, 100).frames(1);
        assertFalse(d.shows(70, 75, 0x9fd3f0));
        // The hammer is used up by the smash.
        assertFalse(d.game.getPlayerState().hasItem(Item.HAMMER));
    }

    @Test
    public void level8BrushScrubsTheMask() {
        d.openLevel(8).frames(1);
        // The brush at (450, 525) is selected before stroking along y 180 from x 35 to 215.
        d.tap(450, 525).slot(0);
        assertTrue(d.shows(40, 180, 0x6d6d4a));
        stroke(35, 215, 180);
        assertFalse(d.shows(40, 180, 0x6d6d4a));
    }

    @Test
    public void level9FramesPlayOnceAndFade() {
        d.openLevel(9).frames(1);
        CountingSound frameSound = field(level(9), "frame1Sound", new CountingSound());
        assertTrue(d.shows(86, 143, 0xc62828));
        // Two taps on the frame play its sound only once, and within 120 frames the frame is gone.
        d.tap(90, 150).tap(90, 150).frames(120);
        assertEquals(1, frameSound.plays);
        assertFalse(d.shows(86, 143, 0xc62828));

        // After a reset, one tap and then twenty frames with 0.2 as the second argument must end
        // faded out, not faded back in.
        d.tap(103, 576).frames(1).tap(90, 150).frames(20, 0.2f);
        assertFalse("a long frame fades it out, not back in", d.shows(86, 143, 0xc62828));
    }

    @Test
    public void level10TorchGoesToTheInventoryAndTheCodeMovesOn() {
        // With the torch held, the right code moves on with no warning dialog.
        d.openLevel(10).frames(1).tap(386, 435);
        assertTrue(d.game.getPlayerState().hasItem(Item.TORCH));
        d.enterCode("368").frames(62);
        assertSame(level(11), d.screen());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void rightCodeWithoutTheItemWarnsContinueStaysIgnoreMovesOn() {
        // Without the torch, the same code brings a dialog after 62 frames. The positive button
        // closes it and keeps level 10; the negative one moves on to level 11.
        d.openLevel(10).enterCode("368").frames(62);
        AlertDialog dialog = warning();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertSame(level(10), d.screen());

        d.enterCode("368").frames(62);
        dialog = warning();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        d.idleMainLooper();
        assertSame(level(11), d.screen());
    }

    @Test
    public void level14DoorTapsDropTheGrenadeWhichExplodesAndFliesOff() {
        d.openLevel(14).frames(1);
        CountingSound grenadeSound = field(level(14), "grenadeSound", new CountingSound());
        int door = d.pixel(170, 75);
        // Thirteen taps on the door are not enough; the fourteenth drops the grenade, which then
        // shows at grenadeY.
        for (int i = 0; i < 13; i++) {
            d.tap(240, 200);
        }
        d.frames(60);
        assertFalse(field(level(14), "shaken"));
        d.tap(240, 200).frames(60);
        int grenadeY = field(level(14), "grenadeY");
        assertTrue(d.shows(240, grenadeY + 5, 0x33691e));

        // Touching the grenade sets it off: within 150 frames the grenade sound plays once, the
        // pixel at (170, 75) changes and the grenade has left its spot.
        d.touch(MotionEvent.ACTION_DOWN, 240, grenadeY + 5);
        d.frames(150);
        assertEquals(1, grenadeSound.plays);
        assertNotEquals("the door is blown away", door, d.pixel(170, 75));
        assertFalse(d.shows(240, grenadeY + 5, 0x9e9d24));
    }

    @Test
    public void level14DropsTheGrenadeOnAShakeButNotOnAGentleMove() {
        d.openLevel(14).frames(1);
        // A reading of (0, 3, 14), magnitude about 14.3, does not drop the grenade; (0, 5, 30),
        // about 30.4, does.
        d.accelerometer(0, 3, 14);
        d.frames(60);
        assertFalse(field(level(14), "shaken"));
        d.accelerometer(0, 5, 30);
        d.frames(60);
        int grenadeY = field(level(14), "grenadeY");
        assertTrue(d.shows(240, grenadeY + 5, 0x33691e));
    }

    @Test
    public void level15BrickRevealsThePaperAndNoteAndWithoutItTheCodeWarns() {
        d.openLevel(15).frames(1);
        // Touch downs, not taps: the first at (59, 510) takes the brick, the second at (60, 513)
        // reveals the paper.
        d.touch(MotionEvent.ACTION_DOWN, 59, 510);
        d.frames(2);
        assertTrue(d.game.getPlayerState().hasItem(Item.BRICK));
        d.touch(MotionEvent.ACTION_DOWN, 60, 513);
        d.frames(2);
        assertTrue(d.shows(20, 100, 0xf2efe0));

        // After the reset the brick is gone, so the right code 471 warns and the level stays.
        d.tap(103, 576).enterCode("471").frames(62);
        assertTrue(warning().isShowing());
        assertSame(level(15), d.screen());
    }

    @Test
    public void level16CrowbarOpensTheFridge() {
        d.openLevel(16).frames(1);
        // Take the crowbar at (195, 515), select it and touch the handle: the fridge opens and the
        // crowbar is used up.
        d.touch(MotionEvent.ACTION_DOWN, 195, 515);
        d.frames(1).slot(0);
        assertTrue("the handle shows on its hit box", d.shows(326, 356, 0xffb74d));
        d.touch(MotionEvent.ACTION_DOWN, 326, 356);
        d.frames(2);
        assertTrue(d.shows(20, 100, 0xdfe7ea));
        assertFalse(d.game.getPlayerState().hasItem(Item.CROWBAR));
    }

    @Test
    public void level19BrickFromLevel15SmashesTheWindowAndResetGivesItBack() {
        d.openLevel(15).frames(1);
        d.touch(MotionEvent.ACTION_DOWN, 59, 510);
        // The brick taken in level 15 stays in PlayerState, so it is still held at level 19; code
        // 471 moves on to level 16.
        d.frames(1).enterCode("471").frames(62);
        assertSame(level(16), d.screen());
        d.tap(440, 32).openLevel(19).frames(1);
        assertTrue(d.shows(210, 145, 0xa8e6e6));

        d.slot(0);
        // The selected brick breaks the window and is used up; reset gives it back.
        d.touch(MotionEvent.ACTION_DOWN, 281, 290);
        d.frames(2);
        assertFalse(d.shows(210, 145, 0xa8e6e6));
        assertFalse(d.game.getPlayerState().hasItem(Item.BRICK));
        d.tap(103, 576);
        assertTrue(d.game.getPlayerState().hasItem(Item.BRICK));
    }

    @Test
    public void level19ResetGivesTheBrickOnlyAfterASmash() {
        // A reset before any smash hands out no brick.
        d.openLevel(19).frames(1).tap(103, 576);
        assertFalse(d.game.getPlayerState().hasItem(Item.BRICK));
    }

    @Test
    public void level21TiltDropsTheCabinet() {
        d.openLevel(21).frames(1);
        CountingSound dropSound = field(level(21), "cabinetDropSound", new CountingSound());
        // A Z reading of -3 leaves the cabinet up; -5 drops it and plays the drop sound once.
        d.accelerometer(0, 6, -3);
        d.frames(2);
        assertFalse(d.shows(20, 100, 0x4b5a3a));
        d.accelerometer(0, 6, -5);
        d.frames(2);
        assertTrue(d.shows(20, 100, 0x4b5a3a));
        assertEquals(1, dropSound.plays);
    }

    @Test
    public void level22TorchLightsACircleThatFollowsTouches() {
        // The torch goes straight into PlayerState before the level opens, so no pickup is needed.
        d.game.getPlayerState().addItem(Item.TORCH);
        d.openLevel(22).frames(1);
        d.touch(MotionEvent.ACTION_DOWN, 300, 150);
        d.frames(1);
        // A pixel value of 0 means unlit; holding the torch without selecting it leaves the touch
        // point dark.
        assertEquals("dark without the torch", 0, d.pixel(300, 150));

        d.slot(0).frames(1);
        d.touch(MotionEvent.ACTION_DOWN, 300, 150);
        d.frames(1);
        // Once selected, the light reaches 70 px above and below the finger, and a move to (100,
        // 400) takes it along, leaving the old point dark.
        assertNotEquals("lit above the finger", 0, d.pixel(300, 80));
        assertNotEquals("and below it", 0, d.pixel(300, 220));
        assertEquals(0, d.pixel(100, 400));
        d.touch(MotionEvent.ACTION_MOVE, 100, 400);
        d.frames(1);
        assertNotEquals(0, d.pixel(100, 330));
        assertNotEquals(0, d.pixel(100, 470));
        assertEquals(0, d.pixel(300, 150));
    }

    @Test
    public void level23ProjectorStartsTheBeamAndItsLoopSound() {
        d.openLevel(23).frames(1);
        CountingSound loopSound = field(level(23), "projectorLoopSound", new CountingSound());
        assertFalse(d.shows(20, 100, 0x303860));
        assertTrue("the projector shows on its hit box", d.shows(52, 479, 0xffe082));
        // Tapping the projector at (52, 479) turns the beam on and starts the loop sound once.
        d.tap(52, 479).frames(1);
        assertTrue(d.shows(20, 100, 0x303860));
        assertEquals(1, loopSound.plays);
    }

    @Test
    public void level24PanesCycleNoneBlueBrown() {
        d.openLevel(24).frames(1);
        // Three taps step through 0x1e5bd8 and 0x7b4a1e, then back to the starting 0x2ecc40.
        int[] colours = {0x1e5bd8, 0x7b4a1e, 0x2ecc40};
        assertTrue(d.shows(100, 241, 0x2ecc40));
        for (int colour : colours) {
            d.tap(110, 254).frames(1);
            assertTrue(Integer.toHexString(d.pixel(100, 241)), d.shows(100, 241, colour));
        }
    }

    @Test
    public void level25FaceDownFadesInTheGreenLight() {
        d.openLevel(25).frames(1);
        // Z at -8 gives no light; at -9.8 the light is still fading in after 30 frames and full
        // after 90 more.
        d.accelerometer(0, 0, -8);
        d.frames(30);
        assertFalse(d.shows(20, 100, 0x18c030));
        d.accelerometer(0, 0, -9.8f);
        d.frames(30);
        assertFalse("fading in", d.shows(20, 100, 0x18c030));
        d.frames(90);
        assertTrue(d.shows(20, 100, 0x18c030));
    }

    @Test
    public void simpleLevelsMoveOnWithTheRightCode() {
        // Codes pair with levels by index; after each one, the home tap returns to the menu for
        // the next openLevel.
        int[] simple = {1, 2, 7, 11, 12, 13, 17, 18, 20};
        String[] codes = {"242", "112", "135", "153", "412", "213", "748", "225", "351"};
        for (int i = 0; i < simple.length; i++) {
            d.openLevel(simple[i]).enterCode(codes[i]).frames(62);
            assertSame(level(simple[i] + 1), d.screen());
            d.tap(440, 32);
        }
    }

    @Test
    public void levelWithoutItsOwnTrackPlaysLevel1s() {
        // newMusic throws for a missing file, so this shows level 2 has no track of its own before
        // checking that it still plays music.
        try {
            d.game.getAudio().newMusic("music/Level_02_BG_Loop_v01.ogg");
            fail("level 2 has no track");
        } catch (RuntimeException expected) {
        }
        d.openLevel(2);
        Music music = field(level(2), "levelMusic");
        assertTrue(music.isPlaying());
    }

    @Test
    public void winScreenFollowsTheLastLevel() {
        // Finishing level 25 with 136 shows the win screen and records 25 as completed.
        d.openLevel(25).enterCode("136").frames(62);
        assertSame(Screens.winScreen, d.screen());
        assertEquals(25, d.game.getPlayerState().getHighestLevelCompleted());
    }

    @Test
    public void keypadButtonIsPlacedRelativeToItsKeypad() {
        Keypad keypad = new Keypad(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), 100, 50);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Positive offsets count from the keypad's top left: (100 + 10, 50 + 20) = (110, 70).
        KeypadButton near = new KeypadButton(keypad, 7, bitmap, 10, 20);
        // Negative offsets count back from the keypad's right and bottom: 100 + 300 - 50 = 350 and
        // 50 + 200 - 40 = 210. The rect then adds the 40x30 bitmap to reach 390 and 240.
        KeypadButton far = new KeypadButton(keypad, KeypadButton.CLOSE, bitmap, -50, -40);
        assertEquals(110, near.getX());
        assertEquals(70, near.getY());
        assertEquals(350, far.getX());
        assertEquals(210, far.getY());
        assertEquals(390, far.getRect().right);
        assertEquals(240, far.getRect().bottom);
    }
}
