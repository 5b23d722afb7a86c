/*
 * Replacement for the image picker library (it needs Android support libraries, which are not
 * served): the gallery picker. It copies the picked image into the pickers' folder and hands that
 * copy to its callback.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class ImagePicker {
	private final Activity activity;
	private ImagePickerCallback callback;

	public ImagePicker(Activity activity) {
		this.activity = activity;
	}

	public void setImagePickerCallback(ImagePickerCallback callback) {
		this.callback = callback;
	}

	/** Opens the gallery for request 3111. */
	public void pickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 3111);
	}

	/** Takes the gallery's result. */
	public void submit(Intent data) {
		Uri uri = data == null ? null : data.getData();
		if (uri == null) {
			callback.onError("No image was picked");
			return;
		}
		String name = uri.getLastPathSegment();
		File file = new File(CameraImagePicker.folder(activity), System.currentTimeMillis()
				+ (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg"));
		try (InputStream in = activity.getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} catch (Exception e) {
			callback.onError("The picked image could not be read");
			return;
		}
		callback.onImagesChosen(Collections.singletonList(new ChosenImage(file.getPath())));
	}
}
