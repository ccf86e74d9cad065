/*
 * Fetches the current user's info and saves it to UserSession on success. A non-success response
 * is logged and its code reported. Exceptions thrown by the request are caught and printed, not
 * rethrown.
 */
package org.ixvelor.guard.ui.main

import app.zenletra.IfaaCommonUtils
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.network.NetworkApi
import org.ixvelor.guard.utils.ErrorReporter

suspend fun fetchUserInfo() {
    runCatching {
        NetworkApi.apiService.getMyUserInfo()
    }.onSuccess { response ->
        if (response.isSucces()) {
            UserSession.saveUser(response.data)
        } else {
            IfaaCommonUtils.logWithTag("getMyUserInfo fail", "JetpackMvvm")
            ErrorReporter.report(response.code)
        }
    }.onFailure {
        it.printStackTrace()
    }
}
