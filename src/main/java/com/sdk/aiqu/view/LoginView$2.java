/*
 * Keeps LoginView's tab indicator in step with swipes of its ViewPager. Only onPageSelected acts.
 * When the change did not come from a tab tap, it takes the old x from mCurrentIndex, updates
 * mCurrentIndex, and slides the indicator if the x changed.
 */
package com.sdk.aiqu.view;

import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class LoginView$2 implements ViewPager.OnPageChangeListener {
	final LoginView loginView;

	LoginView$2(LoginView view) {
		this.loginView = view;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		this.loginView.viewPager.setCurrentItem(position);
		if(!this.loginView.isBtnClick) {
			// With a 560 px strip, 560 / 8 = 70, so tabs 1 to 4 sit at 0, 140, 280 and 420; the
			// division happens first and truncates.
			this.loginView.xPreCoordinate = this.loginView.parentViewWidth / 8 * (2 * this.loginView.mCurrentIndex - 2);
			// Page position maps to the one-based tab index position + 1, one more without quick login.
			this.loginView.mCurrentIndex = position + 1 + this.loginView.skip();
			this.loginView.xAfterCoordiname = this.loginView.parentViewWidth / 8 * (2 * this.loginView.mCurrentIndex - 2);
			if(this.loginView.xPreCoordinate != this.loginView.xAfterCoordiname) {
				Matrix matrix = new Matrix();
				matrix.postTranslate(0.0F, 0.0F);
				Animation translateAnimation = new TranslateAnimation(this.loginView.xPreCoordinate, this.loginView.xAfterCoordiname, 0.0F, 0.0F);
				translateAnimation.setDuration(200L);
				translateAnimation.setFillAfter(true);
				this.loginView.indicatorView.startAnimation(translateAnimation);
			}
		}

		// Cleared after every selection, whether or not the animation ran.
		this.loginView.isBtnClick = false;
	}

	public void onPageScrollStateChanged(int state) {
	}
}
