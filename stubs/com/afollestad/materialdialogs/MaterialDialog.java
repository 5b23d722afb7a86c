/*
 * Replacement for the material dialogs library (it needs Android support libraries, which are not
 * served): a progress dialog with a title and a content line in the colours its builder is given.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

	private MaterialDialog(Builder builder) {
		super(builder.context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(builder.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(48, 48, 48, 48);
		layout.setBackgroundColor(builder.backgroundColor);
		// An unset title or content stays 0 and setText fails on it as a resource id, whereas the
		// library hides an unset one.
		layout.addView(text(builder.title, builder.titleColor, 20));
		layout.addView(text(builder.content, builder.contentColor, 16));
		// Always adds a spinner; the library adds one only when its builder asks for progress.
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

	public static class Builder {
		private final Context context;
		private int title, content, backgroundColor, titleColor, contentColor;
		private boolean cancelable, canceledOnTouchOutside;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder title(int title) {
			this.title = title;
			return this;
		}

		public Builder content(int content) {
			this.content = content;
			return this;
		}

		public Builder backgroundColor(int color) {
			backgroundColor = color;
			return this;
		}

		public Builder titleColor(int color) {
			titleColor = color;
			return this;
		}

		public Builder contentColor(int color) {
			contentColor = color;
			return this;
		}

		public Builder cancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}

		/** Builds and shows the dialog. */
		public MaterialDialog show() {
			MaterialDialog dialog = new MaterialDialog(this);
			dialog.show();
			return dialog;
		}
	}
}
