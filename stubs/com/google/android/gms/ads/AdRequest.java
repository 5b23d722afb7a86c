/*
 * Stand-in for Google Mobile Ads (not served, ad services are not rebuilt): a request carries
 * nothing, the stand-in serves one blank ad for each.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
