/*
 * Shows a 5x5 grid of level numbers over a background. Levels the player cannot reach yet are
 * dimmed, and tapping a reachable number opens that level's screen. The constructor loads the
 * number images into Assets.numbers, which LevelScreen also reads for its banner. resume builds
 * the grid positions that updateScreen and present both walk, so the grid is empty until the first
 * resume. Reachability is read from PlayerState on every call, so new progress shows without
 * rebuilding the grid.
 */
package com.zalverix.android.factory96;

import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input;

import java.util.ArrayList;
import java.util.List;

public class LevelSelectScreen extends MenuScreen {

    Graphics g;
    private List<LevelNumber> levelNumbers;

    public LevelSelectScreen(Game game) {
        super(game);

        g = game.getGraphics();

        Assets.levelSelectBackground = g.newBitmap(R.drawable.levels480, Bitmap.Config.ARGB_8888);
        // Index 0 holds the image for level 1, up to index 24 for level 25.
        Assets.numbers = new ArrayList<Bitmap>();
        Assets.numbers.add(g.newBitmap(R.drawable.num1, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num2, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num3, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num4, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num5, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num6, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num7, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num8, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num9, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num10, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num11, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num12, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num13, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num14, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num15, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num16, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num17, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num18, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num19, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num20, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num21, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num22, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num23, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num24, Bitmap.Config.ARGB_8888));
        Assets.numbers.add(g.newBitmap(R.drawable.num25, Bitmap.Config.ARGB_8888));

        levelNumbers = new ArrayList<LevelNumber>();
    }

    @Override
    protected void updateScreen(float deltaTime, List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents) {
        // On a release, the first reachable level whose image contains the touch opens. The break
        // leaves only the inner loop, so later touches in the same batch are still tested.
        for (Input.TouchEvent event : touchEvents) {
            switch (event.type) {
                case Input.TouchEvent.TOUCH_UP:
                    for (LevelNumber levelNumber: levelNumbers) {
                        if (inBounds(event, levelNumber.getRect()) && levelNumber.isAccessible()) {
                            playInterfaceTap();
                            game.setScreen(Screens.levels.get(levelNumber.getIndex()));
                            break;
                        }
                    }
            }
        }
    }

    @Override
    public void present(float deltaTime) {
        g.drawBitmap(Assets.levelSelectBackground, 0, 0);

        for (LevelNumber levelNumber: levelNumbers) {
            g.drawBitmap(levelNumber.getBitmap(), levelNumber.getX(), levelNumber.getY(), levelNumber.getPaint());
        }

        super.present(deltaTime);
    }

    @Override
    public void resume() {
        // The width inside the 34 px and 35 px borders is split into five columns, so a 480 px
        // screen gives 411 / 5 = 82 px columns. Rows are 82 px tall and start 120 px down.
        int tborder = 120;
        int lborder = 34;
        int rborder = 35;
        int iWidth = g.getWidth() - lborder - rborder;
        int squareWidth = iWidth / 5;
        int squareHeight = 82;
        // Offsets that centre a number in its cell. They are taken from the level 1 image, so
        // every number is placed as if it had that size.
        int imgX = (squareWidth - Assets.numbers.get(0).getWidth()) / 2;
        int imgY = (squareHeight - Assets.numbers.get(0).getHeight()) / 2;

        // Cleared first so that repeated resumes do not add duplicate entries.
        levelNumbers.clear();
        int num = 1;
        for (int i = 0; i < 5; ++i) {
            for (int j = 0; j < 5; ++j) {
                // Row-major order: with 82 px cells, level 7 is row 1, column 1, at x = 82 + 34 +
                // imgX and y = 82 + 120 + imgY.
                int x = j * squareWidth + lborder + imgX;
                int y = i * squareHeight + tborder + imgY;

                levelNumbers.add(new LevelNumber(num, x, y));
                ++num;
            }
        }

        super.resume();
    }

    @Override
    public void pause() {
        Log.i("AndroidRuntime", "LevelSelect pause, music stopping");
        super.pause();
    }

    @Override
    public void dispose() {
        Log.i("AndroidRuntime", "LevelSelect dispose, music stopping");
        super.dispose();
    }

    private PlayerState getPlayerState() {
        return game.getPlayerState();
    }

    private class LevelNumber {
        private int number, index, x, y;
        private Bitmap bitmap;
        private Paint lnPaint;

        public LevelNumber(int number, int x, int y) {
            this.number = number;
            this.index = number - 1;
            this.x = x;
            this.y = y;
            bitmap = Assets.numbers.get(index);

            lnPaint = new Paint();
            // Locked levels are drawn through this filter, which darkens the image by scaling its
            // colour channels.
            lnPaint.setColorFilter(new LightingColorFilter(0x9E9E9E, 1));
        }

        public Bitmap getBitmap() { return bitmap; }
        /**
         * Built fresh on each call from the stored position and the bitmap size.
         */
        public Rect getRect() { return new Rect(x, y, x + bitmap.getWidth(), y + bitmap.getHeight()); }
        /**
         * Reachable levels are drawn with no paint, and locked ones through the dimming filter.
         */
        public Paint getPaint() { return isAccessible() ? null : lnPaint; }
        public int getX() { return x; }
        public int getY() { return y; }
        public int getIndex() { return index; }

        /**
         * Levels are open up to one past the highest completed; with 3 completed, levels 1 to 4
         * are reachable.
         */
        public boolean isAccessible() { return number <= getPlayerState().getHighestLevelCompleted() + 1; }
    }
}
