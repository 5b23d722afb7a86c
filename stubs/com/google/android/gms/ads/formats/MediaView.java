/*
 * Stand-in for Google Mobile Ads (not served, ad services are not rebuilt): the ad's media area,
 * empty for the blank stand-in ads.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

	public MediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
