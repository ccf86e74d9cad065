/*
 * Drives the login screens and the main screen through their views under Robolectric, against an
 * API server replacement seeded with one parent and one child bound to it. Each test starts logged
 * out. open builds LoginActivity and returns the fragment shown under its tag: the e-mail login by
 * default, the phone login in the tests that switch to zh-rCN first. After a login,
 * assertMainScreenAfter waits for the login screen to finish and builds MainActivity from the
 * intent it started. It then hands that screen on to checks of the home screen and of logout.
 */
package org.ixvelor.guard.ui

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.Fragment
import me.hgj.jetpackmvvm.state.ResultState
import org.ixvelor.guard.R
import org.ixvelor.guard.StartApp
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.data.model.SmsVerifyUserResponse
import org.ixvelor.guard.ui.login.EmailLoginFragment
import org.ixvelor.guard.ui.login.LoginActivity
import org.ixvelor.guard.ui.login.LoginFragment
import org.ixvelor.guard.ui.main.MainActivity
import org.ixvelor.guard.ui.permission.PermissionHelper
import org.ixvelor.guard.startApiServer
import org.ixvelor.stub.api.ApiServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

/** Start, both logins, the main screen and logout, as a user meets them, against the API server replacement. */
@RunWith(RobolectricTestRunner::class)
class AppFlowTest {
    companion object {
        /**
         * Written once for the class: the child who logs in by e-mail lists the parent with id 1.
         */
        private val data: File = Files.createTempDirectory("api").resolve("data.json").toFile()
        private lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun start() {
            data.writeText("""{"parents":[{"id":1,"name":"Mom","phone":"13900000000","bindingCode":"ABC123"}],
                "children":[{"userId":1,"email":"kid@example.org","passwd":"secret1","info":"kid","guardType":1,"parents":[1]}]}""")
            server = startApiServer(data.toPath())
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    @Before
    fun loggedOut() {
        // Clears the process-wide session an earlier test may have left and marks the permission
        // step done, so every test meets the app logged out.
        UserSession.currentUser = null
        UserSession.token = ""
        PermissionHelper.writePreference(true, "permission_done")
    }

    /** The binding names the boxes the other way round: smsCodeEdit and passwordEdit hold the phone and the e-mail. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> open(): Pair<LoginActivity, T> = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        .let { it to it.supportFragmentManager.findFragmentByTag("FragmentTag") as T }

    private fun assertToast(message: Int) =
        assertEquals(RuntimeEnvironment.getApplication().getString(message) + ", ", ShadowToast.getTextOfLatestToast())

    /** Server calls take longer on a busy machine: settles until done, ten seconds at most. */
    private fun settleUntil(done: () -> Boolean) {
        // Each round is one StartApp.settle, 20 steps of 50 ms, so ten rounds cap the wait near
        // ten seconds; it never fails itself, and the caller asserts.
        for (i in 0 until 10) if (!done()) StartApp.settle()
    }

    private fun assertMainScreenAfter(login: Activity): MainActivity {
        settleUntil { login.isFinishing }
        assertTrue(login.isFinishing)
        // The login screen only requests MainActivity; it is built here from that intent.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(UserSession.isLoggedIn())
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        StartApp.settle()
        return main
    }

    private fun loginByEmail(): MainActivity {
        val (activity, email) = open<EmailLoginFragment>()
        email.mDatabind.passwordEdit.setText("kid@example.org")
        email.mDatabind.emailEdit.setText("secret1")
        email.mDatabind.privacyCheckBox.isChecked = true
        email.mDatabind.loginButton.performClick()
        return assertMainScreenAfter(activity)
    }

    @Test
    fun loggedOutStartRoutesToLogin() {
        // With no session, the launcher path ends on LoginActivity.
        assertEquals(LoginActivity::class.java, StartApp.launch().last().javaClass)
    }

    @Test
    fun emailLoginShowsHomeWithParentsAndMode() {
        val main = loginByEmail()
        // Shows the parent bound to the seeded child, and the mode text for its guardType 1 as
        // strategyModeNormal.
        assertEquals("Mom", main.findViewById<TextView>(R.id.parentName).text.toString())
        assertEquals(main.getString(R.string.strategyModeNormal), main.findViewById<TextView>(R.id.guardTypeDesc).text.toString())
    }

    @Test
    fun phoneLoginInChina() {
        // Under this locale the login screen shows the phone fragment.
        RuntimeEnvironment.setQualifiers("zh-rCN")
        val (activity, phone) = open<LoginFragment>()
        phone.mDatabind.smsCodeEdit.setText("13800138000")
        phone.mDatabind.sendCodeText.performClick()
        settleUntil { phone.getViewModel().codeResult.value is ResultState.Success }
        // Once a code is sent, the send button stays disabled.
        assertTrue(!phone.mDatabind.sendCodeText.isEnabled)
        val sent = (phone.getViewModel().codeResult.value as ResultState.Success).data as SmsVerifyUserResponse
        // The code goes into phoneEdit; the server replacement returns the code it issued for the
        // id in the response.
        phone.mDatabind.phoneEdit.setText(server.issuedCode(sent.id))
        phone.mDatabind.privacyCheckBox.isChecked = true
        phone.mDatabind.loginButton.performClick()
        assertMainScreenAfter(activity)
    }

    @Test
    fun fieldChecksShowTheirMessages() {
        val email = open<EmailLoginFragment>().second.mDatabind
        // Each click meets the first failing check, in this order: empty fields, a password
        // shorter than six characters (12345), an e-mail without @, then the unticked privacy box.
        email.loginButton.performClick()
        assertToast(R.string.pleaseInputCorrectEmailAndPwd)
        email.passwordEdit.setText("kid@example.org")
        email.emailEdit.setText("12345")
        email.loginButton.performClick()
        assertToast(R.string.pwdLenError)
        email.passwordEdit.setText("kid.example.org")
        email.emailEdit.setText("123456")
        email.loginButton.performClick()
        assertToast(R.string.emailError)
        email.passwordEdit.setText("kid@example.org")
        email.loginButton.performClick()
        assertToast(R.string.pleaseAgreePrivacy)

        RuntimeEnvironment.setQualifiers("zh-rCN")
        val phone = open<LoginFragment>().second.mDatabind
        // Phone checks in order: no number, a ten-digit number, login with no code, a three-digit
        // code with that number, then a four-digit code with an eleven-digit number, which gives
        // smscodeHint.
        phone.sendCodeText.performClick()
        assertToast(R.string.pleaseInputRightPhone)
        phone.smsCodeEdit.setText("1380013800")
        phone.sendCodeText.performClick()
        assertToast(R.string.phoneNotCorrect)
        phone.loginButton.performClick()
        assertToast(R.string.pleaseInputCorrectPhoneNumber)
        phone.phoneEdit.setText("123")
        phone.loginButton.performClick()
        assertToast(R.string.phoneNumberOrSmsCodeError)
        phone.smsCodeEdit.setText("13800138000")
        phone.phoneEdit.setText("1234")
        phone.loginButton.performClick()
        assertToast(R.string.smscodeHint)
    }

    @Test
    fun logoutReturnsToLogin() {
        val main = loginByEmail()
        // The logout button is on the second page, so the pager is moved and settled before the
        // click.
        main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem = 1
        StartApp.settle()
        main.findViewById<TextView>(R.id.logout).performClick()
        // Confirming the dialog finishes the main screen, starts LoginActivity and clears the
        // session.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirmButton).performClick()
        assertTrue(main.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(!UserSession.isLoggedIn())
    }
}
