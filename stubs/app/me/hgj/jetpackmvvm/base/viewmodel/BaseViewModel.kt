// Stand-in for JetpackMvvm 1.2.x BaseViewModel (no registry serves the library): the base of the app's view models.
package me.hgj.jetpackmvvm.base.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
