/*
 * Suspending extension on OtherSettingActivity that turns off debug logging and closes the log
 * stream. It then uploads the log file under the ChildLog/ prefix and shows a toast on the main
 * thread.
 */
package org.ixvelor.guard.ui

import app.zenletra.IfaaCommonUtils
import paths.LogPaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.ixvelor.guard.R
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.utils.OssUploader
import org.ixvelor.guard.utils.ToastUtils

suspend fun OtherSettingActivity.uploadLogCoroutine() {
    // Stop writing to the log file before uploading it
    IfaaCommonUtils.debugEnabled = false
    IfaaCommonUtils.logStream?.flush()
    IfaaCommonUtils.logStream?.close()
    IfaaCommonUtils.logStream = null

    // The file name joins the user id and the current milliseconds. With no current user, the id
    // part reads as null.
    OssUploader.uploadFile(
        LogPaths.logFile,
        "ChildLog/",
        "${UserSession.currentUser?.userId}-${System.currentTimeMillis()}.txt",
        "text/plain"
    )

    withContext(Dispatchers.Main) {
        ToastUtils.show(getString(R.string.uploadLogSucces))
    }
}
