/*
 * Replacement for the image picker library (it needs Android support libraries, which are not
 * served): the camera picker. The camera writes the picture to a new file in the pickers' folder,
 * which is handed to the callback.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.Collections;

public class CameraImagePicker {
	private final Activity activity;
	private ImagePickerCallback callback;
	private String outputPath;

	public CameraImagePicker(Activity activity) {
		this.activity = activity;
	}

	/** The pickers' folder: the app's own pictures folder on external storage, not a public one. */
	static File folder(Activity activity) {
		File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/"
				+ activity.getPackageName() + "/files/" + Environment.DIRECTORY_PICTURES);
		folder.mkdirs();
		return folder;
	}

	// Options of the original library that this replacement has no use for.
	public void setDebugglable(boolean debugglable) {
	}

	public void setCacheLocation(int cacheLocation) {
	}

	public void shouldGenerateThumbnails(boolean generateThumbnails) {
	}

	public void shouldGenerateMetadata(boolean generateMetadata) {
	}

	public void setImagePickerCallback(ImagePickerCallback callback) {
		this.callback = callback;
	}

	/** Starts the camera for request 4222 and returns the file it writes to. */
	public String pickImage() {
		File file = new File(folder(activity), System.currentTimeMillis() + ".jpg");
		outputPath = file.getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
				activity.getPackageName() + ".fileprovider", file));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, 4222);
		return outputPath;
	}

	/** Restores the output path. */
	public void reinitialize(String path) {
		outputPath = path;
	}

	/** Takes the camera's result. */
	public void submit(Intent data) {
		if (outputPath != null && new File(outputPath).length() > 0) {
			callback.onImagesChosen(Collections.singletonList(new ChosenImage(outputPath)));
		} else {
			callback.onError("No picture was taken");
		}
	}
}
