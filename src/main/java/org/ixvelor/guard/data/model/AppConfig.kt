package org.ixvelor.guard.data.model

import base.BaseModel

/**
 * The server's app config: the newest child app version, the lowest version still supported, and the release notes.
 */
data class AppConfig(
    val childVersion: Int,
    val childMiniVersion: Int,
    val childNewVersionInfo: String,
) : BaseModel {
    fun hasNewVersion() = childVersion > VERSION_CODE

    companion object {
        /** This build's version code, the number after the slash in the settings label "1.3.0/7". */
        const val VERSION_CODE = 7
    }
}
