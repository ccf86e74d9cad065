package com.valmeza.etas.views;

/**
 * Marks the holder GestureLockViewGroup reports a drawn pattern to (a MultiPurposeHolder of kind 10
 * whose data is the GestureLockActivity).
 */
public interface OnPatternListener {
}
