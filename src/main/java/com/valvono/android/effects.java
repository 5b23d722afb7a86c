/*
 * Image filters on Android bitmaps; each static method returns a new ARGB_8888 bitmap and leaves
 * the source's pixels as they were. Most read every pixel into an int array of packed ARGB,
 * rewrite each value with shifts and masks, and set the array on a fresh bitmap, while flip,
 * contrast and applyReflection draw through a Canvas. sharpen, smooth, emboss and engrave only
 * choose the kernel, divisor and offset for convolve.
 */
package com.valvono.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import java.util.Random;

public class effects {

	// Luminance grey, alpha kept.
	public static Bitmap grayscale(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = new int[w * h];
		src.getPixels(p, 0, w, 0, 0, w, h);
		for (int i = 0; i < p.length; i++) {
			int c = p[i];
			// Integer luma with per-mille weights that sum to 1000, so white stays 255; for
			// 0xFF102030 it gives (299*16 + 587*32 + 114*48) / 1000 = 29040 / 1000 = 29.
			int g = (299 * (c >> 16 & 0xff) + 587 * (c >> 8 & 0xff) + 114 * (c & 0xff)) / 1000;
			p[i] = c & 0xff000000 | g << 16 | g << 8 | g;
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	// Grey, then add depth * factor to each channel.
	public static Bitmap createSepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
		Bitmap out = grayscale(src);
		int w = out.getWidth(), h = out.getHeight();
		int[] p = new int[w * h];
		out.getPixels(p, 0, w, 0, 0, w, h);
		for (int i = 0; i < p.length; i++) {
			int c = p[i], g = c & 0xff;
			// Clamping happens before the cast; grey 200 with depth 30 and factor 1.5 gives 245,
			// while a factor of 3 would reach 290 and clamp to 255.
			int r = (int) Math.max(0, Math.min(255, g + depth * red));
			int gr = (int) Math.max(0, Math.min(255, g + depth * green));
			int b = (int) Math.max(0, Math.min(255, g + depth * blue));
			p[i] = c & 0xff000000 | r << 16 | gr << 8 | b;
		}
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	public static Bitmap doInvert(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = new int[w * h];
		src.getPixels(p, 0, w, 0, 0, w, h);
		for (int i = 0; i < p.length; i++) {
			// XOR with 0x00ffffff turns each colour byte into 255 minus itself and leaves alpha;
			// 0xFF102030 becomes 0xFFEFDFCF.
			p[i] ^= 0x00ffffff;
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	// Rotates the colour hue by degree degrees in the colour-difference plane.
	public static Bitmap tintImage(Bitmap src, int degree) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = new int[w * h];
		src.getPixels(p, 0, w, 0, 0, w, h);
		double angle = Math.PI * degree / 180.0;
		// Sine and cosine in fixed point scaled by 256 and truncated; 90 degrees gives s = 256 and
		// co = 0.
		int s = (int) (Math.sin(angle) * 256), co = (int) (Math.cos(angle) * 256);
		for (int i = 0; i < p.length; i++) {
			int c = p[i], r = c >> 16 & 0xff, g = c >> 8 & 0xff, b = c & 0xff;
			// Colour differences R−Y and B−Y and luma Y in percent weights; the rotation below
			// turns only the differences, so Y carries over.
			int ry = (70 * r - 59 * g - 11 * b) / 100;
			int by = (-30 * r - 59 * g + 89 * b) / 100;
			int y = (30 * r + 59 * g + 11 * b) / 100;
			int ryy = (s * by + co * ry) / 256;
			int byy = (co * by - s * ry) / 256;
			int gyy = (-51 * ryy - 19 * byy) / 100;
			r = Math.max(0, Math.min(255, y + ryy));
			g = Math.max(0, Math.min(255, y + gyy));
			b = Math.max(0, Math.min(255, y + byy));
			p[i] = c & 0xff000000 | r << 16 | g << 8 | b;
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	// Contrast stretch around 128 by ((100 + value) / 100)^2.
	public static Bitmap createContrast(Bitmap src, double value) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = new int[w * h];
		src.getPixels(p, 0, w, 0, 0, w, h);
		// value 0 gives f = 1 and no change, value 100 gives f = 4, and value −100 gives f = 0,
		// which sets every colour byte to 128.
		double f = Math.pow((100 + value) / 100, 2);
		for (int i = 0; i < p.length; i++) {
			int c = p[i], o = c & 0xff000000;
			for (int sh = 0; sh <= 16; sh += 8) {
				// sh takes 0, 8 and 16, the blue, green and red bytes; for a byte of 200 and f =
				// 4, (200 − 128) * 4 + 128 = 416, clamped to 255.
				o |= (int) Math.max(0, Math.min(255, ((c >> sh & 0xff) - 128) * f + 128)) << sh;
			}
			p[i] = o;
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	// Box blur of the given radius, horizontal then vertical pass.
	public static Bitmap fastblur(Bitmap src, int radius) {
		Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return out;
		}
		int w = src.getWidth(), h = src.getHeight();
		int[] p = new int[w * h], t = new int[w * h];
		out.getPixels(p, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 2; pass++) {
			// Pass 0 blurs rows from p into t, pass 1 blurs columns from t back into p, so p holds
			// both passes when it is written to out.
			int[] in = pass == 0 ? p : t, res = pass == 0 ? t : p;
			// lines counts rows or columns, len is each line's length, and step is the index
			// distance between neighbours: 1 along a row, w down a column.
			int lines = pass == 0 ? h : w, len = pass == 0 ? w : h, step = pass == 0 ? 1 : w;
			for (int l = 0; l < lines; l++) {
				int base = pass == 0 ? l * w : l;
				for (int j = 0; j < len; j++) {
					int a = 0, r = 0, g = 0, b = 0, n = 0;
					// The window is clipped to the line and n counts only pixels inside it; at j =
					// 0 with radius 2 it covers 0..2 and n is 3. It always includes j, so n is at
					// least 1.
					for (int k = Math.max(0, j - radius); k <= Math.min(len - 1, j + radius); k++, n++) {
						int c = in[base + k * step];
						a += c >>> 24;
						r += c >> 16 & 0xff;
						g += c >> 8 & 0xff;
						b += c & 0xff;
					}
					res[base + j * step] = a / n << 24 | r / n << 16 | g / n << 8 | b / n;
				}
			}
		}
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	public static Bitmap doBrightness(Bitmap src, int value) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = new int[w * h];
		src.getPixels(p, 0, w, 0, 0, w, h);
		for (int i = 0; i < p.length; i++) {
			int c = p[i], o = c & 0xff000000;
			for (int sh = 0; sh <= 16; sh += 8) {
				o |= Math.max(0, Math.min(255, (c >> sh & 0xff) + value)) << sh;
			}
			p[i] = o;
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	// ColorMatrix scale by contrast and translate by brightness.
	public static Bitmap contrast(Bitmap src, float contrast, float brightness) {
		// Rows produce R, G, B and A; each colour byte is multiplied by contrast and then
		// brightness, in 0..255 units, is added, while alpha passes through, so contrast 1 with
		// brightness 0 leaves pixels unchanged.
		ColorMatrix cm = new ColorMatrix(new float[] {
				contrast, 0, 0, 0, brightness,
				0, contrast, 0, 0, brightness,
				0, 0, contrast, 0, brightness,
				0, 0, 0, 1, 0 });
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(out).drawBitmap(src, 0, 0, paint);
		return out;
	}

	// The picture with its fading vertical mirror (of the lower half) below it.
	public static Bitmap applyReflection(Bitmap src) {
		// rh is half the height rounded up; h = 5 gives rh = 3, taken from rows 2 to 4 and
		// mirrored upside down.
		int w = src.getWidth(), h = src.getHeight(), rh = (h + 1) / 2;
		Matrix m = new Matrix();
		m.preScale(1, -1);
		Bitmap ref = Bitmap.createBitmap(src, 0, h - rh, w, rh, m, false);
		Bitmap out = Bitmap.createBitmap(w, h + rh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawBitmap(src, 0, 0, null);
		canvas.drawBitmap(ref, 0, h, null);
		ref.recycle();
		Paint paint = new Paint();
		// Under DST_IN the reflection keeps its pixels scaled by the gradient's alpha, fading from
		// 0x70 at its top to transparent at its bottom.
		paint.setShader(new LinearGradient(0, h, 0, h + rh, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, h, w, h + rh, paint);
		return out;
	}

	public static Bitmap decreaseColorDepth(Bitmap src, int bitOffset) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = new int[w * h];
		src.getPixels(p, 0, w, 0, 0, w, h);
		for (int i = 0; i < p.length; i++) {
			int c = p[i], o = c & 0xff000000;
			for (int sh = 0; sh <= 16; sh += 8) {
				// Rounds each byte to the nearest multiple of bitOffset, then subtracts 1 and
				// clamps. With bitOffset 128: 16 gives 80 − 80 − 1 = −1, so 0; 128 gives 192 − 64
				// − 1 = 127; 255 gives 319 − 63 − 1 = 255. bitOffset must be positive, as zero
				// makes the % throw ArithmeticException.
				int v = (c >> sh & 0xff) + bitOffset / 2;
				o |= Math.max(0, Math.min(255, v - v % bitOffset - 1)) << sh;
			}
			p[i] = o;
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	public static Bitmap sharpen(Bitmap src, double weight) {
		// The kernel sums to weight − 8, which is also the divisor, so a flat area keeps its value
		// and only edges are pushed apart.
		return convolve(src, new double[][] { { 0, -2, 0 }, { -2, weight, -2 }, { 0, -2, 0 } }, weight - 8, 0);
	}

	// About one pixel in ten gets random grey noise OR'ed in.
	public static Bitmap applyFleaEffect(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = new int[w * h];
		src.getPixels(p, 0, w, 0, 0, w, h);
		Random rnd = new Random();
		for (int i = 0; i < p.length; i++) {
			// Each pixel has a 1 in 10 chance; the grey byte times 0x010101 lands in all three
			// colour bytes, and OR only sets bits, so noise only brightens and alpha stays.
			if (rnd.nextInt(10) == 0) {
				p[i] |= rnd.nextInt(256) * 0x010101;
			}
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	public static Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = new int[w * h];
		src.getPixels(p, 0, w, 0, 0, w, h);
		for (int i = 0; i < p.length; i++) {
			// Alpha is forced into the mask, so it survives; each colour bit survives only if set
			// in shadingColor, e.g. 0x00FF0000 keeps just red.
			p[i] &= shadingColor | 0xff000000;
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	// type 1 flips vertically, type 2 mirrors left to right, anything else copies.
	public static Bitmap flip(Bitmap src, int type) {
		int w = src.getWidth(), h = src.getHeight();
		Matrix m = new Matrix();
		if (type == 1) {
			m.preScale(1, -1, w / 2f, h / 2f);
		} else if (type == 2) {
			m.preScale(-1, 1, w / 2f, h / 2f);
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(out).drawBitmap(src, m, null);
		return out;
	}

	public static Bitmap smooth(Bitmap src, double value) {
		// The kernel sums to value + 8, the divisor, so each inner pixel becomes a weighted mean
		// of itself and its eight neighbours.
		return convolve(src, new double[][] { { 1, 1, 1 }, { 1, value, 1 }, { 1, 1, 1 } }, value + 8, 0);
	}

	// Each channel scaled by factor / 255, so 255 keeps it and 0 drops it.
	public static Bitmap doColorFilter(Bitmap src, double red, double green, double blue) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = new int[w * h];
		src.getPixels(p, 0, w, 0, 0, w, h);
		for (int i = 0; i < p.length; i++) {
			int c = p[i];
			int r = (int) Math.max(0, Math.min(255, (c >> 16 & 0xff) * red / 255.0));
			int g = (int) Math.max(0, Math.min(255, (c >> 8 & 0xff) * green / 255.0));
			int b = (int) Math.max(0, Math.min(255, (c & 0xff) * blue / 255.0));
			p[i] = c & 0xff000000 | r << 16 | g << 8 | b;
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	public static Bitmap emboss(Bitmap src) {
		// The kernel sums to 0, so flat areas become grey 127 and edges move away from it.
		return convolve(src, new double[][] { { -1, 0, -1 }, { 0, 4, 0 }, { -1, 0, -1 } }, 1, 127);
	}

	public static Bitmap engrave(Bitmap src) {
		return convolve(src, new double[][] { { -2, 0, 0 }, { 0, 2, 0 }, { 0, 0, 0 } }, 1, 95);
	}

	// New hue = (hue + level) mod 360, alpha kept.
	public static Bitmap applyHueFilter(Bitmap src, int level) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = new int[w * h];
		src.getPixels(p, 0, w, 0, 0, w, h);
		float[] hsv = new float[3];
		for (int i = 0; i < p.length; i++) {
			Color.colorToHSV(p[i], hsv);
			// The second modulo moves negative results into range: hue 10 with level −30 gives
			// −20, then 340.
			hsv[0] = ((hsv[0] + level) % 360 + 360) % 360;
			p[i] = Color.HSVToColor(p[i] >>> 24, hsv);
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	// 3x3 convolution of the inner pixels: clamp(sum / factor + offset), edges and alpha kept.
	private static Bitmap convolve(Bitmap src, double[][] k, double factor, double offset) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = new int[w * h];
		src.getPixels(p, 0, w, 0, 0, w, h);
		// Sums read only p, so every output uses unfiltered neighbours; q starts as a copy, so the
		// one-pixel border, or all of a bitmap under 3 pixels wide or high, keeps its values.
		int[] q = p.clone();
		for (int y = 1; y < h - 1; y++) {
			for (int x = 1; x < w - 1; x++) {
				double r = 0, g = 0, b = 0;
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 3; j++) {
						int c = p[(y + i - 1) * w + x + j - 1];
						r += (c >> 16 & 0xff) * k[i][j];
						g += (c >> 8 & 0xff) * k[i][j];
						b += (c & 0xff) * k[i][j];
					}
				}
				q[y * w + x] = p[y * w + x] & 0xff000000
						| (int) Math.max(0, Math.min(255, r / factor + offset)) << 16
						| (int) Math.max(0, Math.min(255, g / factor + offset)) << 8
						| (int) Math.max(0, Math.min(255, b / factor + offset));
			}
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(q, 0, w, 0, 0, w, h);
		return out;
	}
}
