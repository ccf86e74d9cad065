package org.ixvelor.guard.ui.login

import android.widget.Toast

import me.hgj.jetpackmvvm.network.AppException

class PhoneLoginErrorHandler(private val fragment: LoginFragment) : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        Toast.makeText(fragment.requireContext(), "${error.errorMsg}, ${error.errorLog}", Toast.LENGTH_SHORT).show()
        s1.f_2.l(error.errorMsg)
    }
}
