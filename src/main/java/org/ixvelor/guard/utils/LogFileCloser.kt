package org.ixvelor.guard.utils

import kotlinx.coroutines.delay
import logging.DebugLog

//--------------------------------------------------
// CLOSE LOG FILE
//--------------------------------------------------
suspend fun closeLogFile() {
    // Waits five minutes, then turns debug logging off and closes the stream.
    delay(5 * 60 * 1000L)
    DebugLog.debugEnabled = false
    DebugLog.logStream?.flush()
    DebugLog.logStream?.close()
    // With the stream null, later writeLog calls become no-ops.
    DebugLog.logStream = null
}
