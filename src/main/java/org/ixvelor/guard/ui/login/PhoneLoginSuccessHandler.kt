/*
 * After a phone login succeeds, logs the user id, starts MainActivity with false and finishes the
 * activity that hosts the fragment.
 */
package org.ixvelor.guard.ui.login

import org.ixvelor.guard.data.model.UserInfo
import org.ixvelor.guard.ui.main.MainActivity
import me.hgj.jetpackmvvm.ext.util.logd

class PhoneLoginSuccessHandler(private val fragment: LoginFragment) : (UserInfo) -> Unit {
    override fun invoke(userInfo: UserInfo) {
        "${userInfo.userId}".logd()
        MainActivity.start(fragment.requireContext(), false)
        fragment.requireActivity().finish()
    }
}
