/*
 * Stand-in for Android Simple Tooltip (io.github.douglasjunior.androidSimpleTooltip), which no
 * registry here serves: the builder calls the app makes, and a popup with the text beside the
 * anchor view, above it for Gravity.TOP, that a tap closes.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {
	private final Builder builder;
	private PopupWindow popup;

	private SimpleTooltip(Builder builder) {
		this.builder = builder;
	}

	public void show() {
		TextView text = new TextView(builder.context);
		text.setText(builder.text);
		text.setTextColor(Color.WHITE);
		int pad = (int) (8 * builder.context.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setBackgroundColor(0xff37474f);
		popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (!builder.animated) popup.setAnimationStyle(0);
		text.setOnClickListener(v -> dismiss());
		// post, so the anchor is laid out and attached when the popup is placed
		builder.anchorView.post(() -> {
			if (builder.anchorView.getWindowToken() == null) return;
			text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			int y = builder.gravity == Gravity.TOP ? -(builder.anchorView.getHeight() + text.getMeasuredHeight()) : 0;
			popup.showAsDropDown(builder.anchorView, 0, y);
		});
	}

	public boolean isShowing() {
		return popup != null && popup.isShowing();
	}

	public void dismiss() {
		if (popup != null) popup.dismiss();
	}

	public static class Builder {
		final Context context;
		View anchorView;
		CharSequence text = "";
		int gravity = Gravity.BOTTOM;
		boolean animated;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder anchorView(View anchorView) {
			this.anchorView = anchorView;
			return this;
		}

		public Builder text(CharSequence text) {
			this.text = text;
			return this;
		}

		public Builder gravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		public Builder animated(boolean animated) {
			this.animated = animated;
			return this;
		}

		/** No overlay is drawn behind this stand-in's popup. */
		public Builder transparentOverlay(boolean transparentOverlay) {
			return this;
		}

		public SimpleTooltip build() {
			return new SimpleTooltip(this);
		}
	}
}
