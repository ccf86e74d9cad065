/*
 * Abstract base for fragments with a view model and data binding. It supplies an empty,
 * overridable initData and final no-op loading hooks.
 */
package org.ixvelor.guard.ui

import androidx.databinding.ViewDataBinding
import me.hgj.jetpackmvvm.base.fragment.BaseVmDbFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

abstract class ViewModelBindingFragment <VM : BaseViewModel, DB : ViewDataBinding> : BaseVmDbFragment<VM, DB>() {

    override fun initData() {}

    final override fun showLoading(message: String) {}

    final override fun dismissLoading() {}
}
