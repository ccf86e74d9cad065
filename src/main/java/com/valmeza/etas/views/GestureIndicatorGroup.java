/*
 * Lays out a square grid of GestureIndicator children and marks chosen cells as prompts. The
 * constructor reads the grid size, spacing and two colors from XML. The first onMeasure creates
 * gridSize squared indicators with ids counting up from 1 and chains them into rows with RIGHT_OF
 * and BELOW rules. setIndicator takes 1-based positions, which match those ids, and sets each
 * named indicator to DisplayMode.PROMPT. Before the first measure the array is null, so a call
 * marks nothing.
 */
package com.valmeza.etas.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import logging.Logger;
import org.ixvelor.guard.R;

import java.util.List;

public class GestureIndicatorGroup extends RelativeLayout {
    public GestureIndicator[] indicators;
    public int gridSize = 3;
    public float spacing = 5;
    public int defaultColor;
    public int linkageColor;

    public GestureIndicatorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indexes are positions in R.styleable.GestureIndicatorGroup. Missing attributes
        // keep the field defaults: a 3x3 grid, spacing 5 and colors 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GestureIndicatorGroup);
        gridSize = typedArray.getInt(2, gridSize);
        spacing = typedArray.getDimension(0, spacing);
        defaultColor = typedArray.getColor(1, defaultColor);
        linkageColor = typedArray.getColor(3, linkageColor);
        typedArray.recycle();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The grid is built only on the first measure, and later passes skip it. Children added
        // here are measured in the layout pass that addView requests.
        if (indicators == null) {
            indicators = new GestureIndicator[gridSize * gridSize];
            // A spacing of 5 gives a margin of 7 and a cell of 2 * (7 + 5) = 24 pixels. Each cell
            // then takes 38 pixels with its margins, so a 3x3 grid is 114 pixels wide.
            int space = (int) (1.5 * spacing);
            int aSize = 2 * (space + (int) spacing);
            for (int i = 0; i < indicators.length; i++) {
                indicators[i] = new GestureIndicator(getContext());
                // Ids start at 1, so each id equals the 1-based position used by setIndicator, and
                // the rules below find neighbours by these ids.
                indicators[i].setId(i + 1);
                indicators[i].setDefaultColor(defaultColor);
                indicators[i].setLinkageColor(linkageColor);
                //布局放置的大小
                LayoutParams params = new LayoutParams(aSize, aSize);
                //非第一列。从第二个开始，放在上一个view的右侧
                if (i % gridSize != 0) {
                    // Each cell except the first in its row sits right of its left neighbour.
                    // Together with the BELOW rule, index 4 (id 5) of a 3x3 grid goes right of id
                    // 4 and below id 2.
                    params.addRule(RelativeLayout.RIGHT_OF, indicators[i - 1].getId());
                }
                //非第一行，设置他的top为当前view的上面一个的id号
                if (i > (gridSize - 1)) {
                    //大于第一行以后，布局从第二行开始
                    params.addRule(RelativeLayout.BELOW, indicators[i - gridSize].getId());
                }

                //设置上下左右的间距
                params.setMargins(space, space, space, space);
                addView(indicators[i], params);
            }
        }
    }

    public void setIndicator(List<Integer> checkedIndex) {
        try {
            for (int i = 0; i < checkedIndex.size(); i++) {
                // Values above the cell count are logged and skipped. A value of 0 or below throws
                // instead, and because the try wraps the whole loop, the entries after it are left
                // unmarked.
                if (checkedIndex.get(i) > indicators.length) {
                    Logger.error("LinkageGroup autoLinkage error: index is " + i + ", maxNumber is " + indicators.length);
                } else {
                    // Converts the 1-based value to an array index; no cell is cleared here, so
                    // earlier prompts stay.
                    indicators[checkedIndex.get(i) - 1].setDisplayMode(DisplayMode.PROMPT);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
