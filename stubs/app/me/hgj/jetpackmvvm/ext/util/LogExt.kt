// Stand-in for JetpackMvvm 1.2.x LogExt (no registry serves the library): logcat helpers on String.
package me.hgj.jetpackmvvm.ext.util

import android.util.Log

const val TAG = "JetpackMvvm"

var jetpackMvvmLog = true

fun String.loge(tag: String = TAG) {
    if (jetpackMvvmLog) Log.e(tag, this)
}

fun String.logd(tag: String = TAG) {
    if (jetpackMvvmLog) Log.d(tag, this)
}
