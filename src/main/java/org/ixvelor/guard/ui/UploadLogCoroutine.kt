package org.ixvelor.guard.ui

import config.LogConfig
import h4.i_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.FileLogger
import org.ixvelor.guard.R
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.utils.OssUploader

suspend fun OtherSettingActivity.uploadLogCoroutine() {
    // Stop writing to the log file before uploading it
    FileLogger.debugEnabled = false
    FileLogger.logStream?.flush()
    FileLogger.logStream?.close()
    FileLogger.logStream = null

    OssUploader.upload(
        LogConfig.logFilePath,
        "ChildLog/",
        "${UserSession.currentUser?.userId}-${System.currentTimeMillis()}.txt",
        "text/plain"
    )

    withContext(Dispatchers.Main) {
        i_2.v(getString(R.string.uploadLogSucces))
    }
}
