/*
 * Sets up email login. The agreement checkbox text gets two clickable spans, and the layout binds
 * to a fragment-scoped LoginViewModel whose register and reset results are emptied. Login results
 * go to a LoginStateObserver.
 */
package org.ixvelor.guard.ui.login

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.method.LinkMovementMethod

import androidx.fragment.app.viewModels

import loginbinding.FragmentLoginByemailBinding

import org.ixvelor.guard.R
import org.ixvelor.guard.ui.ViewModelBindingFragment

class EmailLoginFragment  : ViewModelBindingFragment<LoginViewModel, FragmentLoginByemailBinding>(){

    private val viewModel: LoginViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        val spannableText = SpannableString(
            resources.getString(R.string.privacyAndAgree,
                resources.getString(R.string.agree),
                resources.getString(R.string.privacy)))

        val termsOfServiceClickableSpan = LoginAgreementSpan(this, 0)
        // Offsets are measured on the unformatted privacyAndAgree resource: the first span starts
        // five characters before its end and covers the agree text's length, so a 20-character
        // template and a 4-character agree text give the range 15 to 19.
        spannableText.setSpan(
            termsOfServiceClickableSpan,
            resources.getString(R.string.privacyAndAgree).length - 5,
            resources.getString(R.string.privacyAndAgree).length - 5+ resources.getString(R.string.agree).length,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val privacyClickableSpan = LoginAgreementSpan(this, 1)
        // The second span starts where the first ends and runs to the end of the formatted text.
        spannableText.setSpan(
            privacyClickableSpan,
            resources.getString(R.string.privacyAndAgree).length - 5 + resources.getString(R.string.agree).length,
            spannableText.length,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mDatabind.privacyCheckBox.text = spannableText
        // LinkMovementMethod is what routes taps on the checkbox text to the clickable spans.
        mDatabind.privacyCheckBox.movementMethod = LinkMovementMethod.getInstance()


    }
    override fun initData() {
        mDatabind.viewModel = viewModel

        viewModel.registerResult.value =""
        viewModel.resetResult.value =""

    }

    override fun layoutId(): Int {
        return R.layout.fragment_login_byemail
    }

    override fun createObserver() {
        viewModel.loginResult.observe(viewLifecycleOwner, LoginStateObserver(this, 0))
    }

    override fun lazyLoadData() {


    }


    companion object {
        const val DEFAULT_VALUE = 0
    }

}
