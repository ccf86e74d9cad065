package util

import android.content.Context
import android.util.TypedValue

/** Converts dp to pixels with the context's display density. */
fun dpToPx(context: Context, dp: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)
