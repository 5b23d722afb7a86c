/*
 * Robolectric tests of the image editor screen, run against a shared fake external storage. Each
 * opens the editor on a generated picture, waits until the effects gallery has an adapter, then
 * drives buttons and gallery taps and checks the bitmap shown, the files written, the intents
 * started and the media scanner's saved paths.
 */
package com.valvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.photo.sharekit.Photoshare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {
	/**
	 * Fill colour of every generated picture; its top-right corner, clear of the circle, is where
	 * effects are sampled.
	 */
	static final int BACKGROUND = 0xFF4060A0;
	/** One external storage for the whole run, as the app's paths to it are fixed once. */
	static final File SDCARD = new File("target/sdcard-" + System.nanoTime()).getAbsoluteFile();

	static void useSdcard() {
		// Called before every test in both test classes; mkdirs does nothing once the folder
		// exists, and the shadow then reports it as external storage.
		SDCARD.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
	}

	@Before
	public void setUp() {
		useSdcard();
	}

	/** Writes a 300 x 200 picture, a circle left of the centre, to the file. */
	static File photo(File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(BACKGROUND);
		Paint paint = new Paint();
		paint.setColor(0xFFC08040);
		canvas.drawCircle(100, 100, 60, paint);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Format follows the extension, JPEG for .jpg and PNG otherwise; PNG ignores the
			// quality of 100.
			bitmap.compress(file.getName().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG
					: Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	static File photo(String name) throws Exception {
		return photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
	}

	private ImageActivity open(File file) throws Exception {
		ImageActivity editor = Robolectric.buildActivity(ImageActivity.class,
				new Intent().putExtra("imagePath", file.getPath())).setup().get();
		// Polls up to 500 times, sleeping 10 ms and running queued main-looper tasks, until the
		// effects gallery has an adapter; after about 5 s it returns anyway and the assertions
		// that follow fail.
		for (int i = 0; i < 500 && editor.galleryEffects.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return editor;
	}

	private Bitmap shown(ImageActivity editor) {
		return ((BitmapDrawable) editor.mImageView.getDrawable()).getBitmap();
	}

	@Test
	public void editorScalesTurnsBuildsPreviewsAndHandlesGifAndUnreadableFiles() throws Exception {
		File jpeg = photo("turned.jpg");
		ExifInterface exif = new ExifInterface(jpeg.getPath());
		// An EXIF turn of 90 degrees should make the 300 x 200 landscape picture load upright as
		// portrait.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		ImageActivity editor = open(jpeg);
		// The long side is expected at the editor's width divided by 1.5 and the short side at two
		// thirds of it; a width of 480 gives 320 and 213.
		int longSide = (int) (editor.width / 1.5f);
		assertEquals(longSide * 2 / 3, editor.original.getWidth());
		assertEquals(longSide, editor.original.getHeight());
		assertTrue(editor.galleryEffects.getAdapter() instanceof ImageActivity.GrungeAdapter);
		for (Bitmap preview : editor.bmps) {
			assertNotNull(preview);
		}

		File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "moving.gif");
		// A real 30 x 20 GIF, expected to go through temp.png in the app folder and load scaled so
		// its long side, the width, matches.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "gif", gif);
		ImageActivity gifEditor = open(gif);
		assertTrue(new File(AppUtils.APP_FOLDER, "temp.png").exists());
		assertEquals(longSide, gifEditor.original.getWidth());

		File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
		// An empty file named .jpg cannot be decoded, which should give the toast and finish the
		// editor.
		new FileOutputStream(text).close();
		ImageActivity failed = open(text);
		assertEquals("Image format not supported", ShadowToast.getTextOfLatestToast());
		assertTrue(failed.isFinishing());
	}

	@Test
	public void grungeTapLaysTextureOverPhotoAtAlpha100() throws Exception {
		ImageActivity editor = open(photo("grunge.png"));
		editor.findViewById(R.id.btngrunge).performClick();
		assertEquals(36, editor.galleryEffects.getAdapter().getCount());
		editor.galleryEffects.performItemClick(null, 0, 0);
		// Texture colour at its top-left corner, compared with the shown picture's top-right
		// corner, where the photo is plain background.
		int texture = BitmapFactory.decodeResource(editor.getResources(), R.drawable.image36).getPixel(0, 0);
		int pixel = shown(editor).getPixel(editor.original.getWidth() - 1, 0);
		for (int shift = 0; shift <= 16; shift += 8) {
			int under = BACKGROUND >> shift & 0xff, over = texture >> shift & 0xff;
			// Expected alpha blend of texture over background at 100/255 per colour byte, within
			// 2; a background byte of 64 under a texture byte of 255 gives about 138.9.
			assertEquals(under + (over - under) * 100 / 255f, pixel >> shift & 0xff, 2);
		}
		assertEquals(editor.output, shown(editor));
	}

	@Test
	public void effectsListShowsLabelledPreviewsAndEachTapAppliesItsEffect() throws Exception {
		ImageActivity editor = open(photo("effects.png"));
		editor.findViewById(R.id.btneffects).performClick();
		assertEquals(20, editor.galleryEffects.getAdapter().getCount());
		// Gallery items are LinearLayouts whose second child is the effect's label.
		LinearLayout invert = (LinearLayout) editor.galleryEffects.getAdapter().getView(3, null, editor.galleryEffects);
		assertEquals("Invert", ((TextView) invert.getChildAt(1)).getText().toString());

		Bitmap previous = shown(editor);
		for (int position = 0; position < 20; position++) {
			editor.galleryEffects.performItemClick(null, position, position);
			// Each tap must put a new bitmap object on screen, even when its pixels match the last
			// one.
			assertNotSame(previous, shown(editor));
			previous = shown(editor);
			// Original and Contrast (scale 1, no shift) keep every pixel; all other effects change some.
			assertEquals("effect " + position, position == 0 || position == 8, previous.sameAs(editor.original));
		}
		editor.galleryEffects.performItemClick(null, 3, 3);
		// Position 3, Invert, flips the background's colour bytes: 0xFF4060A0 becomes 0xFFBF9F5F.
		assertEquals(BACKGROUND ^ 0xFFFFFF, shown(editor).getPixel(editor.original.getWidth() - 1, 0));
	}

	@Test
	public void saveWritesJpegAndShareScreenHandsItToTheChooser() throws Exception {
		ImageActivity editor = open(photo("save.png"));
		editor.findViewById(R.id.btnsave).performClick();
		// With no effect applied the save still hands on a file of the original's size through the
		// started intent's data.
		Bitmap plain = BitmapFactory.decodeFile(shadowOf(editor).getNextStartedActivity().getData().getPath());
		assertEquals(editor.original.getWidth(), plain.getWidth());
		assertEquals(editor.original.getHeight(), plain.getHeight());

		editor.findViewById(R.id.btngrunge).performClick();
		editor.galleryEffects.performItemClick(null, 0, 0);
		editor.findViewById(R.id.btneffects).performClick();
		editor.galleryEffects.performItemClick(null, 1, 1);
		assertEquals(editor.output, shown(editor));
		editor.findViewById(R.id.btnsave).performClick();
		Intent share = shadowOf(editor).getNextStartedActivity();
		assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
		assertEquals("valvono", share.getStringExtra("appname"));
		File saved = new File(share.getData().getPath());
		// The edited save goes to a valvono folder on external storage as .jpg, at the output's
		// width, and its path reaches the media scanner.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "valvono"), saved.getParentFile());
		assertTrue(saved.getName().endsWith(".jpg"));
		assertEquals(editor.output.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));

		// Photoshare, given the share intent, must at once start a chooser around ACTION_SEND with
		// a content URI stream and finish.
		Photoshare photoshare = Robolectric.buildActivity(Photoshare.class, share).setup().get();
		Intent chooser = shadowOf(photoshare).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		assertTrue(photoshare.isFinishing());
	}

	@Test
	public void backShowsInterstitialAndRemovesPickerFolderWithItsGalleryEntries() throws Exception {
		File folder = new File(AppUtils.Pictures);
		folder.mkdirs();
		File picked = photo(new File(folder, "picked.jpg"));
		ImageActivity editor = open(picked);
		// The interstitial is loaded while the editor is open; back must leave it no longer
		// loaded, remove the pickers' folder, pass the picture's path to the media scanner and
		// finish.
		assertTrue(editor.interstitial.isLoaded());
		editor.onBackPressed();
		assertFalse(editor.interstitial.isLoaded());
		assertFalse(folder.exists());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(picked.getPath()));
		assertTrue(editor.isFinishing());
	}
}
