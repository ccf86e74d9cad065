/*
 * Exposes the family-number list request as a single LiveData of ResultState for the family screen
 * to observe.
 */
package org.ixvelor.guard.ui.family;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;
import me.hgj.jetpackmvvm.state.ResultState;

import org.ixvelor.guard.data.model.FamilyNumber;

public final class FamilyViewModel extends BaseViewModel {

    public final MutableLiveData<ResultState<List<FamilyNumber>>> familyInfo = new MutableLiveData<>();
}
