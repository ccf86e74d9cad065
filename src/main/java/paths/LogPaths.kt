package paths

import storage.StoragePaths

/**
 * The debug log file: written while the debug log is on (IfaaCommonUtils.logWithTag), uploaded from
 * the other settings.
 */
object LogPaths {
    @JvmField
    val logFile = "${StoragePaths.primaryDir}/debug.log"
}
