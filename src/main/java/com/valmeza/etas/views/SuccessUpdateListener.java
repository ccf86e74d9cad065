package com.valmeza.etas.views;

import android.animation.ValueAnimator;

/** Moves one part of the success mark: 0 the circle's sweep, 1 the tick's left stroke, 2 its right stroke. */
public final class SuccessUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final FaceAuthSuccessView view;
    private final int part;

    public SuccessUpdateListener(FaceAuthSuccessView view, int part) {
        this.view = view;
        this.part = part;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (part == 0) {
            view.sweepAngle = (Integer) animation.getAnimatedValue();
        } else if (part == 1) {
            view.leftTickOffset = (Float) animation.getAnimatedValue();
        } else {
            view.rightTickOffset = (Float) animation.getAnimatedValue();
        }
        view.invalidate();
    }
}
