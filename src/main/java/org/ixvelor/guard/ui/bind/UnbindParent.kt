package org.ixvelor.guard.ui.bind

import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState
import org.ixvelor.guard.R
import org.ixvelor.guard.network.NetworkApi

/**
 * Unbinds the parent with this binding code. Once the server agrees, the parent leaves the shown
 * list, so the unbind observer only has to refresh the adapter.
 */
fun BindViewModel.unbindParent(bindingCode: String) {
    request({
        NetworkApi.apiService.unbindParent(bindingCode).also { response ->
            val parents = (parentList.value as? ResultState.Success)?.data
            if (response.isSucces() && parents is MutableList) {
                parents.removeAll { it.bindingCode == bindingCode }
            }
        }
    }, unbindResult, true, appContext.getString(R.string.unbinding))
}
