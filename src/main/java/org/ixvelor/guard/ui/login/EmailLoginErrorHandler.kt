/*
 * Reports a failed email login as a short toast of the error message and log joined by a comma,
 * then logs the message.
 */
package org.ixvelor.guard.ui.login

import android.widget.Toast

import me.hgj.jetpackmvvm.network.AppException
import me.hgj.jetpackmvvm.ext.util.logd

class EmailLoginErrorHandler(private val fragment: EmailLoginFragment) : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        Toast.makeText(fragment.requireContext(), "${error.errorMsg}, ${error.errorLog}", Toast.LENGTH_SHORT).show()
        error.errorMsg.logd()
    }
}
