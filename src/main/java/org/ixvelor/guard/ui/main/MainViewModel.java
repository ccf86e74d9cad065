/*
 * Declares no members, so all behavior comes from BaseViewModel.
 */
package org.ixvelor.guard.ui.main;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

public final class MainViewModel extends BaseViewModel {}
