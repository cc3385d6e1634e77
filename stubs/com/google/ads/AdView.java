// Stand-in for the ad network's SDK, which is not available here: only what AndroidGame calls.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in banner: an empty dark strip of the banner's height. No ad network is reachable, so
 * loadAd always tells the listener that no ad came.
 */
public class AdView extends View implements Ad {
	private AdListener adListener;
	private final int bannerHeight;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		bannerHeight = (int) (adSize.getHeight() * activity.getResources().getDisplayMetrics().density);
		setBackgroundColor(Color.DKGRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Across the width given, the banner's height; a plain View would take all the height.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(bannerHeight, heightMeasureSpec));
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Unlike the SDK, this fails at once and synchronously, always with NO_FILL.
	 */
	public void loadAd(AdRequest adRequest) {
		if (adListener != null) {
			adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}
}
