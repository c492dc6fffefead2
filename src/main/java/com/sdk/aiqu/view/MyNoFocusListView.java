package com.sdk.aiqu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that takes a gesture from its children only when it scrolls mostly vertically.
 */
public class MyNoFocusListView extends ListView {
    private GestureDetector mGestureDetector;

    public MyNoFocusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new MyNoFocusListView$YScrollDetector(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }
}
