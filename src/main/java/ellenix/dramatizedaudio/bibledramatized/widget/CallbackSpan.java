package ellenix.dramatizedaudio.bibledramatized.widget;

import android.text.style.ClickableSpan;
import android.view.View;

/** A clickable span that hands its data to a listener when tapped. */
public class CallbackSpan<T> extends ClickableSpan {
	public interface OnClickListener<T> {
		void onClick(View widget, T data);
	}

	private final T data;
	private final OnClickListener<T> onClickListener;

	public CallbackSpan(T data, OnClickListener<T> onClickListener) {
		this.data = data;
		this.onClickListener = onClickListener;
	}

	@Override
	public void onClick(View widget) {
		if (onClickListener != null) onClickListener.onClick(widget, data);
	}
}
