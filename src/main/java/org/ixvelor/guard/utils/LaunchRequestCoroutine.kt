/*
 * Runs a network request and reports it through a ResultState LiveData. It can first post a
 * loading state, then runs the request with safeRequestCoroutine in AppScope's context. Finally it
 * posts either the parsed response or, for anything thrown, the parsed exception.
 */
package org.ixvelor.guard.utils

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.ext.util.loge
import me.hgj.jetpackmvvm.network.BaseResponse
import me.hgj.jetpackmvvm.state.ResultState
import me.hgj.jetpackmvvm.state.paresException
import me.hgj.jetpackmvvm.state.paresResult

//--------------------------------------------------
// LAUNCH REQUEST COROUTINE
//--------------------------------------------------
suspend fun <T> launchRequestCoroutine(
    isShowDialog: Boolean,
    resultState: MutableLiveData<ResultState<T>>,
    loadingMessage: String,
    block: suspend () -> BaseResponse<T>,
    onSuccess: (T) -> Unit
) {
    runCatching {
        if (isShowDialog)
            // This sets value directly, so the call must come from the main thread.
            resultState.value = ResultState.onAppLoading(loadingMessage)
        withContext(AppScope.scope.coroutineContext) {
            safeRequestCoroutine(
                block = block,
                onSuccess = onSuccess
            )
        }
    }.onSuccess {
        // paresResult gets the whole response, successful or not. onSuccess has already run only
        // for successful responses that carried data.
        resultState.paresResult(it)
    }.onFailure {
        it.message?.loge()
        it.printStackTrace()
        resultState.paresException(it)
    }
}
