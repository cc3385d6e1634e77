// Stand-in for the ad network's SDK, which is not available here: only what AndroidGame calls.
package com.google.ads;

/**
 * Stand-in: a request for one ad.
 */
public class AdRequest {
	/**
	 * Only two of the SDK's error codes.
	 */
	public enum ErrorCode {
		NO_FILL,
		NETWORK_ERROR
	}
}
