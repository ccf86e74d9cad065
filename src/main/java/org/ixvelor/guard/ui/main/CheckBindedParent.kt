/*
 * Opens the bind-parent screen, passing true, when the bound-parent request succeeds but returns
 * no data.
 */
package org.ixvelor.guard.ui.main

import org.ixvelor.guard.network.NetworkApi
import org.ixvelor.guard.ui.bind.BindParentActivity

suspend fun checkBindedParent(activity: MainActivity) {
    val response = NetworkApi.apiService.getBindedParent()
    if (response.isSucces() && response.responseData.isEmpty()) {
        // Only show on success and empty response
        BindParentActivity.showBindParent(activity, true)
    }
}
