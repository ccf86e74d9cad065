/*
 * Asks the server to send a verification SMS for the account in registerResult, tagged with the
 * child role and this device's ID.
 */
package org.ixvelor.guard.ui.login

import enums.UserRole
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.data.model.SmsVerifyUser
import org.ixvelor.guard.network.NetworkApi

/**
 * 发送短信通知
 */
suspend fun LoginViewModel.sendSms() = run {
    val account = registerResult.value!!
    NetworkApi.apiService.sendSMS(
        SmsVerifyUser(
            account, UserRole.CHILD.value,
            UserSession.getDeviceId()
        )
    )
}
