/*
 * Loads a photo named by the "imagePath" intent extra, scales and EXIF-rotates it to fit the
 * screen, and lets the user stack one colour effect and one semi-transparent grunge overlay on it
 * before sharing the result. On start, a FilterTask renders twenty effect previews from a bundled
 * sample bitmap on a worker thread, then fills the gallery with grunge thumbnails. Two buttons
 * switch the gallery between the grunge list and the effect list, tracked in effectType. A gallery
 * tap rebuilds output from original, the current effect bitmap and the current grunge bitmap,
 * recycling whichever of the latter two it replaces. The save button writes output as a JPEG and
 * opens the share screen with its file Uri, and the back key shows a loaded interstitial and
 * deletes the AppUtils.Pictures folder.
 */
package com.valvono.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ImageActivity extends FileHandlerActivity implements OnTouchListener{
	
	/**
	 * Longest side, in pixels, that getAspectRatio fits the loaded image into; onCreate sets it to
	 * width-50, but getScaledBitamp overwrites it with the value initFunction passes, width/1.5.
	 */
	public int maxResolution=0;
	public String shareImageFileName=null;
	
	/**
	 * Target size computed by getAspectRatio and read by getResizedOriginalBitmap, so the former
	 * must run first, as getScaledBitamp does.
	 */
	public int imagwidth,imageheight;
	/**
	 * The scaled, rotated, mutable user image that every effect and overlay is built from.
	 */
	public Bitmap original=null;
	public ImageView mImageView;
	public Display display;
	public int width,height,currentapiVersion;
	public float rotation=0;
	/**
	 * EXIF rotation in degrees (0, 90, 180 or 270), applied by getResizedOriginalBitmap.
	 */
	public float orientation;
	public Gallery galleryEffects;
	public Context myContext;
	/**
	 * Bundled sample bitmap decoded in onCreate; the effect previews are rendered from it rather
	 * than from the user's image.
	 */
	public Bitmap girl=null;
	/**
	 * Effect previews indexed by effect number, filled by generateGalleryImages and shown by
	 * ImageAdapter; slots stay null until FilterTask has run.
	 */
	public Bitmap [] bmps = new Bitmap[20];
	/**
	 * Selects which list the gallery shows and so how a tap is handled: 1 for grunge overlays, 2
	 * for effects. It starts at 1 to match the grunge adapter that FilterTask installs.
	 */
	public int effectType=1;
	
	/**
	 * Positions of the last chosen grunge and effect, or -1 while none is chosen; each tap handler
	 * reads the other's value to decide whether to combine both.
	 */
	public int currentGrungeNum=-1;
	public int currentImageEffectNum=-1;
	
	/**
	 * Current effect result and grunge overlay, both at the size of original; each is recycled
	 * before being replaced.
	 */
	public Bitmap curImageEffect=null;
	public Bitmap curGrunge=null;
	
	/**
	 * Last composite shown in mImageView and the bitmap the save button shares; initFunction
	 * points it at original.
	 */
	public Bitmap output=null;
	
	public InterstitialAd interstitial;


/**
 * Shows a progress dialog, renders all previews off the UI thread, then installs the grunge
 * adapter on the gallery. doInBackground returns null, so onPostExecute ignores its argument.
 */
public class FilterTask extends AsyncTask<String, Void, Bitmap> {
	public ProgressDialog dialog;

	private FilterTask() {
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(ImageActivity.this);
		dialog.setTitle("Loading Image");
		dialog.setMessage("Loading Image..");
		dialog.setIndeterminate(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();
	}

	@Override
	public Bitmap doInBackground(String... theParams) {
		generateGalleryImages(girl);
		return null;
	}

	@Override
	public void onPostExecute(Bitmap Result) {
		dialog.dismiss();
		// Runs on the UI thread after the previews exist, which is why the adapter is set here and
		// not in onCreate.
		galleryEffects.setAdapter(new GrungeAdapter(ImageActivity.this));
		galleryEffects.setVisibility(View.VISIBLE);
	}
}
	

	/**
	 * Deletes depth first: children go before their directory, since File.delete fails on a
	 * directory that is not empty. Each child's path is also passed to deleteFromGallery after the
	 * child is removed.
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
	 * Computes imagwidth and imageheight by fitting the file's aspect ratio into a maxResolution
	 * square, reading only the header. Example: a 4000x3000 photo with maxResolution 720 gives
	 * ratio 1.333, so 720x540; a 3000x4000 photo gives ratio 0.75, so 540x720. A square image
	 * takes the else branch and becomes 720x720.
	 */
	private void getAspectRatio(String imagePath) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, o);

		final int width = o.outWidth;
		final int height = o.outHeight;
		float ratio = (float) width / height;

		if (ratio > 1) {
			imagwidth = maxResolution;
			imageheight = (int) ((maxResolution)/ ratio);
		} else {
			imagwidth = (int) (ratio * (maxResolution));
			imageheight = maxResolution;
		}

	}
	/**
	 * Decodes the file at a power-of-two sample size, then scales to imagwidth x imageheight and
	 * rotates by orientation in one createBitmap call. Returns null on an IOException.
	 */
	private Bitmap getResizedOriginalBitmap(String imagePath) {
		Bitmap bMap = null;

		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(imagePath);
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			final int width = o.outWidth;
			final int height = o.outHeight;
			final int reqWidth = imagwidth, reqHeight = imageheight;

			int inSampleSize = 1;

			int max_Height = height;
			int max_Width = width;

			// find the best resizing factor to downscale the image
	
			while ((max_Width / 2) > reqWidth) {
				max_Width = max_Width / 2;
				max_Height = max_Height / 2;
				inSampleSize = inSampleSize * 2;
			}
			// The second pass needs a fresh stream because the first decode consumed the previous
			// one.
			o.inJustDecodeBounds = false;
			o.inDither = false;
			o.inSampleSize = inSampleSize;
			o.inScaled = false;
			o.inPreferredConfig = Bitmap.Config.ARGB_8888;
			in = new FileInputStream(imagePath);
			bMap = BitmapFactory.decodeStream(in, null, o);
			in.close();

			// Scaling comes before rotation, so a 90 or 270 degree orientation yields a bitmap
			// whose width and height are swapped relative to imagwidth and imageheight.
			Matrix m = new Matrix();
			m.postScale((float) reqWidth / max_Width,
					(float) reqHeight / max_Height);
			m.postRotate(orientation);
			bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(),
					bMap.getHeight(), m, true);
			return bMap;
		} catch (IOException ex) {
			return null;
		}
	}	
	
	
	/**
	 * Saves the bitmap under a random UUID name at JPEG quality 100 and starts Photoshare with its
	 * file Uri and the app name. If the file does not exist afterwards, the Uri passed is null.
	 */
	private void shareimage_sharekit(String appname,Bitmap mBitmap)
	{
		String filepathfinal = SaveImage(UUID.randomUUID().toString(), 100, mBitmap);
		
		File imageFileToShare = new File(filepathfinal);
		Uri uri;
		if (imageFileToShare.exists()) {
			uri = Uri.fromFile(imageFileToShare);
		}
		else {
			uri=null;
		}
		
		Intent inte=new Intent(this, Photoshare.class);
		inte.setData(uri);	
		inte.putExtra("appname",appname);
		inte.putExtra("NativeAdId", "YOUR_NATIVE_AD_ID");
		inte.putExtra("AdmobAdId", "YOUR_ADMOB_AD_ID");
		startActivity(inte);


	}
	
	/**
	 * Writes mBitmap as dirname + ".jpg" in a valvono folder on external storage, creating the
	 * folder when absent, then asks the media scanner to index it. The path is stored in
	 * shareImageFileName and returned even when writing fails, because any exception is caught and
	 * ignored.
	 */
	public String SaveImage(String dirname, int qualityval, Bitmap mBitmap) {
		String sddirPath = Environment.getExternalStorageDirectory()
				.toString() + "/valvono/";
		File sddir = new File(sddirPath);
		if (!sddir.exists()) {
			sddir.mkdirs();
		}
		try {
			shareImageFileName = sddirPath + dirname + ".jpg";
			File file = new File(sddirPath, dirname + ".jpg");
			FileOutputStream fOut = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fOut);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, qualityval, bos);
			bos.flush();
			bos.close();
			MediaScannerConnection.scanFile(ImageActivity.this,
					new String[] { file.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (Exception e) {
			
		}
		return shareImageFileName;
	}

    public Bitmap applyEffect(Bitmap orignal,int effect)
    {
    	// A local result, as the previews are built on the FilterTask worker thread and must leave
    	// the output field that Save shares alone.
    	Bitmap output=null;
    	// The case number is the ImageAdapter position, so the cases must stay in the same order
    	// as effectsStr. An effect number with no case returns null.
    	switch(effect)
    	{
    	case 0: // NONE
    		// A mutable copy, so None also yields a separate bitmap that the tap handler can
    		// recycle without touching original.
    		output=orignal.copy(Bitmap.Config.ARGB_8888, true);
    		
    		break;
    	case 1: // GRAYSCALE
    		output=effects.grayscale(orignal);					
    		 break;
    		 
    	case 2: // SEPIA
    		output = effects.createSepiaToningEffect(orignal, 100, 1.5, 0.6, 0.12);
    		
    		break;
    	case 3: // INVERT
    		output=effects.doInvert(orignal);
    		
    		break;
    	case 4: // TINT
    		output=effects.tintImage(orignal, 50);
    		
    		break;
    	case 5: // Black and white
    		output=effects.createContrast(orignal, 50.0);
    		
    		break;
    	case 6: // BLUR
    		output=effects.fastblur(orignal, 5);
    		break;
    	case 7: // Brightness
    		output=effects.doBrightness(orignal, 80);

    		break;
    	case 8: // contrast
    		 output=effects.contrast(orignal,1.0f,0.0f);
    		 
    		 break;
    	case 9: // Reflection
    		 Bitmap reflection=effects.applyReflection(orignal);
    		 // Scaled back to the source size so the result lines up with a grunge overlay sized
    		 // to original; the intermediate is then recycled.
    		 output=getResizedBitmap(reflection, orignal.getWidth(), orignal.getHeight());
    		 if(reflection!=null && !reflection.isRecycled())
    		 {
    			 reflection.recycle();
    		 }
    		 
    		 break;
    	case 10: // Decrease ColorDepth
    		 output=effects.decreaseColorDepth(orignal, 128);

    		 break;
    	case 11: // Sharpen
    		 output=effects.sharpen(orignal, 10.0);

    		 break;
    	case 12: // Flea Effect
    		 output=effects.applyFleaEffect(orignal);

    		 break;
    	case 13: // Shading Filter
    		 output=effects.applyShadingFilter(orignal, -15000);

    		 break;
    	case 14: // Mirror
    		 output=effects.flip(orignal, 2);

    		 break;
    	case 15: // Smooth
    		 output=effects.smooth(orignal, 100.0);

    		 break;
    		 // Color filter
    	case 16:
    			 output=effects.doColorFilter(orignal, 255.0, 0.0, 0.0);
    			 break;
    	case 17:
    			 output=effects.emboss(orignal);
    			 break;
    	case 18:
    			 output=effects.engrave(orignal);
    			 break;
    	case 19:
    			 output=effects.applyHueFilter(orignal, 120);
    			 break;
    	
    	
    	
    	}

    	return output;
    	
    }
public void generateGalleryImages(Bitmap original)
{
    // Fills one preview per effect case 0 to 19, so the bound must stay equal to bmps.length and
    // effectsStr.length (20 each). It runs on the FilterTask worker thread.
    for(int i=0;i<=19;i++)
    {
    	bmps[i]=applyEffect(original,i);
    }
}


	/**
	 * Maps the EXIF orientation tag to degrees. Only the three pure rotations are recognised, so
	 * any other value, a missing tag or an unreadable file gives 0.
	 */
	public float getImageOrientation(String imagePath) {
		float rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(imagePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * Resizes an in-memory bitmap to reqWidth x reqHeight, ignoring its aspect ratio, then rotates
	 * it by the rotation field. It round-trips through a lossless PNG byte array so BitmapFactory
	 * can apply inSampleSize. Example: a 1500x1500 grunge resized to 720x540 is sampled by 2 to
	 * 750x750, then scaled by 0.96 and 0.72.
	 */
	public Bitmap getResizedBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
		Bitmap bMap = null;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bitmapdata = baos.toByteArray();

		BitmapFactory.decodeStream(new ByteArrayInputStream(bitmapdata), null,
				o);

		int inSampleSize = 1;

		int max_Height = bitmap.getHeight();
		int max_Width = bitmap.getWidth();

		// find the best resizing factor to downscale the image
		while ((max_Width / 2) > reqWidth) {
			max_Width = max_Width / 2;
			max_Height = max_Height / 2;
			inSampleSize = inSampleSize * 2;
		}

		o.inJustDecodeBounds = false;
		o.inDither = false;
		o.inSampleSize = inSampleSize;
		o.inScaled = false;
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bMap = BitmapFactory.decodeStream(new ByteArrayInputStream(bitmapdata),
				null, o);

		Matrix m = new Matrix();
		m.postScale((float) reqWidth / max_Width, (float) reqHeight
				/ max_Height);
		m.postRotate(rotation);
		bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(),
				bMap.getHeight(), m, true);

		return bMap;
	}
	
	/**
	 * Entry point for loading. It stores the bound, then reads orientation and target size before
	 * decoding, which is the order getResizedOriginalBitmap depends on.
	 */
	public Bitmap getScaledBitamp(String imagePath, int maxResolution) {
		this.maxResolution = maxResolution;
		orientation = getImageOrientation(imagePath);
		getAspectRatio(imagePath);
		return getResizedOriginalBitmap(imagePath);
	}
	
	 public void initFunction()
	    {
		 
		 try
		 {
		// When the extra is absent nothing happens, leaving original and output null.
		String filename=getIntent().getStringExtra("imagePath");
		if (filename != null) {
				// GIFs are first decoded and rewritten as a PNG temp file, and the path of that
				// file is loaded instead.
				if (filename.endsWith(".gif") || filename.endsWith(".GIF")) {
					Bitmap b = BitmapFactory.decodeFile(filename);
					filename = saveBitmap(AppUtils.APP_FOLDER, b);
				}
				// Bounds the long side at two thirds of the screen width, for example 720 pixels
				// on a screen 1080 wide; this replaces the width-50 set in onCreate.
				original=getScaledBitamp(filename,(int) (width/1.5f));
				// If the decode returned null, this throws, and the generic catch reports an
				// unsupported format and closes the activity.
				original=original.copy(Bitmap.Config.ARGB_8888, true);
				output=original;
				mImageView.setImageBitmap(original);
		}

		 }
		 catch(OutOfMemoryError e)
		 {
			 // Caught apart from Exception because OutOfMemoryError is an Error; either failure
			 // shows a message and closes the activity.
			 Toast.makeText(getApplicationContext(), "Insufficient memory, please free some memory space", Toast.LENGTH_SHORT).show();
			 finish();
		 }
		 catch(Exception ex)
		 {
			 Toast.makeText(getApplicationContext(), "Image format not supported", Toast.LENGTH_SHORT).show();
			 finish();
		 }
		 
    }
	/**
	 * Writes bmp as PNG to path/temp.png, overwriting any earlier temp file, and recycles bmp, so
	 * the caller must not use it afterwards. The path is returned even if the write failed.
	 */
	public String saveBitmap(String path, Bitmap bmp) {
		String filePath = "";
		FileOutputStream out = null;
		File temp = new File(path);
		if (!temp.exists())
			temp.mkdirs();

		filePath = temp + "/temp.png";

		try {
			out = new FileOutputStream(filePath);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		bmp.recycle();

		return filePath;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageview);
		display = getWindowManager().getDefaultDisplay(); 
		height  = display.getHeight();
		width = display.getWidth();
		currentapiVersion=Build.VERSION.SDK_INT;
		
		girl = BitmapFactory.decodeResource(getResources(), R.drawable.girl);
		mImageView = (ImageView) findViewById(R.id.imageView1);
		galleryEffects=(Gallery) findViewById(R.id.galleryEffects);
		
		ImageButton grungebtn=(ImageButton) findViewById(R.id.btngrunge);
		ImageButton effectsbtn=(ImageButton) findViewById(R.id.btneffects);
		ImageButton savebtn=(ImageButton) findViewById(R.id.btnsave);

		 maxResolution = width - 50;
		
		 initFunction();
		
		// Repeats the assignment made in initFunction; original is null here if no image path was
		// given.
		mImageView.setImageBitmap(original);

		myContext =ImageActivity.this;
		
	   
		  
		  DisplayMetrics metrics = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(metrics);
		 
		    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) galleryEffects.getLayoutParams();
		    // Pulls the gallery's left edge off screen by half the screen width.
		    mlp.setMargins(-(metrics.widthPixels / 2), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
		 
		    	// Started after initFunction; the task reads only the sample bitmap, not original.
		    	new FilterTask().execute();
		    	
		    	
		    
		    // Interstitial Ad Request
			   this.interstitial = new InterstitialAd(this);
			   interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_ID");  // Interstitial Ad ID
			   AdRequest adRequest = new AdRequest.Builder().build();
			   interstitial.loadAd(adRequest);
		    	  		    	
		    	
		
		grungebtn.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				effectType=1;
				
				// A new adapter is created on every press, and the gallery then asks it for fresh
				// tiles.
				galleryEffects.setAdapter(new GrungeAdapter(myContext));
				galleryEffects.setVisibility(View.VISIBLE);
				
			}
		});
		
        effectsbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				effectType=2;
				
				// Tiles come from bmps, so the preview list is complete only once FilterTask has
				// finished; slots still null show as empty images.
				galleryEffects.setAdapter(new ImageAdapter(myContext));
				galleryEffects.setVisibility(View.VISIBLE);
			}
		});
       
        savebtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// output holds the loaded image until an effect or a grunge overlay is chosen, then
				// the last result shown.
				if(output!=null)
				shareimage_sharekit("valvono",output);
			}
		});
        
        
		galleryEffects.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
					Bitmap src=null;
					if(effectType==1)
					{
						// Thumbnails come from pics but the overlay is decoded from images at the
						// same position. Both arrays list 36 entries in the same order, so a
						// change to one needs the same change to the other.
						src=BitmapFactory.decodeResource(getResources(), images[position]);
						// The previous overlay is recycled before the new one is built, so two
						// full-size overlays are not held at once.
						if(curGrunge!=null && !curGrunge.isRecycled())
						{
							curGrunge.recycle();
							curGrunge=null;
							System.gc();
						}
						// Stretched to the size of original so it covers the whole image in
						// overlayEffect.
						curGrunge=getResizedBitmap(src, original.getWidth(), original.getHeight());
						if(src!=null && !src.isRecycled())
						{
							src.recycle();
							System.gc();
						}
						
						// With no effect chosen yet, the overlay goes on original; otherwise it
						// goes on the current effect, so choosing a grunge keeps the effect.
						if(currentImageEffectNum==-1)
						{
							output=overlayEffect(curGrunge);
						}
						else
						{
							output=overlayEffect(curImageEffect,curGrunge);
						}
						
						 mImageView.setImageBitmap(output);
						 currentGrungeNum=position;
						
						
					}
					else if(effectType==2)
					{
						if(curImageEffect!=null && !curImageEffect.isRecycled())
						{
							curImageEffect.recycle();
							curImageEffect=null;
							System.gc();
						}
						// Always starts from original, so effects replace each other instead of
						// stacking.
						curImageEffect=applyEffect(original, position);
						
						// Reapplies the current grunge on top, so choosing an effect keeps the
						// overlay.
						if(currentGrungeNum!=-1)
						{
							output=overlayEffect(curImageEffect,curGrunge);
						}
						else
						{
							output=curImageEffect;
						}
						mImageView.setImageBitmap(output);
						currentImageEffectNum=position;
					}
					
				
				}
	
		});

		
		
	}
	/**
	 * Returns false, so the touch is not consumed and default handling continues.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}
	
	
	
	

 /**
  * Lists the grunge thumbnails from pics. Each tile is a new vertical LinearLayout holding one
  * image, and convertView is not reused.
  */
 public class GrungeAdapter extends BaseAdapter {
	public int imageBackground;

	public Context ctx;

	public GrungeAdapter(Context c) {
		ctx = c;
        // See res/values/attrs.xml for the <declare-styleable> that defines
        // Gallery1.
        TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
        // Reads the first attribute of the styleable from the activity's theme, with 1 as the
        // fallback id; the TypedArray is recycled right after, as the API requires.
        imageBackground = a.getResourceId(0, 1);
        a.recycle();
		 
	}

	public int getCount() {
		return pics.length;
	}

	public Object getItem(int position) {
		// Item and id are both just the position, which onItemClick uses to index images.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout v=new LinearLayout(ctx);
    	v.setOrientation(LinearLayout.VERTICAL);
    	ImageView imageView = new ImageView(v.getContext());


    	imageView.setImageResource(pics[position]);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		  imageView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		  imageView.setBackgroundResource(imageBackground);
	    
	    v.addView(imageView);

	    
		return v;
	}
}

  /**
   * Lists the effect previews from bmps, each with a white label from effectsStr at the same
   * index. getCount uses bmps.length, so effectsStr needs at least as many entries.
   */
  public class ImageAdapter extends BaseAdapter {
  public int imageBackground;

  		public Context ctx;

  		public ImageAdapter(Context c) {
  			ctx = c;
  	        // See res/values/attrs.xml for the <declare-styleable> that defines
  	        // Gallery1.
  	        TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
  	        imageBackground = a.getResourceId(0, 1);
  	        a.recycle();
  			 
  		}

  		public int getCount() {
  			return bmps.length;
  		}

  		public Object getItem(int position) {
  			return position;
  		}

  		public long getItemId(int position) {
  			return position;
  		}

  		public View getView(int position, View convertView, ViewGroup parent) {
  			LinearLayout v=new LinearLayout(ctx);
  	    	v.setOrientation(LinearLayout.VERTICAL);
  	    	ImageView imageView = new ImageView(v.getContext());


  	    	imageView.setImageBitmap(bmps[position]);
  			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
  			  imageView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  			  imageView.setBackgroundResource(imageBackground);
  		    
  		    TextView textView = new TextView(v.getContext());
  		    textView.setText(effectsStr[position]);
  		    textView.setTextColor(Color.WHITE);
  		    textView.setGravity(Gravity.CENTER);
  		    textView.setTypeface(null, Typeface.NORMAL);
  		    textView.setPadding(20, 0, 0, 0);
  		    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
  		    textView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  		    
  		    
  		    v.addView(imageView);
  		    v.addView(textView);
  		    
  			return v;
  		}
  	}
	
	/**
	 * Draws original and then grunge at alpha 100 of 255, about 39 percent opacity, onto a new
	 * ARGB_8888 bitmap the size of grunge. grunge is expected to match the size of original, as
	 * the tap handler arranges.
	 */
	public Bitmap overlayEffect(Bitmap grunge)
	{
		final int w = grunge.getWidth();
	    final int h = grunge.getHeight();
	    
	    final Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	 
	    final Canvas canvas = new Canvas();
	    canvas.setBitmap(result);
	    canvas.drawBitmap(original, 0f, 0f, null);
	    Paint paint=new Paint();
	    paint.setAlpha(100);
	    canvas.drawBitmap(grunge, 0f, 0f,paint);
	    
	    return result;
	}

	/**
	 * Same blend with effect as the base layer; the result takes the size of effect.
	 */
	public Bitmap overlayEffect(Bitmap effect,Bitmap grunge)
	{
		final int w = effect.getWidth();
	    final int h = effect.getHeight();
	    
	    final Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	 
	    final Canvas canvas = new Canvas();
	    canvas.setBitmap(result);
	    canvas.drawBitmap(effect, 0f, 0f,null);
	    Paint paint=new Paint();
	    paint.setAlpha(100);
	    canvas.drawBitmap(grunge, 0f, 0f,paint);
	   
	    return result;
	}
	
	
	  /**
	   * Calls the superclass first, then shows the interstitial only if it has finished loading,
	   * then deletes the AppUtils.Pictures folder; any exception from the deletion is only logged.
	   */
	  @Override
		public void onBackPressed() {
		    super.onBackPressed();  
		    
		    if (interstitial.isLoaded()) {
				  interstitial.show();
		    } 
		    
		    try{
		 	      File photo  = new File(AppUtils.Pictures);
		 	      if (photo.exists()) {
		 				DeleteRecursive(photo);
		 			} 
		    	  
		      }
		      catch (Exception e) {
		    	  e.printStackTrace();
		    	  
			}
		}
	  
	  
	  /**
	   * Grunge thumbnail resources, numbered from 36 down to 1; position n here must match
	   * position n in images.
	   */
	  public Integer[] pics={R.drawable.grunge36,
			  R.drawable.grunge35,	  
  		R.drawable.grunge34,
  		R.drawable.grunge33,
  		R.drawable.grunge32,
  		R.drawable.grunge31,
  		R.drawable.grunge30,
  		R.drawable.grunge29,
  		R.drawable.grunge28,
  		R.drawable.grunge27,
  		R.drawable.grunge26,
  		R.drawable.grunge25,
  		R.drawable.grunge24,
  		R.drawable.grunge23,
  		R.drawable.grunge22,
  		R.drawable.grunge21,
  		R.drawable.grunge20,
  		R.drawable.grunge19,
  		R.drawable.grunge18,
  		R.drawable.grunge17,
  		R.drawable.grunge16,
  		R.drawable.grunge15,
  		R.drawable.grunge14,
  		R.drawable.grunge13,
  		R.drawable.grunge12,
  		R.drawable.grunge11,
  		R.drawable.grunge10,
  		R.drawable.grunge9,
  		R.drawable.grunge8,
  		R.drawable.grunge7,
  		R.drawable.grunge6,
  		R.drawable.grunge5,
  		R.drawable.grunge4,
  		R.drawable.grunge3,
  		R.drawable.grunge2,
  		R.drawable.grunge1
  		};
	  
	
	  /**
	   * Full overlay resources in the same order as pics.
	   */
	  public Integer[] images={
			  R.drawable.image36,
			  R.drawable.image35,
			  R.drawable.image34,
			  R.drawable.image33,
			  R.drawable.image32,
			  R.drawable.image31,
			  R.drawable.image30,
			  R.drawable.image29,
			  R.drawable.image28,
			  R.drawable.image27,
			  R.drawable.image26,
			  R.drawable.image25,
			  R.drawable.image24,
			  R.drawable.image23,
			  R.drawable.image22,
			  R.drawable.image21,
			  R.drawable.image20,
			  R.drawable.image19,
			  R.drawable.image18,
			  R.drawable.image17,
			  R.drawable.image16,
			  R.drawable.image15,
			  R.drawable.image14,
			  R.drawable.image13,
			  R.drawable.image12,
			  R.drawable.image11,
			  R.drawable.image10,
			  R.drawable.image9,
			  R.drawable.image8,
			  R.drawable.image7,
			  R.drawable.image6,
			  R.drawable.image5,
			  R.drawable.image4,
			  R.drawable.image3,
			  R.drawable.image2,
			  R.drawable.image1
			  
	  };
	  
	  /**
	   * Effect labels indexed by effect number; 20 entries, matching bmps and the cases of
	   * applyEffect.
	   */
	  public String[] effectsStr={"Original",
			  			  "GrayScale",
			  			  "Sepia",
			  			  "Invert",
			  			  "Tint",
			  			  "BlackWhite",
			  			  "Blur",
			  			  "Brightness",
			  			  "Contrast",
			  			  "Reflection",
			  			  "ColorDepth",
			  			  "Sharpen",
			  			  "Flea",
			  			  "Shading",
			  			  "Mirror",
			  			  "Smooth",
			  			  "FilterColor",
			  			  "Emboss",
			  			  "Engrave",
			  			  "Hue"
						};

}
