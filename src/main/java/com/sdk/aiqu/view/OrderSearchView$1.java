/*
 * Pager adapter over OrderSearchView's listViews, read on every call, so the page count is always
 * the list's current size.
 */
package com.sdk.aiqu.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class OrderSearchView$1 extends FragmentPagerAdapter {
    final OrderSearchView orderSearchView;

    OrderSearchView$1(OrderSearchView view, FragmentManager fm) {
        super(fm);
        this.orderSearchView = view;
    }

    @Override
    public Fragment getItem(int position) {
        // Each entry must be a Fragment, and position runs from 0 to size minus one.
        return (Fragment) orderSearchView.listViews.get(position);
    }

    @Override
    public int getCount() {
        return orderSearchView.listViews.size();
    }
}
