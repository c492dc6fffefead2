package com.sdk.aiqu.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class OrderSearchView$1 extends FragmentPagerAdapter {
    final OrderSearchView this$0;

    OrderSearchView$1(OrderSearchView view, FragmentManager fm) {
        super(fm);
        this.this$0 = view;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this$0.listViews.get(position);
    }

    @Override
    public int getCount() {
        return this$0.listViews.size();
    }
}
