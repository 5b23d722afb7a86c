/*
 * Stand-in for Google Mobile Ads (not served, ad services are not rebuilt): the ad events the app
 * listens to.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}
}
