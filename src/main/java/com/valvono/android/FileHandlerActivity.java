/*
 * Deletes a picture by its file path: when the media store holds an image row whose data column
 * equals the path, that row is deleted through its content URI; otherwise the file is deleted
 * directly and the media scanner is asked to look at the path again so the gallery follows.
 */
package com.valvono.android;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.valvono.android.utils.ScanFile;

import java.io.File;

/**
 * Base of the app's screens, for the file handling they share.
 */
public class FileHandlerActivity extends Activity {

	public void deleteFromGallery(String path) {
		String[] projection = new String[] { MediaStore.Images.Media._ID };

		String[] selectionArgs = new String[] { path };
		final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// The path is bound as a selection argument, so it needs no quoting inside the query.
		String selection = MediaStore.Images.Media.DATA + " = ?";
		ContentResolver contentResolver = getContentResolver();
		Cursor c = contentResolver.query(contentUri, projection, selection, selectionArgs, null);

		if (c.moveToFirst()) {
			long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			Uri deleteUri = ContentUris.withAppendedId(contentUri, id);
			contentResolver.delete(deleteUri, null, null);
		} else {
			File file = new File(path);
			file.delete();
			new ScanFile().refreshGallery(this, path, Build.VERSION.SDK_INT);
		}
		c.close();

	}
}
