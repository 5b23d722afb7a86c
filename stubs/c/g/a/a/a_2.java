/*
 * Replacement for the image picker library (not served): the camera picker. The camera writes the
 * picture to a new file in the pickers' folder, which is handed to the callback.
 */
package c.g.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import c.g.a.a.e.b_2;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.Collections;

public class a_2 {
	private final Activity activity;
	private b_2 callback;
	private String outputPath;

	public a_2(Activity activity) {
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
	public void a(boolean option) {
	}

	public void a(int option) {
	}

	public void b(boolean option) {
	}

	public void c(boolean option) {
	}

	/** Sets the callback. */
	public void a(b_2 callback) {
		this.callback = callback;
	}

	/** Starts the camera for request 4222 and returns the file it writes to. */
	public String i() {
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
	public void b(String path) {
		outputPath = path;
	}

	/** Takes the camera's result. */
	public void c(Intent data) {
		if (outputPath != null && new File(outputPath).length() > 0) {
			callback.onImagesChosen(Collections.singletonList(new ChosenImage(outputPath)));
		} else {
			callback.onError("No picture was taken");
		}
	}
}
