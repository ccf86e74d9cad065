/*
 * Tests the settings screens under Robolectric against an API server started once per class over a
 * temporary data.json that seeds parent 1 and child 7. The wizard test walks PermissionActivity
 * page by page and answers each system request through the activity-result path. It then checks
 * permission_done, LoadingActivity and MainActivity. The log test clicks through
 * OtherSettingActivity and reads the file the server stores next to data.json.
 */
package org.ixvelor.guard.ui

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import app.zenletra.IfaaCommonUtils
import org.ixvelor.guard.R
import org.ixvelor.guard.StartApp
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.data.model.UserInfo
import org.ixvelor.guard.ui.main.LoadingActivity
import org.ixvelor.guard.ui.main.MainActivity
import org.ixvelor.guard.ui.permission.PermissionActivity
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

/** The permission wizard after login and the debug log upload of the other settings, against the API server replacement. */
@RunWith(RobolectricTestRunner::class)
class SettingScreensTest {
    companion object {
        /**
         * Each run gets a fresh temporary directory, and uploads are later looked for under
         * oss/ChildLog beside data.json.
         */
        private val data: File = Files.createTempDirectory("api").resolve("data.json").toFile()
        private lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun start() {
            data.writeText("""{"parents":[{"id":1,"name":"Mom","phone":"13900000000","bindingCode":"ABC123"}],
                "children":[{"userId":7,"info":"kid","guardType":0,"tokens":["t7"],"parents":[1]}]}""")
            server = startApiServer(data.toPath())
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test; 7 and t7 match the seeded child's userId and token.
     */
    @Before
    fun loggedIn() = UserSession.saveUser(UserInfo(7, "t7", "kid", 0, null, null))

    /** Answers the permission request the wizard made last, as the system does; returns the permission asked for. */
    private fun answer(wizard: PermissionActivity, granted: Boolean): String {
        val request = shadowOf(wizard).lastRequestedPermission
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The answer is delivered under the requestPermissions who-tag with the platform's extra
        // keys, so Activity routes it to onRequestPermissionsResult; the one result matches the
        // single permission asked.
        shadowOf(wizard).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))
        shadowOf(Looper.getMainLooper()).idle()
        // single() throws if one request named several permissions.
        return request.requestedPermissions.single()
    }

    @Test
    fun wizardAsksEachPermissionThenGoesOnToMain() {
        PermissionHelper.writePreference(false, "permission_done")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        StartApp.settle()
        // Drains started intents until null; if no PermissionActivity is among them, first throws
        // NoSuchElementException.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component!!.className == PermissionActivity::class.java.name }
        val wizard = Robolectric.buildActivity(PermissionActivity::class.java, intent).setup().get()
        // The button is looked up anew on each call, as the resumed fragment changes with the
        // pager page.
        fun grantButton() = wizard.supportFragmentManager.fragments.single { it.isResumed }.requireView().findViewById<View>(R.id.grantBtn)
        fun askFromDialog() {
            grantButton().performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        askFromDialog()
        // Denying fine location keeps the pager on page 0, so the next click asks again.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, answer(wizard, false))
        assertEquals(0, wizard.viewPager.currentItem)
        askFromDialog()
        answer(wizard, true)
        // Granting the repeated request moves the wizard on to the notification page.
        assertEquals(wizard.getString(R.string.notificationPermission), wizard.title.toString())
        askFromDialog()
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, answer(wizard, true))
        askFromDialog()
        assertEquals(Manifest.permission.RECEIVE_BOOT_COMPLETED, answer(wizard, true))
        // The last page asks without a dialog: three phone permissions, one request each, answered
        // in turn by the three answer() calls in List.
        grantButton().performClick()
        assertEquals(listOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG),
            List(3) { answer(wizard, true) })

        assertTrue(PermissionHelper.readPreference(false, "permission_done") as Boolean)
        assertTrue(wizard.isFinishing)
        assertEquals(LoadingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        shadowOf(app).clearNextStartedActivities()
        // With permission_done now true, StartApp.launch must end in MainActivity.
        assertEquals(MainActivity::class.java, StartApp.launch().last().javaClass)
    }

    @Test
    fun debugLogUploadArrivesAtServer() {
        val screen = Robolectric.buildActivity(OtherSettingActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.btn6).performClick()
        StartApp.settle()
        screen.findViewById<View>(R.id.btn66).performClick()
        // Polls for up to 5 s, settling on each pass; a timeout does not fail here, so a lost
        // upload shows up in the file checks below.
        val deadline = System.currentTimeMillis() + 5000
        while (ShadowToast.getTextOfLatestToast() != screen.getString(R.string.uploadLogSucces) && System.currentTimeMillis() < deadline) StartApp.settle()
        IfaaCommonUtils.scope?.cancel()
        // listFiles() is null if the folder is missing, and single() needs exactly one upload.
        val upload = File(data.parentFile, "oss/ChildLog").listFiles()!!.single()
        // The file is named after the session's user id 7.
        assertTrue(upload.name.startsWith("7-"))
        assertTrue(upload.readText().contains("openDebugLog"))
    }
}
