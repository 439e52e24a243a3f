/* Stand-in for CircleProgress's DonutProgress (com.github.lzyzsd:circleprogress): the version the app
 * calls, with setDonut_progress(String), is not served by Maven Central. Draws a ring filled to the
 * percentage, with the percentage as its text. */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class DonutProgress extends TextView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	private int progress;

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		paint.setStyle(Paint.Style.STROKE);
		setDonut_progress("0");
	}

	/** The percentage done, 0 to 100, as text. */
	public void setDonut_progress(String percent) {
		progress = Integer.parseInt(percent);
		setText(progress + "%");
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(ring, 0, 360, false, paint);
		paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
		canvas.drawArc(ring, -90, progress * 3.6f, false, paint);
		super.onDraw(canvas);
	}
}
