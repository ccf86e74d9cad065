/*
 * Shows a message as a short toast using the email login fragment's context.
 */
package org.ixvelor.guard.ui.login

import android.widget.Toast

class EmailToastHandler(private val fragment: EmailLoginFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
