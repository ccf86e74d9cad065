/*
 * Wraps the block's value or thrown error in a Result, printing the stack trace of any failure.
 * The failed Result is returned as runCatching made it.
 */
package org.ixvelor.guard.utils

import kotlinx.coroutines.CoroutineScope

//--------------------------------------------------
// TRY CATCH SUSPEND
//--------------------------------------------------
suspend fun <T> CoroutineScope.tryCatchSuspend(
    block: suspend CoroutineScope.() -> T
): Result<T> = runCatching {
    block()
}.onFailure {
    it.printStackTrace()
    Result.failure<T>(it)
}
