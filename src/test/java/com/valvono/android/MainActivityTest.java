/*
 * Robolectric tests of the start screen: the loading cover and promotion check on start, the
 * gallery and camera flows with their permission requests and request codes, the native ad popup,
 * the exit dialog online and offline, the promotion banner from a push and the install receiver
 * that counts the promoted app. Pictures come from ImageActivityTest's helpers on its shared
 * storage, and editor launches are read back from the activity's queue of started intents.
 */
package com.valvono.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The preferences file CrossPromotion reads; tests put the promoted package under
	 * appPackageNameFromFCM and check whether it was cleared.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences(MainActivity.FCM_CROSS_PROMO_PREF,
			Context.MODE_PRIVATE);

	@Before
	public void setUp() {
		// Points external storage at the folder ImageActivityTest uses, so AppUtils' folders agree
		// with it whichever test class loads first.
		ImageActivityTest.useSdcard();
	}

	private MainActivity start(Intent intent) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Runs the tasks posted to the main looper while the activity started.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private void grantAll() {
		// Grants every permission the screen asks for, so taps go straight to the picker or
		// camera.
		shadowOf(app).grantPermissions(MainActivity.PERMISSIONS_STORAGE);
	}

	private boolean logged(String itemName) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
			// Matches a select_content event with the given item_name among messages logged under
			// the FirebaseAnalytics tag.
			if (item.msg.startsWith("select_content") && item.msg.contains("item_name=" + itemName)) {
				return true;
			}
		}
		return false;
	}

	private String openedImage(MainActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		// Takes the next started intent off the queue, so each call sees a later launch.
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), editor.getComponent().getClassName());
		return editor.getStringExtra("imagePath");
	}

	@Test
	public void startHidesLoadingCoverChecksPromotionAndRegistersInstallReceiver() {
		// The test app's own package is installed, so starting should log it and clear the key.
		prefs.edit().putString("appPackageNameFromFCM", app.getPackageName()).commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity activity = controller.get();
		assertEquals(View.GONE, activity.adLoadingLayout.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.gallery).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.camera).getVisibility());
		assertNull(prefs.getString("appPackageNameFromFCM", null));
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.promo"));
		// An install broadcast with a package URI finds a receiver while the activity lives and
		// none after destroy.
		assertTrue(shadowOf(app).hasReceiverForIntent(added));
		controller.destroy();
		assertFalse(shadowOf(app).hasReceiverForIntent(added));
	}

	@Test
	public void galleryPickOpensEditorWithCopyOrToastsUnsupportedImage() throws Exception {
		grantAll();
		MainActivity activity = start(new Intent());
		activity.findViewById(R.id.gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3111, pick.requestCode);
		// The same launch is also on the plain started queue, with GET_CONTENT as its action.
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());

		File photo = ImageActivityTest.photo("picked.png");
		activity.onActivityResult(3111, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		String copy = openedImage(activity);
		// A file URI result opens the editor on a decodable copy at another path, not on the
		// picked file.
		assertNotEquals(photo.getPath(), copy);
		assertNotNull(BitmapFactory.decodeFile(copy));

		Uri content = Uri.parse("content://media/external/images/media/7");
		// The shadow resolver serves this content URI as a stream of the photo file's bytes.
		shadowOf(app.getContentResolver()).registerInputStream(content, new FileInputStream(photo));
		activity.onActivityResult(3111, Activity.RESULT_OK, new Intent().setData(content));
		assertNotNull(BitmapFactory.decodeFile(openedImage(activity)));

		File text = new File(app.getCacheDir(), "notes.png");
		try (FileOutputStream out = new FileOutputStream(text)) {
			out.write("not a picture".getBytes());
		}
		activity.onActivityResult(3111, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
		shadowOf(Looper.getMainLooper()).idle();
		// Bytes that do not decode should give this toast and start no editor.
		assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cameraOutputSurvivesRecreationAndOpensEditor() throws Exception {
		grantAll();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.camera).performClick();
		ShadowActivity.IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
		assertEquals(4222, capture.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The capture request carries an output URI; the test then writes the picture itself at
		// outputPath.
		assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		String output = controller.get().outputPath;
		ImageActivityTest.photo(new File(output));

		// outputPath must survive recreation so a result with null data still opens the editor on
		// that file.
		MainActivity recreated = controller.recreate().get();
		assertEquals(output, recreated.outputPath);
		recreated.onActivityResult(4222, Activity.RESULT_OK, null);
		assertEquals(output, openedImage(recreated));
	}

	@Test
	public void permissionsAreAskedThenOpenPickerOrToast() {
		MainActivity activity = start(new Intent());
		activity.findViewById(R.id.gallery).performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Without grants a gallery tap asks for the storage permissions under the gallery request
		// code.
		assertEquals(MainActivity.PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery, request.requestCode);
		assertArrayEquals(MainActivity.PERMISSIONS_STORAGE, request.requestedPermissions);

		// new int[3] is three zeros, PERMISSION_GRANTED, so the gallery code opens the picker and
		// the camera code the camera.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]);
		assertEquals(3111, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		activity.onRequestPermissionsResult(MainActivity.PERMISSIONS_CAMARA, request.requestedPermissions,
				new int[3]);
		assertEquals(4222, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		// One −1, PERMISSION_DENIED, among the results is enough for the toast.
		activity.onRequestPermissionsResult(MainActivity.PERMISSIONS_CAMARA, request.requestedPermissions,
				new int[] { 0, -1, 0 });
		assertEquals("To move forward please grant permissions.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nativeAdPopupOpensAdAndBackClosesItAndAsksAgain() {
		MainActivity activity = start(new Intent());
		assertEquals(View.VISIBLE, activity.requestPopup.getVisibility());
		int icon = ((BitmapDrawable) activity.popUpImageView.getDrawable()).getBitmap().getPixel(0, 0);
		// The popup's icon is checked through its top-left pixel against the ads icon resource.
		assertEquals(BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_action_ads).getPixel(0, 0),
				icon);

		activity.requestPopup.performClick();
		assertEquals(View.GONE, activity.requestPopup.getVisibility());
		// A tap hides the popup and puts a native ad view first in the container.
		assertTrue(activity.layoutContainer.getChildAt(0) instanceof UnifiedNativeAdView);

		// Back with the ad open hides and empties the container, and once queued tasks run the
		// popup shows again.
		activity.onBackPressed();
		assertEquals(View.GONE, activity.layoutContainer.getVisibility());
		assertEquals(0, activity.layoutContainer.getChildCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.requestPopup.getVisibility());
	}

	@Test
	public void exitDialogOpensStoreSearchOrToastsOfflineAndCloses() {
		MainActivity online = start(new Intent());
		// Back with no ad open shows the exit dialog instead.
		online.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnYes).performClick();
		assertFalse(dialog.isShowing());
		// Yes closes the dialog, opens the store search in AppUtils.MORE_APPS and finishes.
		assertEquals(AppUtils.MORE_APPS, shadowOf(online).getNextStartedActivity().getData().toString());
		assertTrue(online.isFinishing());

		// With no active network, Yes toasts, starts nothing and still finishes; No below also
		// finishes without starting anything.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity offline = start(new Intent());
		offline.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(offline).getNextStartedActivity());
		assertTrue(offline.isFinishing());

		MainActivity staying = start(new Intent());
		staying.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
		assertNull(shadowOf(staying).getNextStartedActivity());
		assertTrue(staying.isFinishing());
	}

	@Test
	public void promoPushShowsBannerThatOpensStorePageAndIsLogged() throws Exception {
		String banner = Uri.fromFile(ImageActivityTest.photo("banner.png")).toString();
		start(new Intent().putExtra(MainActivity.APP_PACKAGE_NAME, "com.example.promo"));
		assertNull(prefs.getString("appPackageNameFromFCM", null));
		// A package without a banner URL stores nothing and shows no dialog.
		assertNull(ShadowDialog.getLatestDialog());

		MainActivity activity = start(new Intent().putExtra(MainActivity.APP_PACKAGE_NAME, "com.example.promo")
				.putExtra(MainActivity.APP_BANNER_URL, banner));
		// With a banner URL the package is stored for the install check and the promotion dialog
		// shows.
		assertEquals("com.example.promo", prefs.getString("appPackageNameFromFCM", null));
		Dialog promo = ShadowDialog.getLatestDialog();
		View close = promo.findViewById(R.id.ad_close);
		// Polls up to 100 times, sleeping 10 ms and advancing the main looper's clock by 50 ms,
		// until the close button appears.
		for (int i = 0; i < 100 && close.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertEquals(View.VISIBLE, close.getVisibility());

		// A tap on the banner opens the store page for the package, dismisses the dialog and logs
		// a clicked event.
		promo.findViewById(R.id.image).performClick();
		assertEquals("market://details?id=com.example.promo",
				shadowOf(activity).getNextStartedActivity().getData().toString());
		assertFalse(promo.isShowing());
		assertTrue(logged("clicked"));
	}

	@Test
	public void installOfPromotedPackageIsLoggedOnceThroughReceiver() {
		MainActivity activity = start(new Intent());
		// Stored after start, so the start-time check has already run and cannot consume it.
		prefs.edit().putString("appPackageNameFromFCM", "com.example.promo").commit();
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"));
		activity.sendBroadcast(added);
		shadowOf(Looper.getMainLooper()).idle();
		// CrossPromotion ignores which package the broadcast names and checks only whether the
		// stored one is installed; it is not yet, so the key stays and nothing is logged.
		assertEquals("com.example.promo", prefs.getString("appPackageNameFromFCM", null));
		assertFalse(logged("installed"));

		PackageInfo promo = new PackageInfo();
		promo.packageName = "com.example.promo";
		// Once the promoted package is installed, the next install broadcast logs it and removes
		// the key, so later broadcasts log nothing more.
		shadowOf(app.getPackageManager()).installPackage(promo);
		activity.sendBroadcast(added.setData(Uri.parse("package:com.example.promo")));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(prefs.getString("appPackageNameFromFCM", null));
		assertTrue(logged("installed"));
	}
}
