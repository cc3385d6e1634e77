/*
 * Creates music tracks and sound effects from the app's assets, and every Sound made here shares
 * the one SoundPool. Load failures surface as unchecked RuntimeExceptions naming the file.
 */
package com.zalverix.android.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zalverix.android.framework.Audio;
import com.zalverix.android.framework.Music;
import com.zalverix.android.framework.Sound;

import java.io.IOException;

/**
 * Music streams through MediaPlayer and sounds play from a SoundPool, both read from assets. A file
 * that can't be loaded throws a RuntimeException.
 */
public class AndroidAudio implements Audio {
	private final AssetManager assets;
	private final SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		// The hardware volume keys then adjust the music stream while the activity is in front.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
	}

	@Override
	public Music newMusic(String filename) {
		try {
			// The descriptor is handed over, and AndroidMusic closes it.
			return new AndroidMusic(assets.openFd(filename));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + filename + "'", e);
		}
	}

	@Override
	public Sound newSound(String filename) {
		// try-with-resources closes the descriptor once load has returned.
		try (AssetFileDescriptor descriptor = assets.openFd(filename)) {
			return new AndroidSound(soundPool, soundPool.load(descriptor, 1));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + filename + "'", e);
		}
	}
}
