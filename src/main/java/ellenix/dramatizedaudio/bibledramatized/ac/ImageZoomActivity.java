/*
 * Loads the picture with Picasso into imgZoom and hides the progress view whether the load
 * succeeds or fails. Touches on the image go to a scale gesture detector, which updates a running
 * zoom factor and applies it to both axes of the view. onDestroy cancels any pending load before
 * unbinding.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;

/** Shows the picture at the "image_url" extra full screen; pinching zooms it, from 1x to 5x. */
public class ImageZoomActivity extends BaseActivity {
	ImageView imgZoom;
	ProgressBar progressView;
	Unbinder unbinder;
	/**
	 * The running zoom factor; each pinch step multiplies it, and the result is kept within 1 to
	 * 5.
	 */
	float scale = 1f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_zoom);
		unbinder = ButterKnife.bind(this);

		final ScaleGestureDetector zoom = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Multiplies by the step's factor, then clamps it: at 4 with a factor of 1.5, the
				// 6 becomes 5; at 1 with a factor of 0.8, it stays 1.
				scale = Math.max(1f, Math.min(5f, scale * detector.getScaleFactor()));
				imgZoom.setScaleX(scale);
				imgZoom.setScaleY(scale);
				return true;
			}
		});
		// Every touch on the image goes to the detector, and its return value tells the view
		// whether the touch was used.
		imgZoom.setOnTouchListener((View v, MotionEvent event) -> zoom.onTouchEvent(event));

		// Both outcomes hide the spinner, so a failed load leaves the image empty instead of
		// spinning forever.
		Picasso.get().load(getIntent().getStringExtra("image_url")).into(imgZoom, new Callback() {
			@Override
			public void onSuccess() {
				progressView.setVisibility(View.GONE);
			}

			@Override
			public void onError(Exception e) {
				progressView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancels the load first so that its callback does not reach the views after the screen is
		// gone.
		Picasso.get().cancelRequest(imgZoom);
		unbinder.unbind();
		super.onDestroy();
	}
}
