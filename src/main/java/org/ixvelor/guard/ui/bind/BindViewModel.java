package org.ixvelor.guard.ui.bind;

import androidx.lifecycle.g0_2;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

/**
 * The bind, unbind and parent-list results are kept in separate final fields.
 */
public final class BindViewModel extends BaseViewModel {

    public final g0_2 bindResult = new g0_2();

    public final g0_2 unbindResult = new g0_2();

    public final g0_2 parentList = new g0_2();
}
