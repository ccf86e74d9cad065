package org.ixvelor.guard.ui.login

import org.ixvelor.guard.data.model.UserInfo
import org.ixvelor.guard.ui.main.MainActivity

class EmailLoginSuccessHandler(private val fragment: EmailLoginFragment) : (UserInfo) -> Unit {
    /**
     * Login succeeded. Open the main screen and finish this activity so back does not return to
     * login.
     */
    override fun invoke(userInfo: UserInfo) {
        s1.f_2.l("${userInfo.userId}")

        MainActivity.start(fragment.requireContext(), false)
        fragment.requireActivity().finish()
    }
}
