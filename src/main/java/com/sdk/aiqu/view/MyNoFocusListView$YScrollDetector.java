/*
 * Gesture listener for MyNoFocusListView: onScroll returns true when a scroll step moves at least
 * as far vertically as horizontally, so a tie such as 5 px and 5 px counts as vertical.
 */
package com.sdk.aiqu.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MyNoFocusListView$YScrollDetector extends GestureDetector.SimpleOnGestureListener {
    final MyNoFocusListView listView;

    MyNoFocusListView$YScrollDetector(MyNoFocusListView view) {
        this.listView = view;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Claims the gesture only when the vertical movement dominates
        return Math.abs(distanceY) >= Math.abs(distanceX);
    }
}
