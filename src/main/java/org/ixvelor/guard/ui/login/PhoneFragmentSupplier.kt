/*
 * Returns the fragment it was constructed with, the same instance on every call.
 */
package org.ixvelor.guard.ui.login

import androidx.fragment.app.Fragment

class PhoneFragmentSupplier(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke() = thisViewModels
}
