/*
 * Stand-in for Google Mobile Ads (not served, ad services are not rebuilt): the stand-in ads have
 * no video, so the options hold nothing.
 */
package com.google.android.gms.ads;

public class VideoOptions {

	public static class Builder {

		public Builder setStartMuted(boolean startMuted) {
			return this;
		}

		public VideoOptions build() {
			return new VideoOptions();
		}
	}
}
