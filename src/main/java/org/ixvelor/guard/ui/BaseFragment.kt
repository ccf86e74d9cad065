/*
 * Open, empty Fragment subclass that WebViewFragment extends as its parent.
 */
package org.ixvelor.guard.ui

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment()
