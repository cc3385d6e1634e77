/*
 * Opens read-only assets through the AssetManager, and reads or writes named files directly under
 * the external storage directory, which is fixed when the object is built.
 */
package com.zalverix.android.framework.impl;

import android.content.res.AssetManager;
import android.os.Environment;

import com.zalverix.android.framework.FileIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Assets come from the app's AssetManager; files live in the device's storage directory.
 */
public class AndroidFileIO implements FileIO {
	private final AssetManager assets;
	private final File storageDirectory;

	public AndroidFileIO(AssetManager assets) {
		this.assets = assets;
		this.storageDirectory = Environment.getExternalStorageDirectory();
	}

	@Override
	public InputStream readAsset(String fileName) throws IOException {
		return assets.open(fileName);
	}

	@Override
	public InputStream readFile(String fileName) throws IOException {
		// A missing file throws FileNotFoundException, an IOException that PlayerState's load
		// catches.
		return new FileInputStream(new File(storageDirectory, fileName));
	}

	@Override
	public OutputStream writeFile(String fileName) throws IOException {
		// Creates the file or truncates an existing one, so every write replaces the whole
		// content.
		return new FileOutputStream(new File(storageDirectory, fileName));
	}
}
