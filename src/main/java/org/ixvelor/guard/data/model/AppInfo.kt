package org.ixvelor.guard.data.model

import android.graphics.Bitmap
import base.BaseModel

/**
 * An installed app as reported to the server; the icon stays on the device (Gson skips transient fields).
 */
data class AppInfo(
    val packageName: String,
    val appName: String,
    @Transient val icon: Bitmap?,
) : BaseModel
