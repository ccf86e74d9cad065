package org.ixvelor.guard.utils

/**
 * Shared constants of the app's screens.
 */
object AppConstants {
    /** The default of a flag argument that no caller sets. */
    const val defaultFlag = 0
}
