package com.valvono.android.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import java.io.File;

public class ScanFile {

	/** Has the media scanner look at the path again, so the gallery follows a change there. */
	public void refreshGallery(Context context, String path, int apiVersion) {
		// The caller passes the API level. KitKat and later scan through MediaScannerConnection.
		// Older versions get the scan broadcast with a file URI.
		if (apiVersion >= Build.VERSION_CODES.KITKAT) {
			MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
		} else {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(new File(path))));
		}
	}
}
