/*
 * Redraws two kinds of keys on top of the stock keyboard drawing: keys coded -10 get a color
 * background, and keys coded -5 get the delete-key background with the optional delDrawable as
 * their icon. onDraw lets the parent draw every key first. For these two kinds it then paints the
 * background with drawKeyDrawable, draws the label again centered, and draws the icon through
 * drawIconCentered, either at its own size or scaled down. All other keys keep the parent's
 * drawing.
 */
package com.valmeza.etas.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import org.ixvelor.guard.R;

import java.util.List;

public class CustomKeyboardView extends KeyboardView {
    /**
     * 删除按钮图片
     */
    public Drawable delDrawable;
    /**
     * Kept so drawKeyDrawable can load its background resources.
     */
    public Context context;

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The parent draws all keys first. The backgrounds painted below cover its label and icon
        // on the special keys, so both are drawn again afterwards.
        super.onDraw(canvas);
        try {
            List<Keyboard.Key> keys = getKeyboard().getKeys();
            for (Keyboard.Key key : keys) {
                Drawable icon = null;
                // -10：空白键，-5：删除键
                if (key.codes[0] == -10) {
                    drawKeyDrawable(key, canvas, R.color.keyboard_empty_key_normal_color);
                } else if (key.codes[0] == -5) {
                    drawKeyDrawable(key, canvas, R.drawable.keyboard_del_btn);
                    icon = delDrawable;
                } else {
                    continue;
                }
                // Errors while drawing one key are caught here so the remaining keys still draw;
                // the outer catch covers a failure to get the keyboard or its keys.
                try {
                    Rect bounds = new Rect();
                    Paint textPaint = new Paint();
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    textPaint.setAntiAlias(true);
                    textPaint.setTypeface(Typeface.DEFAULT);
                    if (key.label != null) {
                        textPaint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
                        // The baseline sits half the text height below the key's middle, which
                        // makes the text look vertically centered; the Paint keeps its default
                        // color and size.
                        canvas.drawText(key.label.toString(), key.x + key.width / 2,
                                key.y + key.height / 2 + bounds.height() / 2, textPaint);
                    }
                    if (icon != null) {
                        // This writes into the Key itself, so the icon stays set for later draws
                        // and for the parent's own drawing.
                        key.icon = icon;
                    }
                    if (key.icon != null) {
                        int iconH = key.icon.getIntrinsicHeight();
                        int iconW = key.icon.getIntrinsicWidth();
                        // A key at least twice the icon's size in both directions shows it at its
                        // intrinsic size; smaller keys take the scaled branch.
                        if (key.width >= iconW * 2 && key.height >= iconH * 2) {
                            drawIconCentered(canvas, key, iconW, iconH);
                        } else {
                            // 图标按比例缩小到按键的一半大小
                            int _iconH = iconH;
                            int _iconW = iconW;
                            // This is the height the icon would have when stretched to the key's
                            // width with its ratio kept. For an icon of 100x50 on a 120x60 key it
                            // gives 50 / (100/120) = 60, which fits, so the icon is drawn at
                            // 60x30. On a 120x40 key that height does not fit, so the height
                            // becomes 20 and the width 100 / (50/40) / 2 = 40.
                            _iconH = (int) (((double) iconH) / (((double) iconW) * 1.0 / ((double) key.width)));
                            if (_iconH <= key.height) {
                                _iconH = _iconH / 2;
                                _iconW = key.width / 2;
                            } else {
                                _iconH = key.height / 2;
                                _iconW = (int) (((double) iconW) / (((double) iconH) * 1.0 / ((double) key.height))) / 2;
                            }
                            drawIconCentered(canvas, key, _iconW, _iconH);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在按键中居中绘制图标
     */
    public static void drawIconCentered(Canvas canvas, Keyboard.Key key, int iconW, int iconH) {
        // The bounds are an iconW by iconH box centered in the key. The drawable used is key.icon,
        // so callers set that first and pass only the size. Example: a key at x 0 with width 121
        // and iconW 60 gives left 30 and right 90, still 60 wide.
        int drawableX = key.x + (key.width - iconW) / 2;
        int drawableY = key.y + (key.height - iconH) / 2;
        Drawable drawable = key.icon;
        drawable.setBounds(drawableX, drawableY, key.x + (key.width + iconW) / 2, key.y + (key.height + iconH) / 2);
        drawable.draw(canvas);
    }

    public final void drawKeyDrawable(Keyboard.Key key, Canvas canvas, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        int[] state = key.getCurrentDrawableState();

        // With a nonzero code the drawable gets the key's current state, so a state-list resource
        // can show the pressed look.
        if (key.codes[0] != 0) {
            drawable.setState(state);
        }

        //设置Key的边界
        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        //绘制按下背景
        drawable.draw(canvas);
    }

    /**
     * 删除按钮图片
     */
    public void setDelDrawable(Drawable delDrawable) {
        this.delDrawable = delDrawable;
    }
}
