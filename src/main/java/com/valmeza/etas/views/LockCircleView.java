/*
 * Draws three concentric circles in one pass: the filled outer disc, its stroked border, then the
 * inner dot scaled from the outer radius. The colour fields are public and set directly, and the
 * rate and border come through setters. None of them triggers a redraw.
 */
package com.valmeza.etas.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * One cell of the gesture grid: an outer circle with a border and an inner dot, in the colours
 * the group sets. getX and getY give its centre, where the group's path lines meet.
 */
public class LockCircleView extends View {
    public int outerBorderColor;
    public int outerColor;
    public int innerColor;
    private float innerCircleRadiusRate;
    private float outerCircleBorder;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockCircleView(Context context) {
        super(context);
    }

    public void setInnerCircleRadiusRate(float innerCircleRadiusRate) {
        this.innerCircleRadiusRate = innerCircleRadiusRate;
    }

    public void setOuterCircleBorder(float outerCircleBorder) {
        this.outerCircleBorder = outerCircleBorder;
    }

    /**
     * Subtracting the border keeps the stroke, which is centred on the circle's edge, inside the
     * view: a 100-pixel view with border 4 gives radius 48, and the stroke reaches 48 + 2 = 50.
     */
    public float getOuterCircleRadius() {
        return (Math.min(getWidth(), getHeight()) - outerCircleBorder) / 2f;
    }

    @Override
    public float getX() {
        // Any code that reads getX on this view gets the centre, not the left edge.
        return super.getX() + getWidth() / 2f;
    }

    @Override
    public float getY() {
        return super.getY() + getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = getOuterCircleRadius();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(outerColor);
        canvas.drawCircle(cx, cy, radius, paint);
        // The border is drawn after the fill, so the fill cannot cover the inner half of the
        // stroke.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outerCircleBorder);
        paint.setColor(outerBorderColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(innerColor);
        // A rate of 0.3 with radius 48 gives a dot of radius 14.4; the rate stays 0 until it is
        // set, which draws no dot.
        canvas.drawCircle(cx, cy, radius * innerCircleRadiusRate, paint);
    }
}
