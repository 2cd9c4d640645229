/*
 * Runs the launch screen. The first instance to be created starts YSDK with its intent, goes
 * fullscreen and shows a privacy dialog. Accepting the dialog plays a fade sequence over the
 * numbered splash drawables, and refusing it ends the process. Each image's animation-end callback
 * starts the next image. When the list is used up, or no images exist, the abstract onSplashStop
 * hook runs.
 */
package com.lanbebex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanbebex.sdk.Util.PrivacyMessageDialog;
import com.tencent.ysdk.api.YSDKApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the privacy dialog and then fades each lanbebex_splash_N drawable in turn. Subclasses
 * decide what happens when the splash ends.
 */
public abstract class LanbeBexSplashActivity extends Activity {
	/**
	 * Set to the first instance that passes onCreate and not reset anywhere here. Any other
	 * instance created later only forwards its intent and finishes.
	 */
	private static Activity mActivity = null;

	/**
	 * Each image fades in over 0–500 ms with deceleration, stays fully visible until 1500 ms, then
	 * fades out by 2000 ms. Passing false to AnimationSet lets each child keep its own
	 * interpolator.
	 */
	private static Animation getAnimation() {
		AlphaAnimation alphaUp = new AlphaAnimation(0, 1);

		alphaUp.setInterpolator(new DecelerateInterpolator());
		alphaUp.setDuration(500);

		AlphaAnimation alphaDown = new AlphaAnimation(1, 0);
		alphaDown.setInterpolator(new AccelerateInterpolator());
		alphaDown.setStartOffset(1500);
		alphaDown.setDuration(500);

		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(alphaUp);
		animation.addAnimation(alphaDown);
		return animation;
	}

	private ImageView imageView;
	/**
	 * While true, a new call to startAnimationFrom does nothing, so two chains cannot run over the
	 * same view.
	 */
	private boolean inAnimation = false;

	private RelativeLayout layout;
	private List<Integer> resources = new ArrayList<>();

	public LanbeBexSplashActivity() {

	}

	public abstract int getBackgroundColor();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		startSplash();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Activity does not override equals, so this is an identity check: only the recorded first
		// instance, or any instance while none is recorded, runs the setup.
		if (mActivity == null || mActivity.equals(this)) {
			YSDKApi.onCreate(this);
			YSDKApi.handleIntent(getIntent());
			mActivity = this;
			// Must run before any content view is set; setContentView is only called later, in
			// startSplash.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			startPrivacyDialog();

		} else {
			Log.i("LanbebexSdk", "splashActivity has exited");
			YSDKApi.handleIntent(getIntent());
			finish();
		}

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		YSDKApi.handleIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public abstract void onSplashStop();

	/**
	 * Recurses through the end callback. With two images, indexes 0 and 1 each animate for about 2
	 * s, and then index 2 equals the size and calls onSplashStop.
	 */
	private void startAnimationFrom(final int index) {
		if (resources.size() > index) {
			if (!inAnimation) {
				inAnimation = true;
				imageView.setImageResource(resources.get(index));
				Animation animation = getAnimation();
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						// Without fillAfter the view returns to full opacity when the animation
						// ends; hiding it keeps the finished image from flashing back.
						layout.setVisibility(View.INVISIBLE);
						inAnimation = false;

						startAnimationFrom(index + 1);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}

				});
				layout.startAnimation(animation);
				// The layout starts out invisible in startSplash, so it is made visible only once
				// its animation has been started.
				layout.setVisibility(View.VISIBLE);
			}
		} else {
			onSplashStop();
		}
	}

	private void startPrivacyDialog() {
		new PrivacyMessageDialog(this, new PrivacyMessageDialog.Callback() {

			@Override
			public void onAccept() {
				super.onAccept();
				startSplash();
			}

			@Override
			public void onRefuse() {
				// System.exit ends the whole process, not just this activity.
				finish();
				System.exit(0);
			}
		}).show();

	}

	public void startSplash() {

		// With no lanbebex_splash_0 drawable the images are skipped and the splash ends at once.
		if (getResources().getIdentifier("lanbebex_splash_" + 0, "drawable", getPackageName()) == 0) {
			onSplashStop();
			return;
		}
		// Collects lanbebex_splash_0, _1, … until the first missing name, so a gap in the
		// numbering ends the sequence there.
		resources.clear();
		// Only drawables with the same name prefix in this app's own package are found.
		for (int i = 0; true; i++) {
			int r = getResources().getIdentifier("lanbebex_splash_" + i, "drawable", getPackageName());
			if (r == 0)
				break;
			resources.add(r);
		}

		layout = new RelativeLayout(this);
		layout.setBackgroundColor(getBackgroundColor());
		layout.setVisibility(View.INVISIBLE);
		ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
		        RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addView(imageView, imageparams);

		setContentView(layout, params);
		startAnimationFrom(0);
	}

	/**
	 * Calls the same end hook the sequence uses, whatever image is currently showing.
	 */
	public void stopSplash() {
		onSplashStop();
	}
}
