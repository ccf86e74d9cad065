/*
 * On email login success, logs the user id, starts MainActivity with false and finishes the host
 * activity, so login leaves the back stack.
 */
package org.ixvelor.guard.ui.login

import org.ixvelor.guard.data.model.UserInfo
import org.ixvelor.guard.ui.main.MainActivity
import me.hgj.jetpackmvvm.ext.util.logd

class EmailLoginSuccessHandler(private val fragment: EmailLoginFragment) : (UserInfo) -> Unit {
    override fun invoke(userInfo: UserInfo) {
        "${userInfo.userId}".logd()

        MainActivity.start(fragment.requireContext(), false)
        fragment.requireActivity().finish()
    }
}
