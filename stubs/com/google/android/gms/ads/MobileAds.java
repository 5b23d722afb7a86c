/*
 * Stand-in for Google Mobile Ads (not served, ad services are not rebuilt): nothing to start,
 * the stand-in ads need no setup.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	public static void initialize(Context context, String appId) {
	}
}
