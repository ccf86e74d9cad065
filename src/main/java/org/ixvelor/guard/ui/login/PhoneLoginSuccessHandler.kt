package org.ixvelor.guard.ui.login

import org.ixvelor.guard.data.model.UserInfo
import org.ixvelor.guard.ui.main.MainActivity

class PhoneLoginSuccessHandler(private val fragment: LoginFragment) : (UserInfo) -> Unit {
    override fun invoke(userInfo: UserInfo) {
        s1.f_2.l("${userInfo.userId}")
        MainActivity.start(fragment.requireContext(), false)
        fragment.requireActivity().finish()
    }
}
