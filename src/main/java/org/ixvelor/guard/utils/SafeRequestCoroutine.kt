/*
 * Runs the request block and calls onSuccess only when the response reports success with non-null
 * data. It returns the response either way and lets exceptions propagate.
 */
package org.ixvelor.guard.utils

import me.hgj.jetpackmvvm.network.BaseResponse

//--------------------------------------------------
// SAFE REQUEST COROUTINE
//--------------------------------------------------
suspend fun <T> safeRequestCoroutine(
    block: suspend () -> BaseResponse<T>,
    onSuccess: (T) -> Unit
): BaseResponse<T> {
    return block().apply {
        if (isSucces()) getResponseData()?.let { onSuccess(it) }
    }
}
