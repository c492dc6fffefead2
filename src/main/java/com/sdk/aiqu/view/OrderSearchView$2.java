/*
 * Moves OrderSearchView's v_slider under the tab of the page being scrolled, following the finger;
 * selecting a page just sets the same item again.
 */
package com.sdk.aiqu.view;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

class OrderSearchView$2 implements ViewPager.OnPageChangeListener {
    final OrderSearchView orderSearchView;

    OrderSearchView$2(OrderSearchView view) {
        this.orderSearchView = view;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.orderSearchView.v_slider.getLayoutParams();
        // Example: a 360 px slider at position 1 with offset 0.5 gets 360 + 180 = 540 px of left
        // margin.
        layoutParams.leftMargin = (int)(position * this.orderSearchView.v_slider.getWidth() + layoutParams.width * positionOffset);
        this.orderSearchView.v_slider.setLayoutParams(layoutParams);
    }

    public void onPageSelected(int position) {
        this.orderSearchView.viewPager.setCurrentItem(position);
    }

    public void onPageScrollStateChanged(int state) {
    }
}
