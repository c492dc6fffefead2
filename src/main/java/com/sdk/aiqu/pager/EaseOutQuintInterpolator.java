package com.sdk.aiqu.pager;

import android.view.animation.Interpolator;

/**
 * Shifted quintic curve: 0 maps to 0, 1 maps to 1, and 0.5 gives 0.96875.
 */
final class EaseOutQuintInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float t = input - 1;
        return t * t * t * t * t + 1;
    }
}
