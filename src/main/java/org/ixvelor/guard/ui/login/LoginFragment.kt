/*
 * Login and registration screen: it binds LoginViewModel into the layout, observes the login and
 * send-code results, and builds the clickable agreement and privacy text. initData must run before
 * any of the request extensions, since it gives registerResult and resetResult the non-null values
 * those extensions read with !!.
 */
package org.ixvelor.guard.ui.login

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import loginbinding.FragmentLoginBinding
import org.ixvelor.guard.R
import org.ixvelor.guard.ui.ViewModelBindingFragment

/**
 * 登录===注册界面
 */
class LoginFragment : ViewModelBindingFragment<LoginViewModel, FragmentLoginBinding>() {
    
    private val loginViewModel: LoginViewModel by viewModels()

    fun getViewModel(): LoginViewModel {
        return loginViewModel
    }

    override fun createObserver() {
        // 登录结果监听
        val liveData = getViewModel().loginResult
        val owner = viewLifecycleOwner
        val stateHandler = LoginStateObserver(this, 1)
        // Tied to viewLifecycleOwner so observers are dropped with the view and are not stacked
        // again when the view is recreated.
        liveData.observe(owner, stateHandler)
        // 短信结果监听
        val sendCodeTimming = Ref.ObjectRef<Job?>()
        val smsData = getViewModel().codeResult
        val smsOwner = viewLifecycleOwner
        val smsHandler = SendCodeStateHandler(this, sendCodeTimming)
        smsData.observe(smsOwner, Observer(smsHandler))
    }

    override fun initData() {
        val databinding = mDatabind
        val viewModel = getViewModel()
        databinding.viewModel = viewModel
        // 初始化部分返回结果
        getViewModel().registerResult.value = ""
        getViewModel().resetResult.value = ""
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 隐私政策
        val rawString = mDatabind.privacyCheckBox
        val agreeSpan = SpannableString(getString(R.string.privacyAndAgree, getString(R.string.agree), getString(R.string.privacy)))
        val agreeClickSpan = LoginPrivacySpan(this, 0)
        // Offsets come from the length of the unformatted template: with a template length of 20
        // and an agree length of 4, the agree span runs from 15 up to 19 and the privacy span from
        // 19 to the end.
        agreeSpan.setSpan(
            agreeClickSpan,
            getString(R.string.privacyAndAgree).length - 5,
            getString(R.string.privacyAndAgree).length - 5 + getString(R.string.agree).length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val PrivacySpan = LoginPrivacySpan(this, 1)
        agreeSpan.setSpan(
            PrivacySpan,
            (getString(R.string.privacyAndAgree).length - 5 + getString(R.string.agree).length),
            agreeSpan.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        rawString.setText(agreeSpan)
        // Without LinkMovementMethod the TextView does not deliver clicks to the spans.
        mDatabind.privacyCheckBox.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_login
    }

    override fun lazyLoadData() {

    }

}
