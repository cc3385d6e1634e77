/*
 * Creates music and sound objects from file paths.
 */
package com.zalverix.android.framework;

public interface Audio {
	public Music newMusic(String filename);
	
	public Sound newSound(String filename);
}
