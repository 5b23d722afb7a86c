/*
 * Stand-in for the native-ad helper of the app's ad library (not served, ad services are not
 * rebuilt): it serves no ad.
 */
package c.h.a;

import android.content.Context;
import android.widget.LinearLayout;

public class a_2 {

	public a_2(Context context, String adUnitId) {
	}

	/** Asks for an ad. */
	public void c() {
	}

	/** Would show the ad in the layout. */
	public void a(LinearLayout layout) {
	}
}
