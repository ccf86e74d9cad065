/*
 * Shows a message as a short toast using the phone login fragment's context.
 */
package org.ixvelor.guard.ui.login

import android.widget.Toast

class PhoneToastHandler(private val fragment: LoginFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
