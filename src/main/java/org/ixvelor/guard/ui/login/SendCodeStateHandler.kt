/*
 * Drives LoginFragment's send-code button from a request's state. Loading disables the button and
 * starts a countdown coroutine, Success only logs the response, and Error shows a toast, cancels
 * the countdown and restores the button. The shared Ref lets Error cancel the Job started by
 * Loading.
 */
package org.ixvelor.guard.ui.login

import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import me.hgj.jetpackmvvm.state.ResultState

import org.ixvelor.guard.R
import org.ixvelor.guard.data.model.SmsVerifyUserResponse
import me.hgj.jetpackmvvm.ext.util.logd

class SendCodeStateHandler(
    private val fragment: LoginFragment,
    private val sendCodeTimming: Ref.ObjectRef<Job?>
) : (ResultState<*>) -> Unit {
    override fun invoke(state: ResultState<*>) {
        when (state) {
            is ResultState.Loading -> {
                fragment.mDatabind.sendCodeText.isEnabled = false
                // count down one second per step before the code may be sent again
                sendCodeTimming.element = fragment.lifecycleScope.launch {
                    for (i in 1..60) {
                        delay(1000)
                        // After one second the text is reSend plus "(59)"; at i = 60 the suffix is
                        // dropped and the button is enabled again, about sixty seconds after
                        // Loading.
                        fragment.mDatabind.sendCodeText.text = fragment.resources.getString(R.string.reSend) + (if (i == 60) "" else "(${60 - i})")
                    }
                    fragment.mDatabind.sendCodeText.isEnabled = true
                }
            }
            is ResultState.Success -> {
                val response = state.data as SmsVerifyUserResponse
                response.toString().logd()
            }
            is ResultState.Error -> {
                Toast.makeText(fragment.requireContext(), state.error.errorMsg, Toast.LENGTH_SHORT).show()
                sendCodeTimming.element?.cancel()
                fragment.mDatabind.sendCodeText.isEnabled = true
                fragment.mDatabind.sendCodeText.text = fragment.resources.getString(R.string.smscodeSend)
            }
        }
    }
}
