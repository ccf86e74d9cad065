/*
 * Holds the LiveData results of binding, unbinding and fetching the bound parent list, each
 * wrapped in a ResultState that observers parse.
 */
package org.ixvelor.guard.ui.bind;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;
import me.hgj.jetpackmvvm.state.ResultState;

import org.ixvelor.guard.data.model.ParentUserInfo;

public final class BindViewModel extends BaseViewModel {

    /**
     * Both the bind and unbind results carry a Boolean ResultState.
     */
    public final MutableLiveData<ResultState<Boolean>> bindResult = new MutableLiveData<>();

    public final MutableLiveData<ResultState<Boolean>> unbindResult = new MutableLiveData<>();

    public final MutableLiveData<ResultState<List<ParentUserInfo>>> parentList = new MutableLiveData<>();
}
