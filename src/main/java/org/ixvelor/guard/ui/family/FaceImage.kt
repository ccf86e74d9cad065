/*
 * Paints a blue circle over the image view's normal content and centres the stored text on it in
 * bold yellow; setText invalidates, so the next onDraw repaints, and one shared Paint is
 * recoloured before each draw call.
 */
package org.ixvelor.guard.ui.family

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class FaceImage(context: Context, attributeSet: AttributeSet) : AppCompatImageView(context, attributeSet, 0) {
    private var text: String = ""
    val paint: Paint = Paint().apply {
        isAntiAlias = true
        textSize = 32f
        color = Color.BLACK
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 计算文本的宽度
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        // For a 100×100 view and 40×24 text bounds, x = 30 and y = 62; y is the baseline, so it
        // sits half the text height below centre.
        val x = (width - bounds.width()) / 2
        val y = (height + bounds.height()) / 2

        // 绘制圆形背景
        canvas?.drawCircle(width / 2f, height / 2f, width / 2f, paint.apply {
            color = Color.BLUE
        })
        // 绘制文本
        canvas?.drawText(text, x.toFloat(), y.toFloat(), paint.apply {
            color = Color.YELLOW
        })
    }

    fun setText(newText: String) {
        text = newText
        invalidate()
    }

    fun getText(): String {
        return text
    }
}
