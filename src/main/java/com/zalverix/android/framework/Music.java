/*
 * Controls one music track: playback, looping, volume, state queries and release through dispose.
 */
package com.zalverix.android.framework;

public interface Music {
	public void play();
	
	public void stop();
	
	public void pause();
	
	public void setLooping(boolean looping);
	
	public void setVolume(float volume);
	
	public boolean isPlaying();
	
	public boolean isStopped();
	
	public boolean isLooping();
	
	public void dispose();
}
