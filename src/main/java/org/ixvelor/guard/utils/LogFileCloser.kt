/*
 * After a five-minute suspension, turns off debug logging, then flushes, closes and clears the
 * shared log stream that writeLog uses.
 */
package org.ixvelor.guard.utils

import kotlinx.coroutines.delay
import app.zenletra.IfaaCommonUtils

//--------------------------------------------------
// CLOSE LOG FILE
//--------------------------------------------------
suspend fun closeLogFile() {
    // If the coroutine is cancelled during this wait, logging stays on.
    delay(5 * 60 * 1000L)
    IfaaCommonUtils.debugEnabled = false
    IfaaCommonUtils.logStream?.flush()
    IfaaCommonUtils.logStream?.close()
    IfaaCommonUtils.logStream = null
}
