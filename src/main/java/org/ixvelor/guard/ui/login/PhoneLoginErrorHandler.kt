/*
 * Reports a failed phone login as a short toast of the error message and log joined by a comma,
 * then logs the message.
 */
package org.ixvelor.guard.ui.login

import android.widget.Toast

import me.hgj.jetpackmvvm.network.AppException
import me.hgj.jetpackmvvm.ext.util.logd

class PhoneLoginErrorHandler(private val fragment: LoginFragment) : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        Toast.makeText(fragment.requireContext(), "${error.errorMsg}, ${error.errorLog}", Toast.LENGTH_SHORT).show()
        error.errorMsg.logd()
    }
}
