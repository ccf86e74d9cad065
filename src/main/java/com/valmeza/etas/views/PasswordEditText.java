/*
 * Draws a fixed six-cell code entry box, either as six outlined circles or as one outlined
 * rectangle split by separators, and fills one dot per entered character. onSizeChanged derives
 * the drawn width from the height so the cells come out square, and centres the box horizontally.
 * onDraw uses those sizes to place the cells and the dots. The view hides its cursor, uses
 * TYPE_NULL input and no background, and registers a PasswordTextWatcher built with this view.
 */
package com.valmeza.etas.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import org.ixvelor.guard.R;

@SuppressLint("AppCompatCustomView")
public class PasswordEditText extends EditText {

    public int boxShape;
    public int borderColor;
    public int borderWidth;
    public int cornerRadius;
    public int cellSpacing;
    public int cellWidth;
    public int highlightColor;
    public int dotColor;
    public int dotRadius;
    public int viewWidth;
    public int viewHeight;
    public int offsetX = 0;
    /**
     * Number of cells; every size and position calculation divides by it or loops over it.
     */
    public final int cellCount = 6;

    public Paint borderPaint;
    public Paint dotPaint;
    public PasswordListener listener;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderColor = Color.parseColor("#FF9BCFDE");
        borderWidth = 1;
        cornerRadius = 0;
        cellSpacing = 1;
        highlightColor = Color.parseColor("#FF9BCFDE");
        dotColor = Color.parseColor("#000000");
        dotRadius = 4;
        boxShape = BoxShape.RECT.getValue();

        PasswordTextWatcher watcher = new PasswordTextWatcher(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.PasswordEditText);
        // The indices are positions in R.styleable.PasswordEditText. Defaults given in
        // dp are converted to pixels first; for example, dotRadius 4 dp at density 3 becomes 12
        // px.
        boxShape = typedArray.getInt(3, boxShape);
        borderWidth = (int) typedArray.getDimension(2,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                borderWidth, getResources().getDisplayMetrics()));
        borderColor = typedArray.getColor(0, borderColor);
        // The corner radius defaults to 0, so drawRect is used unless the attribute is set.
        cornerRadius = (int) typedArray.getDimension(1, 0);
        cellSpacing = (int) typedArray.getDimension(5,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                cellSpacing, getResources().getDisplayMetrics()));
        highlightColor = typedArray.getColor(4, highlightColor);
        dotColor = typedArray.getColor(6, dotColor);
        dotRadius = (int) typedArray.getDimension(8,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dotRadius, getResources().getDisplayMetrics()));
        typedArray.recycle();

        // With no cursor, TYPE_NULL input and no background, the view shows only what onDraw
        // paints.
        setCursorVisible(false);
        setInputType(InputType.TYPE_NULL);
        setBackground(null);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setColor(borderColor);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setDither(true);
        dotPaint.setColor(dotColor);

        addTextChangedListener(watcher);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Cell width is what remains after both borders and five separators, split six ways.
        // Example: width 481, border 3 and spacing 3 give (481 - 6 - 15) / 6 = 76 px.
        cellWidth = (viewWidth - borderWidth * 2 - cellSpacing * (cellCount - 1)) / cellCount;
        // Draw Box
        if (boxShape == (BoxShape.CIRCLE.getValue())) {
            borderPaint.setStyle(Paint.Style.STROKE);
            for (int i = 0; i < cellCount; i++) {
                // Circle outlines use dotRadius, so each filled dot matches its outline.
                canvas.drawCircle(offsetX + borderWidth + cellSpacing * i + cellWidth * i + cellWidth / 2,
                        viewHeight / 2, dotRadius, borderPaint);
            }
        } else if (boxShape == (BoxShape.RECT.getValue())) {
            // The rectangle is inset by half the border, so the stroke, which is centred on the
            // edge, stays inside the view.
            RectF rectF = new RectF(offsetX + (borderWidth >> 1), (borderWidth >> 1),
                    offsetX + viewWidth - (borderWidth >> 1), viewHeight - (borderWidth >> 1));
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setStyle(Paint.Style.STROKE);
            if (cornerRadius == 0) {
                canvas.drawRect(rectF, borderPaint);
            } else {
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, borderPaint);
            }
            // Draw separator
            borderPaint.setStrokeWidth(cellSpacing);
            for (int i = 0; i < cellCount - 1; i++) {
                // Separator i sits after i + 1 cells and i spacings; with the numbers above, the
                // first one is at offsetX + 79.
                canvas.drawLine(offsetX + borderWidth + cellWidth * (i + 1) + cellSpacing * i,
                        0, offsetX + borderWidth + cellWidth * (i + 1) + cellSpacing * i,
                        viewHeight - borderWidth, borderPaint);
            }
        }
        // Draw Dot
        dotPaint.setStyle(Paint.Style.FILL);
        // One dot per character, centred in the cells from left to right. Example: the first dot
        // is at offsetX + 3 + 38 = offsetX + 41.
        int size = getText().toString().length();
        for (int i = 0; i < size; i++) {
            int dotX = offsetX + borderWidth + cellSpacing * i + cellWidth * i + cellWidth / 2;
            int dotY = viewHeight / 2;
            canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // onDraw reads viewWidth, viewHeight and offsetX, so they are set here before the first
        // draw.
        viewHeight = height;
        // Width follows height so that cells are square. Example: height 80 and border 3 give 481.
        // offsetX centres the box only when the view is wider; otherwise it is 0.
        viewWidth = viewHeight * cellCount + (borderWidth >> 1);
        offsetX = 0;
        if (width > viewWidth) {
            offsetX = (width - viewWidth) / 2;
        }
    }
}
