package com.valvono.android;

import android.os.Environment;

/**
 * Both paths below are built once, when the class loads, so a later change of the external storage
 * directory is not picked up.
 */
public class AppUtils {

	public static final String FONT_STYLE = "fonts/DejaVuSansMono-Oblique.ttf";

	public static final String MORE_APPS = "market://search?q=pub:Example+Developer";

	/** The app's own folder on external storage. */
	public static final String APP_FOLDER = Environment.getExternalStorageDirectory()
			+ "/Android/data/com.valvono.android/files";

	/** The image pickers' working folder (the app's external pictures folder). */
	public static final String Pictures = APP_FOLDER + "/" + Environment.DIRECTORY_PICTURES;
}
