/*
 * Runs the app's home screen, where the camera and gallery buttons check three runtime permissions
 * and then open an image picker. The picker's callback checks that the chosen file has readable
 * bounds, opens ImageActivity with its path and shows a preloaded interstitial over it. At start,
 * onCreate reads the screen size and covers the screen with a loading overlay while a separate
 * startup interstitial loads. Only after that ad closes or fails to load does it read
 * cross-promotion extras from the launching intent and show a full-screen promo dialog. A native
 * ad is fetched into a pulsing popup button, and tapping the button renders the ad into
 * layoutContainer; Back hides that container first and only then offers the exit dialog.
 */
package com.valvono.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valvono.android.fcm.AppInstalledReciever;
import com.valvono.android.utils.CrossPromotion;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class MainActivity extends FileHandlerActivity implements
		OnClickListener, ImagePickerCallback {

	/**
	 * Request codes passed to ActivityCompat.requestPermissions and matched again in
	 * onRequestPermissionsResult, where they decide whether the gallery picker or the camera
	 * picker opens after the grant.
	 */
	public static final int PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery = 100,
			PERMISSIONS_CAMARA = 101;
	/**
	 * Order matters: onClick checks indices 0 to 2, and onRequestPermissionsResult reads
	 * grantResults at the same three positions, because the array it requests lists the same
	 * permissions in the same order.
	 */
	public static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
	/**
	 * Path the camera picker writes to, returned by pickImage; it is saved across recreation so
	 * that onActivityResult can reinitialize a new camera picker against the same file.
	 */
	public String outputPath;
	public ImagePicker imagePicker;
	public CameraImagePicker cameraimagePicker;
	public LinearLayout layoutContainer;
	public UnifiedNativeAd adviewNative;
	public Animation animation;
	public ImageView popUpImageView;
	public RelativeLayout adLoadingLayout;

	public Context context;
	public Display display;
	/**
	 * height and width are filled in onCreate and later size the loading overlay and the promo
	 * banner image.
	 */
	public int height, width, button = 0;
	public FirebaseAnalytics mFirebaseAnalytics;
	public AdRequest adRequest = null;
	public boolean adloaded = false;
	public c.h.a.a_2 admobAdsObject = null;
	public Typeface typeface;
	/**
	 * Set true when the popup button renders the native ad and false when Back hides it.
	 */
	public boolean IsNativeAdVisible=false;
	/**
	 * mInterstitialAd is shown after an image is picked and reloaded whenever it closes;
	 * mInterstitialAdloading is the startup ad and is nulled in onStop.
	 */
	public InterstitialAd mInterstitialAd,interstitial,
			mInterstitialAdloading;
	public Context myContext;
	public LinearLayout requestPopup;
	public MaterialDialog dialog;

	/**
	 * Filled from intent extras in fcmNotificationProccessing; the promo dialog appears only when
	 * both are non-null.
	 */
	public String appPackageNameFromFCM = null,appPackageUrlFromFCM = null;
	public static String APP_PACKAGE_NAME = "app_package_name";
	public static String APP_BANNER_URL = "app_banner_url";
	public static String FCM_CROSS_PROMO_PREF = "fcm_cross_promo_pref";
	public int currentapiVersion;
	/**
	 * isNativeInstall becomes true in the same callback that stores adviewNative, so the popup
	 * click can render the ad only once one has arrived.
	 */
	public boolean isNativeInstall,isNativeInstall_dialog;
	public String TAG = "com.valvono.android";
	public AppInstalledReciever br;
	/**
	 * Works depth-first: children are deleted before their directory, because File.delete does not
	 * remove a non-empty directory, and each child path is also passed to deleteFromGallery.
	 */
	private void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles()) {
				DeleteRecursive(child);
				deleteFromGallery(child.getPath());
			}

		fileOrDirectory.delete();
	}

	/**
	 * Closes the progress dialog and opens ImageActivity with the path under the "imagePath"
	 * extra. The interstitial is shown over it only if it has finished loading; otherwise the user
	 * goes straight to the image screen.
	 */
	private void ShowAd(String imagePath) {
		dismissDialog();
		Intent intent = new Intent(MainActivity.this, ImageActivity.class);
		intent.putExtra("imagePath", imagePath);
		startActivity(intent);
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}

	}

	/**
	 * A new picker is built on each tap. The path returned by pickImage is kept in outputPath,
	 * which onSaveInstanceState and onActivityResult rely on to find the captured photo.
	 */
	private void cameraPicker() {
		cameraimagePicker = new CameraImagePicker(this);
		cameraimagePicker.setDebugglable(true);
		cameraimagePicker.setCacheLocation(200);
		cameraimagePicker.setImagePickerCallback(this);
		cameraimagePicker.shouldGenerateThumbnails(true);
		cameraimagePicker.shouldGenerateMetadata(true);
		outputPath = cameraimagePicker.pickImage();
	}

	/**
	 * Exceptions are swallowed so that this can be called whether or not the progress dialog was
	 * ever created or is still showing; onError, verifyImagePath and ShowAd all call it.
	 */
	private void dismissDialog() {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * On RESULT_OK it shows the progress dialog and hands the intent to the matching picker, whose
	 * callback later dismisses the dialog. The code treats 3111 as the gallery result and 4222 as
	 * the camera result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			showDialog();
			// gallery picker result
			if (requestCode == 3111) {
				// Recreates the gallery picker if the field is unset, so submit always has a
				// callback to deliver to.
				if (imagePicker == null) {
					imagePicker = new ImagePicker(this);
					imagePicker.setImagePickerCallback(this);
				}
				imagePicker.submit(data);
			// camera picker result
			} else if (requestCode == 4222) {
				// The camera picker exists only after a camera tap, so it is null when the
				// activity was recreated while the camera app ran; reinitialize points it at the
				// saved outputPath so submit finds the captured file.
				if (cameraimagePicker == null) {
					cameraimagePicker = new CameraImagePicker(this);
					cameraimagePicker.setImagePickerCallback(this);
					cameraimagePicker.reinitialize(outputPath);
				}
				cameraimagePicker.submit(data);
			}
		}
		// Request code 5 finishes the activity whatever its resultCode.
		if (requestCode == 5) {
			finish();
		}

	}

	@Override
	public void onError(String message) {
		dismissDialog();
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Only the first chosen image is used. An empty list makes get(0) throw, which lands in the
	 * catch and shows the unsupported-format toast.
	 */
	@Override
	public void onImagesChosen(List<ChosenImage> images) {
		try {
			verifyImagePath(images.get(0).getOriginalPath());
		} catch (Exception e) {
			dismissDialog();
			Toast.makeText(MainActivity.this,
					"image format not supported", Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Written before super so the path travels in the same bundle that onRestoreInstanceState
		// reads back.
		outState.putString("picker_path", outputPath);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("picker_path")) {
				outputPath = savedInstanceState.getString("picker_path");
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Decodes only the image header, so no pixel memory is allocated. An IOException is printed
	 * and then falls through to the bounds check, which returns false because the bounds were
	 * never filled.
	 */
	private boolean verifyImageHeightAndWidth(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			FileInputStream in = new FileInputStream(path);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// With inJustDecodeBounds set, the decode reads only the header and fills outWidth and
		// outHeight. A missing file leaves both at 0 and an unreadable format sets them to -1, so
		// a dimension below 1 is treated as an unusable image.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return false;
		}

		return true;
	}

	/**
	 * Each outcome is posted with runOnUiThread, which runs at once on the main thread and queues
	 * otherwise, so ShowAd and the toasts touch views on the main thread whichever thread delivers
	 * the picker callback.
	 */
	private void verifyImagePath(final String path) {
		dismissDialog();
		if (null != path) {
			if (verifyImageHeightAndWidth(path)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						ShowAd(path);
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						Toast.makeText(MainActivity.this,
								"Image format not supported..", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}

		} else {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					Toast.makeText(MainActivity.this,
							"Image format not supported..", Toast.LENGTH_SHORT)
							.show();
				}
			});
		}

	}

	/**
	 * Launches a VIEW intent only when a network is reported. Exceptions such as a missing handler
	 * activity are caught and printed rather than crashing.
	 */
	public void actionView(String url) {
		try {
			if (isConnectedToInternet()) {
				Intent myIntent = new Intent(Intent.ACTION_VIEW);
				myIntent.setData(Uri.parse(url));
				startActivity(myIntent);
			} else {
				Toast.makeText(MainActivity.this,
						"Please Check Internet Connection..",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only from the startup ad's listener after it closes or fails to load, so the promo
	 * dialog never covers that ad. The promoted package name is also stored in the
	 * FCM_CROSS_PROMO_PREF preferences.
	 */
	public void fcmNotificationProccessing() {
		Intent fcmIntent = getIntent();
		if (fcmIntent != null) {
			appPackageNameFromFCM = fcmIntent.getStringExtra(APP_PACKAGE_NAME);
			appPackageUrlFromFCM = fcmIntent.getStringExtra(APP_BANNER_URL);
			if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {
				launchFCMDialog();
				SharedPreferences mPrefs = getApplicationContext()
						.getSharedPreferences(FCM_CROSS_PROMO_PREF, MODE_PRIVATE);
				SharedPreferences.Editor mEdit = mPrefs.edit();
				mEdit.putString("appPackageNameFromFCM", appPackageNameFromFCM);
				mEdit.apply();
			}
		}
		Log.d("onCreate", "appPackageUrlFromFCM: " + appPackageNameFromFCM);
	}

	/**
	 * Returns false when there is no active network, when it is not connected, or when the lookup
	 * throws.
	 */
	public boolean isConnectedToInternet() {

		boolean available = false;
		try {
			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				available = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return available;
	}

	/**
	 * Stretches the overlay to the full screen height so it hides the UI while the startup ad
	 * loads. Closing the ad and failing to load it both take the same path: hide the overlay, then
	 * run the promo check.
	 */
	private void setUpLoadingTimeAd() {
		adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
		adLoadingLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params1 = adLoadingLayout.getLayoutParams();
		params1.height = height;
		adLoadingLayout.setLayoutParams(params1);
		mInterstitialAdloading = new InterstitialAd(this);
		mInterstitialAdloading.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/LOADING_INTERSTITIAL_AD_UNIT_ID");
		mInterstitialAdloading.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				adLoadingLayout.setVisibility(View.GONE);
				fcmNotificationProccessing();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
				super.onAdFailedToLoad(errorCode);
				adLoadingLayout.setVisibility(View.GONE);
				fcmNotificationProccessing();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				try {
					// The null check matters because onStop clears this field, so an ad that
					// finishes loading after the activity stops is not shown.
					if (mInterstitialAdloading != null
							&& mInterstitialAdloading.isLoaded()) {
						mInterstitialAdloading.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
		adRequest = new AdRequest.Builder().build();
		mInterstitialAdloading.loadAd(adRequest);
	}

	/**
	 * Not cancelable by Back or by an outside touch, so it stays up while the picker processes the
	 * result. It is stored in dialog so that dismissDialog can close it.
	 */
	private void showDialog() {
		MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(
				context);
		dialogBuilder.title(R.string.downloading_file);
		dialogBuilder.backgroundColor(ContextCompat.getColor(context, R.color.white));
		dialogBuilder.titleColor(ContextCompat.getColor(context, R.color.textColorSecondary));
		dialogBuilder.content(R.string.please_wait);
		dialogBuilder.contentColor(ContextCompat.getColor(context, R.color.textColorSecondary));
		dialogBuilder.cancelable(false);
		dialogBuilder.canceledOnTouchOutside(false);
		dialog = dialogBuilder.show();
	}

	/**
	 * The picker opens only when all three permissions are granted; otherwise a toast asks the
	 * user to grant them.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED &&
					grantResults[1] == PackageManager.PERMISSION_GRANTED &&
					grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				imagePicker.pickImage();

			} else {
				Toast.makeText(this,
						"To move forward please grant permissions.",
						Toast.LENGTH_SHORT).show();
			}
		}
			break;

		case PERMISSIONS_CAMARA: {
			if (grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED &&
					grantResults[1] == PackageManager.PERMISSION_GRANTED &&
					grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				cameraPicker();
			} else {
				Toast.makeText(this,
						"To move forward please grant permissions.",
						Toast.LENGTH_SHORT).show();
			}
		}

			break;
		}

	}

	/**
	 * Returns false on API 22 and below: LOLLIPOP_MR1 is 22, so 22 > 22 fails. On those versions
	 * the onClick checks always fall through to requestPermissions.
	 */
	private boolean hasPermission(String permission) {
		return isAboveLollipop()
				&& ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}

	private boolean isAboveLollipop() {
		// True from API 23, the level at which runtime permission checks apply.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
	}

	/**
	 * The gallery and camera taps open the picker at once when all three permissions are held, and
	 * otherwise request them. In that case the result callback opens the picker.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.gallery:
			if (hasPermission(PERMISSIONS_STORAGE[0]) && hasPermission(PERMISSIONS_STORAGE[1])
					&& hasPermission(PERMISSIONS_STORAGE[2])) {
				imagePicker.pickImage();
			}else{
				ActivityCompat
						.requestPermissions(MainActivity.this,
								new String[] {
										Manifest.permission.WRITE_EXTERNAL_STORAGE,
										Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA },
								PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery);}
			break;
		case R.id.camera:
			if (hasPermission(PERMISSIONS_STORAGE[0]) && hasPermission(PERMISSIONS_STORAGE[1])
					&& hasPermission(PERMISSIONS_STORAGE[2])) {
				cameraPicker();
			}else{
			ActivityCompat
					.requestPermissions(MainActivity.this,
							new String[] {
									Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA },
							PERMISSIONS_CAMARA);}
			break;
		// Stops and resets the pulsing animation, hides and disables the popup button, and shows
		// the container that the native ad is rendered into.
		case R.id.popupButton:
			animation.cancel();
			animation.reset();
			requestPopup.clearAnimation();
			requestPopup.setVisibility(View.GONE);
			requestPopup.setEnabled(false);
			layoutContainer.setVisibility(View.VISIBLE);
			IsNativeAdVisible=true;
			// Renders adviewNative from refreshAdPopUp into a freshly inflated ad_unified view,
			// replacing whatever the container held before.
			if (layoutContainer.getVisibility()==View.VISIBLE && isNativeInstall) {
				// Unified AppInstall ads
				UnifiedNativeAdView view = (UnifiedNativeAdView) getLayoutInflater()
						.inflate(R.layout.ad_unified, null);
				populateUnifiedNativeAdView(adviewNative, view);
				layoutContainer.removeAllViews();
				layoutContainer.addView(view);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Order matters. Screen height must be set before setUpLoadingTimeAd sizes the overlay, and
	 * requestPopup, animation and popUpImageView must be assigned before refreshAdPopUp, whose
	 * callback uses them.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		context = this;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;
		admobAdsObject = new c.h.a.a_2(context,
				"ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_AD_UNIT_ID");
		adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
		display = getWindowManager().getDefaultDisplay();
		// Overwrites the values just read from DisplayMetrics with the Display's own width and
		// height.
		width = display.getWidth();
		height = display.getHeight();

		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		setUpLoadingTimeAd();
		typeface = Typeface.createFromAsset(getAssets(),
				AppUtils.FONT_STYLE);
		// Cross Promotion:
		new CrossPromotion(context).crossPromotion();

		// Admob Integration:
		MobileAds.initialize(MainActivity.this,
				"ca-app-pub-XXXXXXXXXXXXXXXX~ADMOB_APP_ID");

		requestPopup = (LinearLayout) findViewById(R.id.popupButton);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.scale);
		popUpImageView = (ImageView) findViewById(R.id.popUpImageView);
		LinearLayout.LayoutParams popupImageparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Square icon one ninth of the screen width; for example, a 1080 px wide screen gives 120
		// by 120.
		popupImageparams.width = display.getWidth() / 9;
		popupImageparams.height = display.getWidth() / 9;

		popUpImageView.setLayoutParams(popupImageparams);
		// Hidden until the popup button is tapped; onBackPressed checks for VISIBLE to decide
		// whether Back closes the ad or leads to the exit dialog.
		layoutContainer.setVisibility(View.INVISIBLE);

		requestPopup.setOnClickListener(this);
		refreshAdPopUp();

		// Called again in onBackPressed just before the exit dialog opens.
		admobAdsObject.c();

		findViewById(R.id.camera).setOnClickListener(MainActivity.this);
		findViewById(R.id.gallery).setOnClickListener(MainActivity.this);

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.startbuttonlayout);
		imagePicker = new ImagePicker(this);
		imagePicker.setImagePickerCallback(this);
		// Prepare the Interstitial Ad

		mInterstitialAd = new InterstitialAd(MainActivity.this);
		// Insert the Ad Unit ID
		mInterstitialAd
				.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/IMAGE_INTERSTITIAL_AD_UNIT_ID");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
				super.onAdFailedToLoad(errorCode);
				adLoadingLayout.setVisibility(View.GONE);
			}
		});

		requestNewInterstitial();
		myContext = getBaseContext();

		// When this instance is not the root of its task it finishes at once and returns before
		// the package receiver is registered.
		if (!isTaskRoot())

		{
			finish();

			return;
		}
		// Listens for package-added and package-install broadcasts. The "package" data scheme is
		// needed because those broadcasts carry a package: URI, and a filter without a scheme
		// would not match them.
		br = new AppInstalledReciever();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
		filter.addDataScheme("package");
		this.registerReceiver(br,filter);

	}


	/**
	 * Called once at start and again each time the interstitial closes, so the next picked image
	 * has an ad ready.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Both buttons dismiss the dialog and finish the activity; Yes first opens the MORE_APPS
	 * address through actionView. The ad area is shown and cleared only when adloaded is true.
	 */
	private void exitConfirmDialog(){
		final Dialog dialog = new Dialog(context,
				R.style.Theme_Dialog);
		try {
			dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

		} catch (Exception e) {

			e.printStackTrace();
		}
		dialog.setContentView(R.layout.exit_confirm_dialog_layout);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		dialog.setCancelable(true);

		final TextView btnYes = (TextView) dialog.findViewById(R.id.btnYes);
		btnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				actionView(AppUtils.MORE_APPS);
				finish();

			}
		});
		final TextView btnNo = (TextView) dialog.findViewById(R.id.btnNo);
		btnNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		final FrameLayout contentFrame = (FrameLayout) dialog.findViewById(R.id.popup_adplaceholder_dialog);
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layoutContainer_dialog);
		if (adloaded) {
			layout.setVisibility(View.VISIBLE);
			contentFrame.removeAllViews();
		}
		dialog.show();
	}
	/**
	 * Same exit dialog, but when isadloaded is true it passes the dialog's container to
	 * admobAdsObject.a.
	 */
	private void exitConfirmDialog(boolean isadloaded) {

		// custom dialog
		final Dialog dialog = new Dialog(context,
				R.style.Theme_Dialog);
		try {
			dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

		} catch (Exception e) {

			e.printStackTrace();
		}
		dialog.setContentView(R.layout.exit_confirm_dialog_layout);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		dialog.setCancelable(true);

		final TextView btnYes = (TextView) dialog.findViewById(R.id.btnYes);
		btnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				actionView(AppUtils.MORE_APPS);
				finish();

			}
		});
		final TextView btnNo = (TextView) dialog.findViewById(R.id.btnNo);
		btnNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});

			LinearLayout layoutContainer_dialog = (LinearLayout) dialog
					.findViewById(R.id.layoutContainer_dialog);
		if (isadloaded) {
			admobAdsObject.a(layoutContainer_dialog);
		}


		dialog.show();
	}

	/**
	 * Back has three stages. A visible native ad is cleared and a new popup ad requested; once the
	 * loading overlay is gone the exit dialog opens; otherwise Back only hides the overlay.
	 */
	@Override
	public void onBackPressed() {
		if (layoutContainer.getVisibility() == View.VISIBLE) {
			refreshAdPopUp();

			layoutContainer.removeAllViews();
			layoutContainer.setVisibility(View.GONE);
			IsNativeAdVisible=false;
		} else if (adLoadingLayout.getVisibility() == View.GONE) {
			admobAdsObject.c();
			exitConfirmDialog();

		} else {
			// The loading overlay is still visible here, so Back only hides it.
			adLoadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when offline. Because the failure listener calls back into this method, retries
	 * stop as soon as the connectivity check fails.
	 */
	private void refreshAdPopUp() {
		if (isConnectedToInternet()) {
			AdLoader.Builder builder = new AdLoader.Builder(context,
					"ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_AD_UNIT_ID");

			builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

				@Override
				public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
					isNativeInstall=true;
					Bitmap bitmap = null;
					try {
						// Falls back to the built-in ic_action_ads image when the ad has no icon
						// or when its drawable is not a BitmapDrawable, which makes the cast throw
						// into the catch. An icon whose drawable is null leaves bitmap null.
						if (nativeAd.getIcon() != null) {
							if (nativeAd.getIcon().getDrawable() != null) {
								bitmap = ((BitmapDrawable) nativeAd.getIcon().getDrawable())
										.getBitmap();
							}
						} else {
							bitmap = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.ic_action_ads);

						}
					} catch (Exception e) {

						bitmap = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.ic_action_ads);

					}
					popUpImageView.setImageBitmap(bitmap);
					adviewNative = nativeAd;
					requestPopup.setVisibility(View.VISIBLE);
					requestPopup.setEnabled(true);

					// Starts the scale animation; it runs until the button is tapped, where it is
					// cancelled and reset.
					requestPopup.startAnimation(animation);

				}
			});

			// Video assets start muted.
			VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
			NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

			builder.withNativeAdOptions(adOptions);

			AdLoader adLoader = builder.withAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// retry loading the popup ad
					refreshAdPopUp();
				}
			}).build();

			adLoader.loadAd(new AdRequest.Builder().build());
		}

	}
	/**
	 * Binds a loaded native ad's assets to the given view. The media view is set to a third of the
	 * screen height; a 1920 px tall screen, for example, gives 640 px.
	 */
	public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd,
											UnifiedNativeAdView adView) {

		// Get the video controller for the ad. One will always be provided,
		// even if the ad doesn't have a video asset.
		VideoController vc = nativeAd.getVideoController();

		// Create a new VideoLifecycleCallbacks object and pass it to the
		// VideoController. The
		// VideoController will call methods on this object when events occur in
		// the video
		// lifecycle.
		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		float deviceHeight = displayMetrics.heightPixels;
		float contentViewHeight = deviceHeight / 3 ;
		MediaView mediaView = (MediaView) adView.findViewById(R.id.popup_appinstall_image);
		ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
		layoutParams.height = (int) contentViewHeight;
		mediaView.setLayoutParams(layoutParams);
		adView.setMediaView(mediaView);

		// Set other ad assets.
		adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));


		// The close icon in this layout is kept hidden, so the ad can only be dismissed with Back.
		ImageView close_ad_popup = adView.findViewById(R.id.close_ad_popup);
		close_ad_popup.setVisibility(View.INVISIBLE);

		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

		// The icon view is hidden when the ad has no icon, so no empty image slot is left behind.
		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(
					nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		// This method tells the Google Mobile Ads SDK that you have finished populating your
		// native ad view with this native ad.
		adView.setNativeAd(nativeAd);
	}


	/**
	 * Clearing the startup ad here stops its onAdLoaded from showing it after the activity has
	 * stopped, and the overlay is hidden so it is not left on screen.
	 */
	@Override
	public void onStop() {
		super.onStop();
		mInterstitialAdloading = null;
		adLoadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// br stays null when onCreate finished early because this was not the task root.
		if (br != null) {
			unregisterReceiver(br);
		}
	}

	/**
	 * Full-screen promo dialog. The close icon is made visible only after Picasso finishes,
	 * whether the load succeeds or fails. The banner is 90 percent of the screen width wide and as
	 * tall as the screen is wide, so a 1080 px wide screen gives 972 by 1080.
	 */
	private void launchFCMDialog() {
		// custom dialog
		final Dialog dialog = new Dialog(MainActivity.this,
				android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;
		dialog.setContentView(R.layout.launch_fcm_dialog);
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// This later call wins, so the dialog ends up cancelable with Back.
		dialog.setCancelable(true);

		final ImageView ad_close = (ImageView) dialog.findViewById(R.id.ad_close);
		ad_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		final FrameLayout layoutContainer_dialog = (FrameLayout) dialog
				.findViewById(R.id.layoutContainer_dialog);
		layoutContainer_dialog.setVisibility(View.VISIBLE);

		ImageView iv = (ImageView) layoutContainer_dialog
				.findViewById(R.id.image);
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		params.width = width - (width / 10);
		iv.getLayoutParams().height = width;
		try {
			if (appPackageUrlFromFCM != null) {
				RequestCreator imagePicasso = Picasso
						.with(MainActivity.this).load(appPackageUrlFromFCM);
				imagePicasso.resize(width - (width / 10), width);

				imagePicasso.placeholder(R.drawable.progress_animation);

				imagePicasso.error(R.drawable.error);
				// Skips Picasso's memory cache on read and write, so each launch fetches the
				// banner again instead of showing a cached copy.
				imagePicasso.memoryPolicy(MemoryPolicy.NO_CACHE,
						MemoryPolicy.NO_STORE);
				imagePicasso.into(iv, new Callback() {
					@Override
					public void onError() {
						ad_close.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess() {
						ad_close.setVisibility(View.VISIBLE);
					}
				});
			}

			// A tap opens the Play Store details page for the promoted package, dismisses the
			// dialog and logs a SELECT_CONTENT event whose item id is that package name. A failure
			// in logging is caught so that it cannot undo the navigation.
			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + appPackageNameFromFCM)));

					dialog.dismiss();
					try {
						Bundle bundle = new Bundle();
						bundle.putString(FirebaseAnalytics.Param.ITEM_ID,
								appPackageNameFromFCM);
						bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,
								"clicked");
						bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,
								"image");
						mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,
								bundle);
					} catch (Exception e) {

						e.printStackTrace();
					}

				}
			});

		} catch (Exception e) {

			e.printStackTrace();
		}
		dialog.show();
	}
}
