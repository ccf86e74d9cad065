/*
 * Draws one filled circle centred in the view, with a radius of half its shorter side.
 * setDisplayMode redraws at once, while the colour setters take effect only at the next redraw.
 */
package com.valmeza.etas.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** One cell of the small pattern preview: a dot in the default or the linkage colour. */
public class GestureIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int defaultColor;
    private int linkageColor;
    private DisplayMode displayMode = DisplayMode.DEFAULT;

    public GestureIndicator(Context context) {
        super(context);
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setLinkageColor(int linkageColor) {
        this.linkageColor = linkageColor;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // PROMPT picks linkageColor and DEFAULT picks defaultColor; both stay 0, a fully
        // transparent colour, until they are set.
        paint.setColor(displayMode == DisplayMode.PROMPT ? linkageColor : defaultColor);
        // For a 30 by 20 view the dot is centred at (15, 10) with radius 10, so it touches the top
        // and bottom edges.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
