/*
 * Appends one line stamped to the second to the shared log stream. Nothing is written while the
 * stream is null, as after closeLogFile.
 */
package org.ixvelor.guard.utils

import app.zenletra.IfaaCommonUtils
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

//--------------------------------------------------
// WRITE LOG
//--------------------------------------------------
suspend fun writeLog(log: String)  {
    IfaaCommonUtils.logStream?.write(
        "${LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))} $log\n".toByteArray()
    )
}
