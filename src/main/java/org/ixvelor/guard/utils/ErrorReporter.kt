package org.ixvelor.guard.utils

import androidx.lifecycle.MutableLiveData
import app.zenletra.IfaaCommonUtils
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.ui.permission.PermissionHelper

/**
 * The session state the home screen watches: true when a user was saved, false when the server refused the session,
 * which restarts the app into login.
 */
object ErrorReporter {
    /** The server's answer to a request with a token it does not know. */
    const val CODE_TOKEN_INVALID = 401

    @JvmField
    val stateLiveData = MutableLiveData<Boolean>()

    /** Handles the failing code of getMyUserInfo: an unknown token ends the session. */
    @JvmStatic
    fun report(code: Int) {
        IfaaCommonUtils.logWithTag("request failed with code $code", "ErrorReporter")
        if (code == CODE_TOKEN_INVALID) {
            UserSession.currentUser = null
            UserSession.token = ""
            PermissionHelper.writePreference("", "user")
            PermissionHelper.writePreference("", "user_token")
            stateLiveData.postValue(false)
        }
    }
}
