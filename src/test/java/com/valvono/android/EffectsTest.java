/*
 * Runs grayscale, doInvert, flip with type 2 and decreaseColorDepth with 128 on one 2x2 bitmap and
 * checks each pixel: equal grey channels, colour bytes XOR 0xFFFFFF, the pixel from the other
 * column, and colour bytes limited to 0, 127 or 255; the source must keep its colours after all
 * four.
 */
package com.valvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	@Test
	public void pixelRulesHoldAndTheSourceIsLeftUnchanged() {
		int[] colors = { 0xFF102030, 0xFFC08040, 0xFF7F8081, 0xFFFFFFFF };
		Bitmap src = Bitmap.createBitmap(colors, 2, 2, Bitmap.Config.ARGB_8888);
		Bitmap gray = effects.grayscale(src);
		Bitmap inverted = effects.doInvert(src);
		Bitmap mirrored = effects.flip(src, 2);
		Bitmap fewer = effects.decreaseColorDepth(src, 128);
		for (int i = 0; i < colors.length; i++) {
			// createBitmap fills rows first, so index i sits at column i % 2, row i / 2.
			int x = i % 2, y = i / 2, c = gray.getPixel(x, y);
			assertTrue((c >> 16 & 0xff) == (c & 0xff) && (c >> 8 & 0xff) == (c & 0xff));
			assertEquals(colors[i] ^ 0xFFFFFF, inverted.getPixel(x, y));
			assertEquals(colors[i], mirrored.getPixel(1 - x, y));
			for (int shift = 0; shift <= 16; shift += 8) {
				int v = fewer.getPixel(x, y) >> shift & 0xff;
				assertTrue(v == 0 || v == 127 || v == 255);
			}
			assertEquals(colors[i], src.getPixel(x, y));
		}
	}
}
