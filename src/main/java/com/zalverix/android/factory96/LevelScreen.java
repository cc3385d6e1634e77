/*
 * Base class for every puzzle level screen. Each update sends taps to the shared controls: home,
 * reset, a keypad that slides in from the left, and five inventory slots. Other touches go to the
 * subclass through updateLevel. Each present redraws those controls around the subclass's
 * drawLevelElements, and the hit rects are the return values of those draw calls, so taps are
 * tested against the layout drawn by the latest present. A guess of up to three digits is compared
 * with the game's answer for the level. A match records progress, then after one second calls
 * completeLevel and moves on to the next level or the win screen. setLevelNumber must run before
 * resume, because resume starts the music it loads.
 */
package com.zalverix.android.factory96;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input;
import com.zalverix.android.framework.Music;
import com.zalverix.android.framework.Screen;
import com.zalverix.android.framework.Sound;

import java.util.ArrayList;
import java.util.List;

/**
 * BACKGROUND_TOP is computed when this class is first initialised, so Assets.levelBanner must
 * already be loaded by then.
 */
public abstract class LevelScreen extends Screen {
    /**
     * Level backgrounds are drawn 5 pixels below the banner.
     */
    protected static final int BACKGROUND_TOP = 5 + Assets.levelBanner.getHeight();
    protected static final int BACKGROUND_LEFT = 0;
    /**
     * Keypad slide speed in pixels per second, scaled by deltaTime; for example, a 0.016 s frame
     * moves the keypad 19.2 px.
     */
    private static final int SPEED = 1200;

    protected Bitmap backgroundBitmap;
    /**
     * Set by each present. The keypad button, reset button and inventory row are all placed from
     * its bottom edge, so drawBackground must run before them.
     */
    protected Rect backgroundRect;

    /**
     * Rects of the nine digit buttons in row-major order, captured once on the first opening of
     * the keypad; position i enters digit i + 1.
     */
    private List<Rect> keypadNumberButtons = new ArrayList<Rect>();
    private Rect keypadRect;
    private Rect keypadCancel, keypadConfirm, keypadClose;
    private Rect keypadButton;
    private Rect homeButton;
    private Rect resetLevelButton;

    private Rect inventory0;
    private Rect inventory1;
    private Rect inventory2;
    private Rect inventory3;
    private Rect inventory4;

    private Music levelMusic;
    private Graphics g;

    /**
     * Left edge of the keypad. -width means fully hidden off the left side, and the open position
     * is the horizontal centre, (screen width - keypad width) / 2.
     */
    private float keypadX = 0;
    /**
     * keypadOut gates digit entry and hides touches from the level and from the reset button.
     */
    private boolean keypadIn, keypadOut;
    /**
     * moveKeypad means a slide is running; moveOut or moveIn gives its direction.
     */
    private volatile boolean moveKeypad, moveIn, moveOut;
    /**
     * These two flags make drawKeypad record the digit rects exactly once, on the first frame
     * after the keypad reaches its open position.
     */
    private boolean firstOut = false;
    private boolean collectedButtonPositions = false;

    protected int levelNumber; // non-zero-based number for the level (e.g. 1-25)
    protected int levelIndex; // zero-based index for the level (e.g. 0-24)

    private String guess = "";

    /**
     * Its colour shows the guess state: grey while typing, green after a correct guess, and red
     * after a wrong one until the guess is cleared or the keypad is reset.
     */
    private Paint digitalNumbers;
    /**
     * win starts the one-second delay in doWin, playWin limits the success sound to one play, and
     * screenOpenAfterWin accumulates the seconds.
     */
    private boolean win;
    private boolean playWin;
    private float screenOpenAfterWin;

    public LevelScreen(Game game) {
        super(game);

        g = game.getGraphics();
        digitalNumbers = new Paint();
        digitalNumbers.setTypeface(Assets.digitalFont);
        digitalNumbers.setTextSize(54);
        digitalNumbers.setColor(0xff888888);
        keypadX = -1 * Assets.keypad.getWidth();
    }

    @Override
    public void update(float deltaTime) {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();

        // the level gets no touches while the keypad is open
        updateLevel(deltaTime, keypadOut ? new ArrayList<Input.TouchEvent>() : touchEvents, keyEvents);

        // Only TOUCH_UP is acted on, and every handled branch breaks out of the loop, so at most
        // one tap per update takes effect; the order of the checks decides which control wins
        // where rects overlap.
        for (Input.TouchEvent event : touchEvents) {
            if (event.type == Input.TouchEvent.TOUCH_UP) {
                if (inBounds(event, homeButton)) {
                    playSound(Assets.interfaceTapSound);
                    game.setScreen(Screens.mainMenuScreen);
                    break;
                }
                else if (!keypadOut && inBounds(event, resetLevelButton)) {
                    playSound(Assets.interfaceTapSound);
                    resetLevel();
                    break;
                }
                else if (inBounds(event, keypadButton)) {
                    playSound(Assets.interfaceTapSound);
                    moveKeypad();
                    break;
                }
                else if (inBounds(event, keypadClose)) {
                    playSound(Assets.interfaceTapSound);
                    moveKeypad();
                    break;
                }
                else if (inBounds(event, keypadCancel)) {
                    playSound(Assets.keypadTapSound);
                    clearGuess();
                    break;
                }
                else if (inBounds(event, keypadConfirm)) {
                    playSound(Assets.keypadTapSound);
                    makeGuess();
                    break;
                }
                else if (inBounds(event, inventory0)) {
                    tapInventory(0);
                    break;
                }
                else if (inBounds(event, inventory1)) {
                    tapInventory(1);
                    break;
                }
                else if (inBounds(event, inventory2)) {
                    tapInventory(2);
                    break;
                }
                else if (inBounds(event, inventory3)) {
                    tapInventory(3);
                    break;
                }
                else if (inBounds(event, inventory4)) {
                    tapInventory(4);
                    break;
                }
                else {
                    // Digit rects count only while the keypad is open, and list position i adds
                    // digit i + 1, so the top-left button enters 1.
                    boolean numberPressed = false;
                    int keys = keypadNumberButtons.size();
                    for (int i = 0; i < keys; i++) {
                        if (inBounds(event, keypadNumberButtons.get(i)) && keypadOut) {
                            numberPressed = true;
                            playSound(Assets.keypadTapSound);
                            addToGuess(i + 1);
                            break;
                        }
                    }
                    if (numberPressed) break;
                }
            }
        }

        // keypadX is not clamped, so it can pass the end position by up to one frame's movement
        // before the checks below stop the slide.
        if (moveKeypad) {
            if (moveOut) {
                keypadX += SPEED * deltaTime;
            }
            else if (moveIn) {
                keypadX -= SPEED * deltaTime;
            }

            // Fully hidden: resetKeypad also stops the slide and clears the guess.
            if (keypadX <= -1 * Assets.keypad.getWidth()) resetKeypad();
            // Centre reached: mark the keypad open and stop. On its first opening, this tells
            // drawKeypad to capture the digit rects at this position.
            if (keypadX >= (g.getWidth() - Assets.keypad.getWidth()) / 2) {
                keypadIn = false;
                keypadOut = true;
                moveKeypad = moveOut = false;
                if (!collectedButtonPositions) firstOut = true;
            }
        }
    }

    /**
     * Taps on an empty slot are ignored silently; only a slot holding an item plays a sound and
     * becomes selected.
     */
    private void tapInventory(int num) {
        if (!getPlayerState().getItem(num).equals(Item.NONE)) {
            playSound(Assets.interfaceTapSound);
            getPlayerState().setItemSelected(num);
        }
    }

    protected PlayerState getPlayerState() {
        return game.getPlayerState();
    }

    /**
     * A correct answer records levelNumber as the highest completed level at once and sets win,
     * leaving the screen change to doWin a second later; a wrong one plays the fail sound and
     * turns the display red.
     */
    private void makeGuess() {
        if (guess.equals(((Factory96Game) game).getLevelAnswer(levelIndex))) {
            digitalNumbers.setColor(0xff00ff00);
            win = true;
            getPlayerState().setHighestLevelCompleted(levelNumber);
        }
        else {
            playSound(Assets.codeFailSound);
            digitalNumbers.setColor(0xffff0000);
        }
    }

    private void clearGuess() {
        guess = "";
        digitalNumbers.setColor(0xff888888);
    }

    /**
     * Digits past the third are dropped, so typing 4, 5, 6, 7 leaves "456".
     */
    private void addToGuess(int number) {
        if (guess.length() < 3) {
            guess += String.valueOf(number);
        }
    }

    /**
     * The direction comes from where the keypad is now: hidden starts a slide out, and at or
     * within one pixel of the centre starts a slide in. A tap mid-slide only keeps the current
     * slide running.
     */
    private void moveKeypad() {
        moveKeypad = true;
        if (keypadX <= -1 * Assets.keypad.getWidth()) moveOut = true;
        if (keypadX >= (g.getWidth() - Assets.keypad.getWidth()) / 2 - 1) moveIn = true;
    }

    @Override
    public void present(float deltaTime) {
        g.clear(0xff000000);

        // Draw order matters. Each rect feeds the next position: background before the buttons,
        // and the reset button before the inventory. The keypad is drawn after the inventory so it
        // lies on top, and the transition goes last.
        drawLevelInfo();
        homeButton = drawHomeButton();
        backgroundRect = drawBackground();
        keypadButton = drawKeypadButton();
        resetLevelButton = drawResetButton();

        drawLevelElements(deltaTime);

        drawInventory();
        drawKeypad();

        if (win) {
            doWin(deltaTime);
        }

        drawTransition(deltaTime);
    }

    /**
     * Runs from present, so the one-second delay counts presented time. State is reset before
     * completeLevel and the screen change, so the screen starts clean if it is shown again.
     */
    protected void doWin(float deltaTime) {
        screenOpenAfterWin += deltaTime;

        if (!playWin) {
            playWin = true;
            playSound(Assets.codeSuccessSound);
        }

        if (screenOpenAfterWin >= 1) {
            win = false;
            playWin = false;
            screenOpenAfterWin = 0;
            digitalNumbers.setColor(0xff888888);

            completeLevel();
            moveToNextScreen();
        }
    }

    protected void moveToNextScreen() {
        // A levelNumber equal to the level count means this is the last level. Otherwise
        // levelIndex + 1 is the next level's index; for example, level 5 (index 4) moves to index
        // 5, which is level 6.
        if (levelNumber == Screens.levels.size()) {
            game.setScreen(Screens.winScreen);
        }
        else {
            game.setScreen(Screens.levels.get(levelIndex + 1));
        }
        // Reset after switching, so the keypad and inventory selection are clean if this screen is
        // shown again.
        resetKeypad();
        resetInventory();
    }

    protected void resetInventory() {
        getPlayerState().clearSelection();
    }

    protected void resetKeypad() {
        keypadIn = true;
        keypadOut = moveKeypad = moveIn = false;
        keypadX = -1 * Assets.keypad.getWidth();
        guess = "";
        digitalNumbers.setColor(0xff888888);
    }

    protected Rect drawHomeButton() {
        return g.drawBitmap(Assets.homeButton, g.getWidth() - Assets.homeButton.getWidth() - 10, 2);
    }

    protected void drawLevelInfo() {
        g.drawBitmap(Assets.levelBanner, 5, 2);
        // The number image is drawn 20 px right of the banner's width, which is 15 px past its
        // right edge because the banner starts at x = 5.
        g.drawBitmap(Assets.numbers.get(levelIndex), Assets.levelBanner.getWidth() + 20, 2);
    }

    protected Rect drawBackground() {
        return g.drawBitmap(backgroundBitmap, BACKGROUND_LEFT, BACKGROUND_TOP);
    }

    protected Rect drawKeypadButton() {
        // Vertically centred in the inventory strip: the boxes sit 3 px below the background, so
        // the button is offset by half the height difference plus those 3 px.
        return g.drawBitmap(Assets.keypadButton, 15, backgroundRect.bottom + (Assets.inventoryBox.getHeight() - Assets.keypadButton.getHeight()) / 2 + 3);
    }

    protected Rect drawResetButton() {
        return g.drawBitmap(Assets.resetLevelButton, keypadButton.right + 10, backgroundRect.bottom + (Assets.inventoryBox.getHeight() - Assets.resetLevelButton.getHeight()) / 2 + 3);
    }

    protected void drawKeypad() {
        // Drawn every frame, even while hidden at x = -width, and centred vertically on the
        // background. The digits form a 3x3 grid 35 px in from the left and 30 px down, with gaps
        // of 24 px across and 22 px down.
        keypadRect = g.drawBitmap(Assets.keypad, (int) keypadX, backgroundRect.top + (backgroundRect.height() - Assets.keypad.getHeight()) / 2);
        int num = 0;
        Rect numRect;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (firstOut && !collectedButtonPositions) {
                    numRect = g.drawBitmap(Assets.keypadNumbers.get(num), keypadRect.left + 35 + (Assets.keypadNumbers.get(num).getWidth() + 24) * j, keypadRect.top + 30 + (Assets.keypadNumbers.get(num).getHeight() + 22) * i);
                    keypadNumberButtons.add(numRect);
                }
                else {
                    g.drawBitmap(Assets.keypadNumbers.get(num), keypadRect.left + 35 + (Assets.keypadNumbers.get(num).getWidth() + 24) * j, keypadRect.top + 30 + (Assets.keypadNumbers.get(num).getHeight() + 22) * i);
                }
                num++;
            }
        }

        // Each digit moves the text start 20 px left, so the guess grows leftward from left + 190;
        // three digits start at left + 130.
        g.drawText(guess, keypadRect.left + 190 - guess.length() * 20, keypadRect.bottom - 36, digitalNumbers);

        // Cancel sits at the bottom left and confirm at the bottom right, both 35 px in and 28 px
        // above the bottom; close sits in the top-right corner.
        keypadCancel = g.drawBitmap(Assets.keypadCancel, keypadRect.left + 35, keypadRect.bottom - 28 - Assets.keypadCancel.getHeight());
        keypadConfirm = g.drawBitmap(Assets.keypadConfirm, keypadRect.right - 35 - Assets.keypadConfirm.getWidth(), keypadRect.bottom - 28 - Assets.keypadConfirm.getHeight());
        keypadClose = g.drawBitmap(Assets.keypadClose, keypadRect.right - Assets.keypadClose.getWidth(), keypadRect.top);

        // After this capture the stored rects are reused, so they keep the keypad position of that
        // frame.
        if (firstOut && !collectedButtonPositions) {
            collectedButtonPositions = true;
        }
    }

    /**
     * Five slots run left to right, starting 25 px right of the reset button with 10 px gaps. Each
     * rect is kept for tap tests and for centring the item.
     */
    protected void drawInventory() {
        final int inventoryPaddingX = 10;
        final int inventoryPaddingY = 3;

        inventory0 = g.drawBitmap(getInventoryBox(0), resetLevelButton.right + inventoryPaddingX + 15, backgroundRect.bottom + inventoryPaddingY);
        drawItem(0, inventory0);
        inventory1 = g.drawBitmap(getInventoryBox(1), inventory0.right + inventoryPaddingX, backgroundRect.bottom + inventoryPaddingY);
        drawItem(1, inventory1);
        inventory2 = g.drawBitmap(getInventoryBox(2), inventory1.right + inventoryPaddingX, backgroundRect.bottom + inventoryPaddingY);
        drawItem(2, inventory2);
        inventory3 = g.drawBitmap(getInventoryBox(3), inventory2.right + inventoryPaddingX, backgroundRect.bottom + inventoryPaddingY);
        drawItem(3, inventory3);
        inventory4 = g.drawBitmap(getInventoryBox(4), inventory3.right + inventoryPaddingX, backgroundRect.bottom + inventoryPaddingY);
        drawItem(4, inventory4);
    }

    protected Bitmap getInventoryBox(int inventoryNum) {
        Item item = getPlayerState().getItem(inventoryNum);
        // The highlighted box is used only when the slot holds an item and that item is marked
        // selected.
        return (!item.equals(Item.NONE) && item.selected) ? Assets.inventoryBoxSelected : Assets.inventoryBox;
    }

    protected void drawItem(int position, Rect inventoryRect) {
        Item item = getPlayerState().getItem(position);
        if (!item.equals(Item.NONE)) {
            // The thumbnail is centred in the slot by halving the width and height differences.
            g.drawBitmap(item.thumbnail, (inventoryRect.left + (inventoryRect.width() - item.thumbnail.getWidth()) / 2), (inventoryRect.top + (inventoryRect.height() - item.thumbnail.getHeight()) / 2));
        }
    }

    /**
     * levelNumber is 1-based and levelIndex = levelNumber - 1. Music and background loading both
     * depend on these, so this must run before resume.
     */
    protected void setLevelNumber(int levelNumber) {
        setLevelMusic(levelNumber);
        this.levelIndex = levelNumber - 1;
        this.levelNumber = levelNumber;
    }

    protected void setLevelMusic(int levelNumber) {
        try {
            // Single digits are zero-padded: 7 gives music/Level_07_BG_Loop_v01.ogg and 12 gives
            // Level_12. If loading throws, the level 01 track is used instead.
            this.levelMusic = game.getAudio().newMusic("music/Level_" + ((levelNumber < 10) ? "0" : "") + levelNumber + "_BG_Loop_v01.ogg");
        }
        catch (Exception e) {
            this.levelMusic = game.getAudio().newMusic("music/Level_01_BG_Loop_v01.ogg");
        }
    }

    protected void startLevelMusic() {
        levelMusic.setLooping(true);
        levelMusic.setVolume(getPlayerState().getMusicVolume());
        levelMusic.play();
    }

    @Override
    public void pause() {
        levelMusic.stop();
    }

    @Override
    public void resume() {
        startLevelMusic();
        // The background is reloaded on each resume as RGB_565, a 16-bit format without alpha.
        backgroundBitmap = g.newBitmap(Assets.levelBackgrounds.get(levelIndex), Bitmap.Config.RGB_565);
    }

    @Override
    public void dispose() {
        levelMusic.stop();
        Log.i("AndroidRuntime", "disposed");
    }

    protected void playSound(Sound sound) {
        sound.play(getPlayerState().getSoundVolume());
    }

    protected abstract void drawLevelElements(float deltaTime);
    protected abstract void updateLevel(float deltaTime, List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents);
    protected abstract void resetLevel();
    protected abstract void completeLevel();
}
