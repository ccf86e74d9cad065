/*
 * Calls the owner producer anew on each invocation and returns that owner's ViewModelStore.
 */
package org.ixvelor.guard.ui.login

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class PhoneViewModelStoreSupplier(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
