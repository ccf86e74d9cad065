/*
 * Draws a success mark made of a stroked arc of radius 150 around the view's center and a
 * two-segment tick whose segment lengths come from leftTickOffset and rightTickOffset. onMeasure
 * sets the center. onDraw reads sweepAngle and both offsets on every pass, so changing them and
 * invalidating redraws the mark at that stage. setPaintColor recolors the arc and the tick
 * together.
 */
package com.valmeza.etas.views;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;


public class FaceAuthSuccessView extends View {

    public Paint arcPaint;

    public Paint tickPaint;

    public ValueAnimator sweepAnimator;

    public ValueAnimator leftTickAnimator;

    public ValueAnimator rightTickAnimator;

    public float centerX;

    public float centerY;

    /**
     * Radius in pixels, independent of the measured size, so a view under 300 pixels wide or tall
     * cuts off part of the arc.
     */
    public float radius = 150;

    /**
     * Degrees drawn clockwise from the 3 o'clock position; 0 draws no arc and 360 draws a full
     * circle.
     */
    public int sweepAngle;

    public final RectF arcBounds = new RectF();

    /**
     * This is unboxed in onDraw, as is rightTickOffset, so neither may be null.
     */
    public Float leftTickOffset = 0.0f;

    public Float rightTickOffset = 0.0f;

    public final AnimatorSet animatorSet = new AnimatorSet();

    public FaceAuthSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeWidth(10);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.STROKE);

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
        tickPaint.setStrokeWidth(10);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The center comes from the size this measure pass sets.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The halving is done in int before the float store, so a width of 301 gives centerX 150.
        centerX = width / 2;
        centerY = height / 2;

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 计算圆弧左上角和右下角的坐标
        arcBounds.left = centerX - radius;
        arcBounds.top = centerY - radius;
        arcBounds.right = centerX + radius;
        arcBounds.bottom = centerY + radius;
        // 绘制圆弧
        canvas.drawArc(arcBounds, 0, sweepAngle, false, arcPaint);

        float startX1 = centerX - radius / 2;
        float startY1 = centerY;
        // The left segment runs down and to the right at 45 degrees. With radius 150, an offset of
        // 75 ends it at (centerX, centerY + 75), which is the start of the right segment.
        float endX1 = startX1 + leftTickOffset;    // 调整这里的值可以使对号更长
        float endY1 = startY1 + leftTickOffset;    // 调整这里的值可以使对号更长
        canvas.drawLine(startX1, startY1, endX1, endY1, tickPaint);    // 绘制对号的左侧线段

        float startX2 = centerX;
        float startY2 = centerY + (radius / 2);
        float endX2 = startX2 + rightTickOffset;    // 调整这里的值可以使对号更长
        // The right segment rises 1.5 pixels for each pixel to the right; an offset of 50 ends it
        // at (centerX + 50, centerY).
        float endY2 = startY2 - rightTickOffset * 1.5f;    // 调整这里的值可以使对号更长
        canvas.drawLine(startX2, startY2, endX2, endY2, tickPaint);    // 绘制对号的右侧线段
    }

    public void setPaintColor(int paintColor) {
        arcPaint.setColor(paintColor);
        tickPaint.setColor(paintColor);
        invalidate();
    }

}
