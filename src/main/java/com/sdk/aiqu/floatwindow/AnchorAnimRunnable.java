/*
 * Slides the floating view from where it stood at construction by a fixed x and y offset over
 * animTime milliseconds, easing with an accelerate-decelerate curve. It reposts itself on the view
 * about every 16 ms. Each run sets the window position from the elapsed fraction. Once the time is
 * up, it snaps to the exact target and clears isAnchoring, so FloatView accepts touches again.
 */
package com.sdk.aiqu.floatwindow;

import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

class AnchorAnimRunnable implements Runnable {

    private int xDistance;
    private int yDistance;
    private int animTime;
    private long currentStartTime;
    private int startX;
    private int startY;
    private Interpolator interpolator;

    final FloatView floatView;
    public AnchorAnimRunnable(FloatView floatView, int animTime, int xDistance,
                              int yDistance, long currentStartTime) {
        this.floatView = floatView;
        this.animTime = animTime;
        this.currentStartTime = currentStartTime;
        interpolator = new AccelerateDecelerateInterpolator();
        this.xDistance = xDistance;
        this.yDistance = yDistance;
        // The start is read once, here, so the offsets are relative to the position at
        // construction and not to wherever later frames put the view.
        startX = floatView.mParams.x;
        startY = floatView.mParams.y;
    }

    @Override
    public void run() {
        // With an animTime of 0 this check fails on the first run, so the view jumps straight to
        // the target.
        if (System.currentTimeMillis() < currentStartTime + animTime) {
            // Elapsed fraction of the duration; for example, animTime 300 with 150 ms elapsed
            // gives a delta of 0.5, the curve maps 0.5 to 0.5, and an xDistance of 200 moves x by
            // 100.
            float delta = (float) (System.currentTimeMillis() - currentStartTime)
                    / animTime;
            int xMoveDistance = (int) (xDistance * interpolator
                    .getInterpolation(delta));
            int yMoveDistance = (int) (yDistance * interpolator
                    .getInterpolation(delta));
            Log.e(FloatView.TAG, "delta:  " + interpolator.getInterpolation(delta) + "  xMoveDistance  " + xMoveDistance + "   yMoveDistance  " + yMoveDistance);
            floatView.mParams.x = startX + xMoveDistance;
            floatView.mParams.y = startY + yMoveDistance;
            // Once hidden, it stops without reposting and lets touches through again.
            if(!floatView.isShowing){
                floatView.isAnchoring = false;
                return;
            }
            floatView.windowManager.updateViewLayout(floatView, floatView.mParams);
            floatView.postDelayed(this, 16);
        } else {
            // Frames land at timer-driven fractions below 1, so the last one usually stops short;
            // this step places the view exactly at start plus distance, and only if it is not
            // already there.
            if (floatView.mParams.x != (startX + xDistance) || floatView.mParams.y != (startY + yDistance)) {
                floatView.mParams.x = startX + xDistance;
                floatView.mParams.y = startY + yDistance;
                floatView.windowManager.updateViewLayout(floatView, floatView.mParams);
            }
            floatView.isAnchoring = false;
        }

    }
}
