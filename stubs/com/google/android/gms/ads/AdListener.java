// Stand-in for the Google Mobile Ads SDK, which no registry serves: no ad is ever loaded or shown.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
