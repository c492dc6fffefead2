/*
 * Pages LoginView's fragment list; both methods read mFragments at call time, so the page count
 * follows the list.
 */
package com.sdk.aiqu.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class LoginView$1 extends FragmentPagerAdapter {
	final LoginView loginView;

	LoginView$1(LoginView view, FragmentManager fm) {
		super(fm);
		this.loginView = view;
	}

	@Override
	public Fragment getItem(int position) {
		// position must lie within the list, and each entry is cast to Fragment.
		return (Fragment) loginView.mFragments.get(position);
	}

	@Override
	public int getCount() {
		return loginView.mFragments.size();
	}
}
