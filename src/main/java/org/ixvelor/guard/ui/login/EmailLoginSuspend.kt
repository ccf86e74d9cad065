/*
 * Sends the email login request for a child-role account, using the view model's registerResult
 * and resetResult values plus this device's ID.
 */
package org.ixvelor.guard.ui.login

import enums.UserRole
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.data.model.SmsVerifyUserByEmail
import org.ixvelor.guard.network.NetworkApi

suspend fun LoginViewModel.loginByEmail() = run {
    val account = registerResult.value!!
    NetworkApi.apiService.loginByEmail(
        SmsVerifyUserByEmail(account, UserRole.CHILD.value,
            UserSession.getDeviceId(), resetResult.value!!)
    )
}
