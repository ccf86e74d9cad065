package org.ixvelor.guard.ui.family;

import androidx.lifecycle.g0_2;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

/**
 * Only familyInfo is held here. It is created with the view model and never reassigned.
 */
public final class FamilyViewModel extends BaseViewModel {

    public final g0_2 familyInfo = new g0_2();
}
