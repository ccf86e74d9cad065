/*
 * Runs fetchUserInfo under AppScope's coroutine context, suspending the caller until it finishes.
 */
package org.ixvelor.guard.ui.main

import kotlinx.coroutines.withContext
import org.ixvelor.guard.utils.AppScope

suspend fun loadUserInfo() {
    withContext(AppScope.scope.coroutineContext) {
        fetchUserInfo()
    }
}
