// Stand-in for the ad network's SDK, which is not available here: only what AndroidGame calls.
package com.google.ads;

/**
 * Stand-in: callbacks about an ad's life.
 */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
