package org.ixvelor.guard.utils

import androidx.lifecycle.ServiceFactory
import kotlinx.coroutines.CoroutineScope

/**
 * The app-wide coroutine scopes: scope runs on a pool of one thread a CPU, lazyScope (made on first use) on a pool
 * twice that size, for long waits such as the log closer.
 */
object AppScope {
    @JvmField
    val scope = ServiceFactory.ScopeProvider() as CoroutineScope

    @JvmField
    val lazyScope: Lazy<CoroutineScope> = lazy { ServiceFactory.LazyScopeProvider() as CoroutineScope }
}
