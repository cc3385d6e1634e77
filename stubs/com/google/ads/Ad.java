// Stand-in for the ad network's SDK, which is not available here: only what AndroidGame calls.
package com.google.ads;

/**
 * Stand-in: something that shows ads.
 */
public interface Ad {
}
