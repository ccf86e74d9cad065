package com.valmeza.etas.views;

/** A gesture indicator cell: plain, or part of the pattern just drawn. */
public enum DisplayMode {
    DEFAULT,
    PROMPT
}
