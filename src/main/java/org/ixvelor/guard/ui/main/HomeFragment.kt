/*
 * Shows the home screen: three buttons pass clicks to MainActionClickListener with indexes 0 to 2,
 * and a card shows bound parents and the guard mode from UserSession. The card is filled once on
 * view creation and again on each userChanged emission. A false from ErrorReporter.stateLiveData
 * closes the activity and reopens the main screen.
 */
package org.ixvelor.guard.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.ixvelor.guard.R
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.ui.BaseFragment
import org.ixvelor.guard.ui.main.MainActionClickListener
import org.ixvelor.guard.utils.ErrorReporter
import util.dpToPx

/**
 * 主页
 */
class HomeFragment: BaseFragment() {

    private val homeViewModel: MainViewModel by viewModels()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return  inflater.inflate(R.layout.fragment_home, container, false).apply {
            findViewById<TextView>(R.id.btn1).setOnClickListener(MainActionClickListener(this@HomeFragment,0))
            findViewById<TextView>(R.id.btn2).setOnClickListener(MainActionClickListener(this@HomeFragment,1))
            findViewById<View>(R.id.parentInfo).setOnClickListener(MainActionClickListener(this@HomeFragment,2))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner so the observer goes away with the view; a false value
        // tears down this activity and starts a fresh MainActivity.
        ErrorReporter.stateLiveData.observe(viewLifecycleOwner) { result ->
            if(!result) {
                requireActivity().finish()
                MainActivity.start(requireContext(), true)
            }
        }
        // Runs in the view model's scope, so the load outlives view recreation and is cancelled
        // only when the view model is cleared.
        homeViewModel.viewModelScope.launch() {
            loadUserInfo()
        }
        // Filled once now so the card is populated even before userChanged emits.
        updateGuardInfo()
        UserSession.userChanged.observe(viewLifecycleOwner) { user ->
            updateGuardInfo()
        }
    }

    /**
     * 更新守护信息
     */
    fun updateGuardInfo() {
        // 父母联系方式
        val parentPhoto = requireView().findViewById<ImageView>(R.id.face)
        val parentName = requireView().findViewById<TextView>(R.id.parentName)
        val bindedParent = UserSession.currentUser?.bindedParent
        // For a null or empty list, the photo is hidden and placeholder text is shown instead of
        // names.
        val phones: String = if (bindedParent.isNullOrEmpty()) {
            parentPhoto.visibility = View.GONE
            getString(R.string.noBindedParennt)
        } else {
            parentPhoto.visibility = View.VISIBLE
            val resId = bindedParent.map {parentUserInfo ->
                when(parentUserInfo.id % 4) {
                    0 -> R.drawable.parent0
                    1 -> R.drawable.parent1
                    2 -> R.drawable.parent2
                    else -> R.drawable.parent3
                }
            }
            parentPhoto.setImageDrawable(StackedAvatarDrawable(requireContext(), resId.toList(), dpToPx(requireContext(),40).toInt()))
            val params = parentPhoto.layoutParams
            val count = bindedParent.size
            // Each extra parent widens the view by 10dp for the stacked avatars, so three parents
            // give 40 + 2 × 10 = 60dp.
            params.width = dpToPx(requireContext(), 40 + (count - 1) * 10).toInt()
            bindedParent.joinToString(",") {
                it.name
            }
        }
        parentName.text = phones
        val guardTypeTextView = requireView().findViewById<TextView>(R.id.guardTypeDesc)
        val guardTypeIcon = requireView().findViewById<ImageView>(R.id.guardTypeIcon)
        // The checks run strict, temp, free in that order, and the first match wins; a null user
        // falls through to the uncontrolled text.
        val guardTypeDesc = when {
            UserSession.currentUser?.isGuardStrict() == true -> R.string.strategyModeNormal
            UserSession.currentUser?.isGuardTemp() == true-> R.string.strategyModeTemp
            UserSession.currentUser?.isGuardFree() == true-> R.string.strategyModeFree
            else -> R.string.strategyModeUncontrol
        }
        guardTypeTextView.text = getString(guardTypeDesc)
        // Uses the same order as the text, so the icon and the description always name the same
        // mode.
        val guardTypeIconDesc = when {
            UserSession.currentUser?.isGuardStrict() == true -> R.drawable.strategy_guard
            UserSession.currentUser?.isGuardTemp() == true-> R.drawable.strategy_tmp
            UserSession.currentUser?.isGuardFree() == true-> R.drawable.strategy_free
            else -> R.drawable.strategy_stop
        }
        guardTypeIcon.setImageResource(guardTypeIconDesc)
    }
}
