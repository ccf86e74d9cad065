/*
 * Tests parent binding and family numbers under Robolectric against an API server started once per
 * class over a temporary data.json. That file holds parent 1 with binding code ABC123 and child 7
 * with one family number. Each test starts logged in as child 7 with no family numbers. One test
 * binds and unbinds on BindParentActivity, one skips the bind prompt started after MainActivity,
 * and one lets GuardService fetch family numbers before FamilyActivity shows and dials them.
 */
package org.ixvelor.guard.ui.bind

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import org.ixvelor.guard.R
import org.ixvelor.guard.StartApp
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.data.model.ParentUserInfo
import org.ixvelor.guard.data.model.UserInfo
import org.ixvelor.guard.network.SseManager
import org.ixvelor.guard.service.GuardService
import org.ixvelor.guard.ui.family.FaceImage
import org.ixvelor.guard.ui.family.FamilyActivity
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
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

/** Binding a parent and the family numbers, through their screens, against the API server replacement. */
@RunWith(RobolectricTestRunner::class)
class BindScreenTest {
    companion object {
        private val data: File = Files.createTempDirectory("api").resolve("data.json").toFile()
        private lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun start() {
            data.writeText("""{"parents":[{"id":1,"name":"Mom","phone":"13900000000","bindingCode":"ABC123"}],
                "children":[{"userId":7,"info":"kid","guardType":0,"tokens":["t7"],
                "familyNumbers":[{"name":"grandma","phone":"13711112222"}]}]}""")
            server = startApiServer(data.toPath())
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun loggedIn() {
        UserSession.saveUser(UserInfo(7, "t7", "kid", 0, null, null))
        // Cleared before each test so the wait in familyNumbersFromServerAndDial starts from an
        // empty list.
        UserSession.familyNumbers = emptyList()
    }

    private fun open(intent: Intent): BindParentActivity =
        Robolectric.buildActivity(BindParentActivity::class.java, intent).setup().get().also { StartApp.settle() }

    private fun bind(screen: BindParentActivity, code: String) {
        screen.findViewById<EditText>(R.id.bindCode).setText(code)
        screen.findViewById<View>(R.id.bindBtn).performClick()
        StartApp.settle()
    }

    /**
     * Builds the menu the screen would show; findItem gives null when that menu has no skip item.
     */
    private fun skipItem(screen: BindParentActivity) = RoboMenu(screen).also { screen.onCreateOptionsMenu(it) }.findItem(R.id.menu_skip)

    @Test
    fun bindByCodeThenUnbind() {
        val screen = open(Intent(app, BindParentActivity::class.java))
        // Opened directly, the screen offers no skip and lists no parent yet.
        assertEquals(null, skipItem(screen))
        assertEquals(0, screen.findViewById<ListView>(R.id.listview).adapter.count)
        bind(screen, "nope")
        // A wrong code toasts bindFail followed by the server's message in brackets, and the
        // screen stays open.
        assertEquals(app.getString(R.string.bindFail) + "[unknown binding code]", ShadowToast.getTextOfLatestToast())
        assertTrue(!screen.isFinishing)
        // Lower-case abc123 still binds to ABC123, and success finishes the screen.
        bind(screen, "abc123")
        assertEquals(app.getString(R.string.bindSuccess), ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
        SseManager.close()

        // Reopening the screen lists the parent just bound.
        val again = open(Intent(app, BindParentActivity::class.java))
        val list = again.findViewById<ListView>(R.id.listview)
        assertEquals("Mom", (list.adapter.getItem(0) as ParentUserInfo).name)
        // getView with no convertView builds a fresh row, whose unbind action is clicked.
        list.adapter.getView(0, null, list).findViewById<View>(R.id.unBindAction).performClick()
        StartApp.settle()
        assertEquals(0, list.adapter.count)
        // A newly opened screen also lists no parent, so the unbinding outlasted the adapter it
        // was made in.
        assertEquals(0, open(Intent(app, BindParentActivity::class.java)).findViewById<ListView>(R.id.listview).adapter.count)
    }

    @Test
    fun promptWithoutParentCanBeSkipped() {
        PermissionHelper.writePreference(false, "permission_done")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        StartApp.settle()
        // All started intents are drained, and single() requires exactly one BindParentActivity
        // among them.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val prompt = open(started.single { it.component!!.className == BindParentActivity::class.java.name })
        // Selecting skip is handled, returning true, and finishes the prompt.
        assertTrue(prompt.onOptionsItemSelected(skipItem(prompt)))
        assertTrue(prompt.isFinishing)
    }

    @Test
    fun familyNumbersFromServerAndDial() {
        // With permission_done set, launching MainActivity queues GuardService, which is then
        // created from that intent.
        PermissionHelper.writePreference(true, "permission_done")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val service = Robolectric.buildService(GuardService::class.java, shadowOf(app).nextStartedService).create()
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 50 ms for up to 5 s; timing out does not fail here, but the row checks below
        // do.
        while (UserSession.familyNumbers.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        service.destroy()

        val family = Robolectric.buildActivity(FamilyActivity::class.java).setup().get()
        StartApp.settle()
        val list = family.findViewById<ListView>(R.id.listview)
        val row = list.adapter.getView(0, null, list)
        assertEquals("grandma", row.findViewById<TextView>(R.id.name).text.toString())
        // A recycled row redraws its avatar with the letter it is given.
        val face = row.findViewById<FaceImage>(R.id.face)
        // clearWasInvalidated resets the flag so that only the getView call below can set it.
        shadowOf(face).clearWasInvalidated()
        list.adapter.getView(0, row, list)
        assertTrue(shadowOf(face).wasInvalidated())
        // Emptied so the next started activity read is the dial intent.
        shadowOf(app).clearNextStartedActivities()
        row.findViewById<View>(R.id.callAction).performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial URI carries the seeded phone number unchanged.
        assertEquals("tel:13711112222", dial.dataString)
    }
}
