/*
 * Replacement for the share kit library (not served): the share screen hands the image to the
 * system share chooser and closes.
 */
package com.photo.sharekit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import java.io.File;

public class Photoshare extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		if (uri != null) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("image/jpeg");
			send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
					getPackageName() + ".fileprovider", new File(uri.getPath())));
			send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(send, getIntent().getStringExtra("appname")));
		}
		finish();
	}
}
