package com.valvono.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valvono.android.MainActivity;

/**
 * Counts an install of the app promoted by a cross-promotion push: once the package kept by
 * MainActivity is installed, it is logged and forgotten, so it counts once.
 */
public class CrossPromotion {
	public Context context;

	public CrossPromotion(Context context) {
		this.context = context;
	}

	public void crossPromotion() {
		SharedPreferences mPrefs = context.getSharedPreferences(MainActivity.FCM_CROSS_PROMO_PREF,
				Context.MODE_PRIVATE);
		// A null value means no promotion is pending, so there is nothing to count.
		String appPackageNameFromFCM = mPrefs.getString("appPackageNameFromFCM", null);
		if (appPackageNameFromFCM == null) {
			return;
		}
		try {
			// Throws when the package is not installed. The key is then kept, so a later install
			// can still be counted.
			context.getPackageManager().getPackageInfo(appPackageNameFromFCM, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, appPackageNameFromFCM);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "installed");
		FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,
				bundle);
		// Removed only after logging, so a further install broadcast finds no key and logs
		// nothing.
		mPrefs.edit().remove("appPackageNameFromFCM").apply();
	}
}
