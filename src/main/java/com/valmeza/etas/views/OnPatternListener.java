package com.valmeza.etas.views;

/** Listener set on GestureLockViewGroup; the view reads the gesture screen it belongs to from it. */
public interface OnPatternListener {
}
