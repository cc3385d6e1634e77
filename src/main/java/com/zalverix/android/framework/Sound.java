/*
 * A loaded sound effect; play returns an int that stop takes as its streamId.
 */
package com.zalverix.android.framework;

public interface Sound {
	
	public int play(float volume);
	
	public void stop(int streamId);
	
	public void dispose();
}
