/*
 * Each shape carries an int code equal to its ordinal: 0 for RECT and 1 for CIRCLE.
 */
package com.valmeza.etas.views;

/** How PasswordEditText draws its cells. */
public enum BoxShape {
    RECT(0),
    CIRCLE(1);

    private final int value;

    BoxShape(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
