/*
 * A level with no elements of its own: every update, draw, completion and reset hook is empty, so
 * it only hands the game to LevelScreen and records its level number.
 */
package com.zalverix.android.factory96.levels;

import com.zalverix.android.factory96.LevelScreen;
import com.zalverix.android.framework.Game;
import com.zalverix.android.framework.Graphics;
import com.zalverix.android.framework.Input;

import java.util.List;

public class SimpleLevel extends LevelScreen {
	
	Graphics g;
	/**
	 * The number is kept here as well as passed to setLevelNumber.
	 */
	int levelNumber;

	/**
	 * levelNumber is unboxed, so a null value throws NullPointerException.
	 */
	public SimpleLevel(Game game, Integer levelNumber) {
		super(game);
		g = game.getGraphics();
		this.levelNumber = levelNumber;
		setLevelNumber(levelNumber);
	}

	@Override
	protected void updateLevel(float deltaTime, List<Input.TouchEvent> touchEvents,
			List<Input.KeyEvent> keyEvents) {}

	@Override
	protected void completeLevel() {}

	@Override
	protected void drawLevelElements(float deltaTime) {
	}

	@Override
	protected void resetLevel() {
	}

}
