/*
 * Stand-in for Google Mobile Ads (not served, ad services are not rebuilt): a blank native ad,
 * with no headline, body, call to action or icon.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {

	public interface OnUnifiedNativeAdLoadedListener {
		void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
	}

	public abstract static class Image {
		public abstract Drawable getDrawable();
	}

	public Image getIcon() {
		return null;
	}

	public String getHeadline() {
		return null;
	}

	public String getBody() {
		return null;
	}

	public String getCallToAction() {
		return null;
	}

	public VideoController getVideoController() {
		return new VideoController();
	}
}
