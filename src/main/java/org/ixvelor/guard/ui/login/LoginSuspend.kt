/*
 * Sends the SMS-verified login request for a child-role account, pairing the account and
 * resetResult with the ID from the send-code response.
 */
package org.ixvelor.guard.ui.login

import enums.UserRole
import me.hgj.jetpackmvvm.state.ResultState
import org.ixvelor.guard.data.model.SmsVerifyUser
import org.ixvelor.guard.data.model.SmsVerifyUserResponse
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.network.NetworkApi

/**
 * 登录
 */
suspend fun LoginViewModel.login() = run {
    val account = registerResult.value!!
    // Throws unless codeResult already holds a ResultState.Success carrying a
    // SmsVerifyUserResponse.
    val smsResponse = (codeResult.value!! as ResultState.Success).data as SmsVerifyUserResponse
    NetworkApi.apiService.login(
        SmsVerifyUser(account,
            UserRole.CHILD.value,
            UserSession.getDeviceId(), smsResponse.id, resetResult.value!!,
        )
    )
}
