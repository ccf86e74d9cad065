/*
 * Callable object that, when invoked, puts the given JSON text on the system clipboard as plain
 * text and shows a localized success toast.
 */
package org.ixvelor.guard.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import org.ixvelor.guard.R
import org.ixvelor.guard.utils.ToastUtils

class CopyJsonLambda(private val activity: OtherSettingActivity,
                     private val json: String): () -> Unit {
    override fun invoke() {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is a fixed string; only the json value is copied.
        val clip = ClipData.newPlainText("label", json)
        clipboard.setPrimaryClip(clip)

        ToastUtils.show(activity.getString(R.string.copySuccess))

    }
}
