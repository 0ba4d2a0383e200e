/*
 * Both public methods build an AlphaAnimation and pass it to fade. fade sets the duration and
 * start delay, makes the view visible and starts the animation, and its listener applies the
 * chosen final visibility when the animation ends.
 */
package com.obnetro.apps.assistant.activity.otheractivity.zxing.common;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades a view in or out: its alpha animated over durationMillis after delayMillis.
 */
public class AnimationController {

	public void fadeIn(View view, long durationMillis, long delayMillis) {
		fade(view, new AlphaAnimation(0, 1), durationMillis, delayMillis, View.VISIBLE);
	}

	public void fadeOut(View view, long durationMillis, long delayMillis) {
		fade(view, new AlphaAnimation(1, 0), durationMillis, delayMillis, View.INVISIBLE);
	}

	private void fade(final View view, Animation animation, long durationMillis, long delayMillis,
			final int endVisibility) {
		animation.setDuration(durationMillis);
		animation.setStartOffset(delayMillis);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(endVisibility);
			}
		});
		// The view is made visible first so that a fade-in of an invisible or gone view can be
		// seen. A fade-out ends as INVISIBLE, so the view keeps its layout space.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}
}
