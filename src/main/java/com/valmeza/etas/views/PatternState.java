package com.valmeza.etas.views;

/** How the gesture pattern is drawn: nothing selected, being drawn, or wrong. */
public enum PatternState {
    DEFAULT,
    NORMAL,
    ERROR
}
