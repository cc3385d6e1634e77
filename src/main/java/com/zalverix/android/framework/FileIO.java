/*
 * Opens streams for reading bundled assets and for reading and writing files; each call may throw
 * IOException.
 */
package com.zalverix.android.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {
	public InputStream readAsset(String fileName) throws IOException;
	
	public InputStream readFile(String fileName) throws IOException;
	
	public OutputStream writeFile(String fileName) throws IOException;
}
