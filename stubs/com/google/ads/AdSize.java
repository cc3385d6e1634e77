// Stand-in for the ad network's SDK, which is not available here: only what AndroidGame calls.
package com.google.ads;

/**
 * Stand-in: a banner's size in dp. SMART_BANNER fills the width.
 */
public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(50);

	private final int height;

	private AdSize(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
}
