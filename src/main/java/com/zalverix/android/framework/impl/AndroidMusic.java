/*
 * Wraps one MediaPlayer per track and uses isPrepared to track whether it must be prepared again
 * before it can start. stop and a finished playback clear the flag, play prepares when it is
 * clear, and isStopped reports it. The flag is only touched under this object's lock, since
 * onCompletion arrives as a player callback.
 */
package com.zalverix.android.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.zalverix.android.framework.Music;

import java.io.IOException;

/**
 * A track played by MediaPlayer. After stop it is prepared again on the next play.
 */
public class AndroidMusic implements Music, MediaPlayer.OnCompletionListener {
	private final MediaPlayer mediaPlayer;
	private boolean isPrepared;

	public AndroidMusic(AssetFileDescriptor descriptor) throws IOException {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			mediaPlayer.prepare();
			isPrepared = true;
			mediaPlayer.setOnCompletionListener(this);
		} catch (RuntimeException e) {
			mediaPlayer.release();
			throw new IOException("Couldn't load music", e);
		} finally {
			// Closed on success and failure alike; the player holds its own reference to the data.
			descriptor.close();
		}
	}

	@Override
	public void play() {
		if (mediaPlayer.isPlaying()) {
			return;
		}
		try {
			synchronized (this) {
				if (!isPrepared) {
					// After stop, MediaPlayer needs prepare before start; an IOException here
					// becomes a RuntimeException.
					mediaPlayer.prepare();
					isPrepared = true;
				}
			}
			mediaPlayer.start();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void stop() {
		mediaPlayer.stop();
		synchronized (this) {
			isPrepared = false;
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	@Override
	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public boolean isStopped() {
		return !isPrepared;
	}

	@Override
	public boolean isLooping() {
		return mediaPlayer.isLooping();
	}

	@Override
	public void dispose() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		// After release the track can't be used again.
		mediaPlayer.release();
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		synchronized (this) {
			isPrepared = false;
		}
	}
}
