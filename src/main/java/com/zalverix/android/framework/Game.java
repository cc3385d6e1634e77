/*
 * Gives screens access to input, files, graphics, audio, player state and display scaling, and
 * lets them read or replace the current screen.
 */
package com.zalverix.android.framework;

import com.zalverix.android.factory96.PlayerState;

public interface Game {	
	
	public Input getInput();
	
	public FileIO getFileIO();
	
	public Graphics getGraphics();
	
	public Audio getAudio();
	
	public void setScreen(Screen screen);
	
	public Screen getCurrentScreen();
	
	public Screen getStartScreen();
	
	public PlayerState getPlayerState();
	
	public float getScaleX();
	
	public float getScaleY();
}
