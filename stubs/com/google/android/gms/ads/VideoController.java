/*
 * Stand-in for Google Mobile Ads (not served, ad services are not rebuilt): the stand-in ads have
 * no video, so no callback is ever made.
 */
package com.google.android.gms.ads;

public class VideoController {

	public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
	}

	public abstract static class VideoLifecycleCallbacks {

		public void onVideoEnd() {
		}
	}
}
