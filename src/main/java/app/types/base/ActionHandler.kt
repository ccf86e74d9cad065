/*
 * Acts as an accessibility command or a two-way binding listener. As a command, type 7 moves a
 * ViewPager2 back one page when user input is enabled. As a listener, it copies the login
 * binding's privacy checkbox state into the view model's agreementResult.
 */
package app.types.base

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.databinding.InverseBindingListener
import androidx.viewpager2.widget.ViewPager2
import loginbinding.FragmentLoginBindingImpl
import kotlin.math.max
import java.util.ArrayDeque
import java.util.HashSet
import java.util.LinkedHashMap

class ActionHandler(var type:Int, val target:Any?): AccessibilityViewCommand, InverseBindingListener {

    /**
     * Kind 6 gets a LinkedHashMap, kind 13 a HashSet and any other kind an ArrayDeque as target.
     */
    constructor(kind:Int): this(kind, if (kind == 6) LinkedHashMap<Any, Any>() else if (kind == 13) HashSet<Any>() else ArrayDeque<Any>())
    constructor(set:HashSet<*>): this(13, set)

    override fun perform(view:View, arguments: AccessibilityViewCommand.CommandArguments?):Boolean {
        when (type) {
            7-> {
                val pager = view as ViewPager2
                val targetItem = pager.currentItem-1
                if(pager.isUserInputEnabled) {
                    pager.setCurrentItem(targetItem, true)
                }
                // Reports the command as handled even when input is disabled and the page did not
                // move.
                return true
            }
        }
        return false
    }

    override fun onChange() {
        // Any other kind of target throws ClassCastException here.
        val checked = (target as FragmentLoginBindingImpl).privacyCheckBox.isChecked
        val viewModel = (target as FragmentLoginBindingImpl).viewModel
        // If the view model or agreementResult is null, the checkbox change is dropped.
        if (viewModel != null) {
            val agreementResult = viewModel.agreementResult
            if (agreementResult != null) {
                agreementResult.setValue(checked)
            }
        }
    }
}
