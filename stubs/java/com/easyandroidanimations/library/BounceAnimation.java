/* Stand-in for the EasyAndroidAnimations library (com.easyandroidanimations.library), which no registry serves: bounces a view up and down. */
package com.easyandroidanimations.library;

import android.animation.ObjectAnimator;
import android.view.View;

public class BounceAnimation {
	private final View view;
	private float bounceDistance;
	private long duration;
	private int numOfBounces;

	public BounceAnimation(View view) {
		this.view = view;
	}

	public BounceAnimation setBounceDistance(float bounceDistance) {
		this.bounceDistance = bounceDistance;
		return this;
	}

	public BounceAnimation setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public BounceAnimation setNumOfBounces(int numOfBounces) {
		this.numOfBounces = numOfBounces;
		return this;
	}

	/** Moves the view up by the distance and back down, once per bounce, over the duration. */
	public void animate() {
		float[] heights = new float[numOfBounces * 2 + 1];
		for (int i = 0; i < numOfBounces; i++) heights[i * 2 + 1] = -bounceDistance;
		ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, heights).setDuration(duration).start();
	}
}
