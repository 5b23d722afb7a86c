package com.valvono.android.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvono.android.utils.CrossPromotion;

/**
 * On a package install, checks whether the cross-promoted app is the one installed.
 */
public class AppInstalledReciever extends BroadcastReceiver {

	/**
	 * The package in the intent is not read. Any delivery runs the check of the stored name.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		new CrossPromotion(context).crossPromotion();
	}
}
