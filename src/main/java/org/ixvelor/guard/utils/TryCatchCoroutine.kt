/*
 * Runs the block and wraps its outcome in a Result, printing the stack trace of any throwable. A
 * failure is returned as the same Result that runCatching built.
 */
package org.ixvelor.guard.utils

import kotlinx.coroutines.CoroutineScope

//--------------------------------------------------
// TRY CATCH COROUTINE
//--------------------------------------------------
suspend fun <T> CoroutineScope.tryCatchCoroutine(
    block: suspend CoroutineScope.() -> T
): Result<T> = runCatching {
    block()
}.onFailure {
    it.printStackTrace()
    Result.failure<T>(it)
}
