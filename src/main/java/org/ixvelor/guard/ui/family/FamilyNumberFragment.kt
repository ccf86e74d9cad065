/*
 * Lists the family numbers held by UserSession. lazyLoadData hands request a block that wraps them
 * in an ApiResponse with code 200. The resulting state lands in familyInfo, and the observer from
 * createObserver toasts on loading, on error or on an empty list, and otherwise installs a new
 * adapter.
 */
package org.ixvelor.guard.ui.family

import android.os.Bundle
import android.widget.Toast

import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.ext.util.logd
import me.hgj.jetpackmvvm.state.ResultState

import org.ixvelor.guard.R
import org.ixvelor.guard.data.CallbackAdapter
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.data.model.FamilyNumber
import org.ixvelor.guard.network.ApiResponse
import org.ixvelor.guard.ui.ViewModelBindingFragment
import org.ixvelor.guard.utils.ToastUtils
import loginbinding.FragmentFamilyNumberBinding

class FamilyNumberFragment : ViewModelBindingFragment<FamilyViewModel,FragmentFamilyNumberBinding>(){
    override fun layoutId(): Int = R.layout.fragment_familynumber

    override fun createObserver() {
        mViewModel.familyInfo.observe(viewLifecycleOwner, CallbackAdapter({ resultState ->
            when (resultState) {
                is ResultState.Loading -> {
                    ToastUtils.show(resources.getString(R.string.loading))
                }
                is ResultState.Error -> {
                    // The toast reads the load-failure text followed by the error message in
                    // square brackets.
                    Toast.makeText(requireContext(), getString(R.string.loadFail)+ "["+resultState.error.errorMsg+"]", Toast.LENGTH_SHORT).show()
                }
                is ResultState.Success<*> -> {
                    val result = resultState.data as List<FamilyNumber>
                    // A fresh adapter on each success replaces whatever rows the list showed
                    // before.
                    val adapter = FamilyNumberAdapter(result)
                    mDatabind.listView.adapter = adapter
                    result.toString().logd()
                    if(adapter.isEmpty){
                        ToastUtils.show(resources.getString(R.string.noData))
                    }
                }
            }
        }, 2))
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun lazyLoadData() {
        // No network call is made here; the block just returns the session's familyNumbers as a
        // success response.
        mViewModel.request({
            val token = UserSession.token
            ApiResponse(200, "success", UserSession.familyNumbers)
        }, mViewModel.familyInfo)
    }


}
