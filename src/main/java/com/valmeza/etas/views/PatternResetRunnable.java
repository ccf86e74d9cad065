package com.valmeza.etas.views;

/** Puts the gesture grid into the state resetDelayed asked for. */
public final class PatternResetRunnable implements Runnable {
    private final GestureLockViewGroup group;

    public PatternResetRunnable(GestureLockViewGroup group) {
        this.group = group;
    }

    @Override
    public void run() {
        group.setPattern(group.pendingState);
    }
}
