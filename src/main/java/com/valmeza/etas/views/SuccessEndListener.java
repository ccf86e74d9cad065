/*
 * Runs when the success animation it is attached to ends, and finishes the activity that hosts the
 * view. If the view's context is not itself an Activity, for example a wrapping context, nothing
 * is finished and the screen stays open.
 */
package com.valmeza.etas.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;

/** Closes the face screen once its success mark has been drawn. */
public final class SuccessEndListener extends AnimatorListenerAdapter {
    private final FaceAuthSuccessView view;

    public SuccessEndListener(FaceAuthSuccessView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.getContext() instanceof Activity) {
            ((Activity) view.getContext()).finish();
        }
    }
}
