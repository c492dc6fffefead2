package com.sdk.aiqu.floatwindow;

import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Moves the window from its position at construction by the given distances, one frame at a time.
 */
class AnchorAnimRunnable implements Runnable {

    private int xDistance;
    private int yDistance;
    private int animTime;
    private long currentStartTime;
    private int startX;
    private int startY;
    private Interpolator interpolator;

    final FloatView outer;
    public AnchorAnimRunnable(FloatView outerFloatView, int animTime, int xDistance,
                              int yDistance, long currentStartTime) {
        this.outer = outerFloatView;
        this.animTime = animTime;
        this.currentStartTime = currentStartTime;
        interpolator = new AccelerateDecelerateInterpolator();
        this.xDistance = xDistance;
        this.yDistance = yDistance;
        // The start is captured once, so every frame offsets from the same origin.
        startX = outerFloatView.mParams.x;
        startY = outerFloatView.mParams.y;
    }

    @Override
    public void run() {
        // With animTime 0 this is false at once, so no division by zero occurs.
        if (System.currentTimeMillis() < currentStartTime + animTime) {
            float delta = (float) (System.currentTimeMillis() - currentStartTime)
                    / animTime;
            int xMoveDistance = (int) (xDistance * interpolator
                    .getInterpolation(delta));
            int yMoveDistance = (int) (yDistance * interpolator
                    .getInterpolation(delta));
            Log.e(FloatView.TAG, "delta:  " + interpolator.getInterpolation(delta) + "  xMoveDistance  " + xMoveDistance + "   yMoveDistance  " + yMoveDistance);
            outer.mParams.x = startX + xMoveDistance;
            outer.mParams.y = startY + yMoveDistance;
            // Once hidden, it stops without reposting and lets touches through again.
            if(!outer.isShowing){
                outer.isAnchoring = false;
                return;
            }
            outer.windowManager.updateViewLayout(outer, outer.mParams);
            // Reposts about every 16 ms, roughly one frame at 60 fps.
            outer.postDelayed(this, 16);
        } else {
            // Truncating interpolated offsets can stop short, so the final frame sets the exact
            // target.
            if (outer.mParams.x != (startX + xDistance) || outer.mParams.y != (startY + yDistance)) {
                outer.mParams.x = startX + xDistance;
                outer.mParams.y = startY + yDistance;
                outer.windowManager.updateViewLayout(outer, outer.mParams);
            }
            // Re-enables touch handling in onTouchEvent.
            outer.isAnchoring = false;
        }

    }
}
