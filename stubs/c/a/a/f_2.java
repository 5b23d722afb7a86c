/*
 * Replacement for the material dialogs library (not served): a progress dialog with a title and a
 * content line in the colours its builder is given.
 */
package c.a.a;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class f_2 extends Dialog {

	private f_2(d_2 builder) {
		super(builder.context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(builder.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(48, 48, 48, 48);
		layout.setBackgroundColor(builder.backgroundColor);
		layout.addView(text(builder.title, builder.titleColor, 20));
		layout.addView(text(builder.content, builder.contentColor, 16));
		layout.addView(new ProgressBar(builder.context));
		setContentView(layout);
		setCancelable(builder.cancelable);
		setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
	}

	private TextView text(int text, int color, int size) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setTextColor(color);
		view.setTextSize(size);
		return view;
	}

	public static class d_2 {
		private final Context context;
		private int title, content, backgroundColor, titleColor, contentColor;
		private boolean cancelable, canceledOnTouchOutside;

		public d_2(Context context) {
			this.context = context;
		}

		/** Title. */
		public d_2 d(int title) {
			this.title = title;
			return this;
		}

		/** Content. */
		public d_2 b(int content) {
			this.content = content;
			return this;
		}

		/** Background colour. */
		public d_2 a(int color) {
			backgroundColor = color;
			return this;
		}

		/** Title colour. */
		public d_2 e(int color) {
			titleColor = color;
			return this;
		}

		/** Content colour. */
		public d_2 c(int color) {
			contentColor = color;
			return this;
		}

		/** Cancelable. */
		public d_2 b(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/** Cancel on touch outside. */
		public d_2 a(boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}

		/** Builds and shows the dialog. */
		public f_2 d() {
			f_2 dialog = new f_2(this);
			dialog.show();
			return dialog;
		}
	}
}
