/*
 * Plays and unloads one sample by its id, in a SoundPool shared with other sounds.
 */
package com.zalverix.android.framework.impl;

import android.media.SoundPool;

import com.zalverix.android.framework.Sound;

/**
 * One sample loaded into the shared SoundPool.
 */
public class AndroidSound implements Sound {
	private final SoundPool soundPool;
	private final int soundId;

	public AndroidSound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	@Override
	public int play(float volume) {
		// Same volume on both sides, priority 0, no loop and normal rate; the returned stream id
		// is what stop takes.
		return soundPool.play(soundId, volume, volume, 0, 0, 1);
	}

	@Override
	public void stop(int streamId) {
		soundPool.stop(streamId);
	}

	@Override
	public void dispose() {
		soundPool.unload(soundId);
	}
}
