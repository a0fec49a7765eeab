// Stand-in for the Google Mobile Ads SDK, which no registry serves: no ad is ever loaded or shown.
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * Carries no 320x50 size here, unlike the SDK.
	 */
	public static final AdSize BANNER = new AdSize();
}
