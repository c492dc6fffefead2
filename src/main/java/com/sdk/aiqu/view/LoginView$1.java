package com.sdk.aiqu.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class LoginView$1 extends FragmentPagerAdapter {
	final LoginView this$0;

	LoginView$1(LoginView view, FragmentManager fm) {
		super(fm);
		this.this$0 = view;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) this$0.mFragments.get(position);
	}

	@Override
	public int getCount() {
		return this$0.mFragments.size();
	}
}
