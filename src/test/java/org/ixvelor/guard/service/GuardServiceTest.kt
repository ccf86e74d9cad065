/*
 * Runs GuardService as the app starts it and checks what it does when the app in front changes,
 * plus the daily reconciliation against the system's usage stats. The companion seeds a child
 * whose guard forbids one package and starts the API server. The first test logs in by e-mail,
 * lets MainActivity start the service, feeds ACTIVITY_RESUMED events to the shadow
 * UsageStatsManager, and follows the activities started, the sessions stored in the database and
 * the report that lands in the server's data file. Timing mixes the main looper's clock, advanced
 * by hand, with real sleeps, because AppUsageTracker also runs work on its own handler.
 */
package org.ixvelor.guard.service

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import enums.UserRole
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.ixvelor.guard.R
import org.ixvelor.guard.StartApp
import org.ixvelor.guard.data.AppUsageTracker
import org.ixvelor.guard.data.reconcileDailyUsage
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.data.model.UsageRecord
import org.ixvelor.guard.data.model.SmsVerifyUserByEmail
import org.ixvelor.guard.network.NetworkApi
import org.ixvelor.guard.repo.AppDatabaseHolder
import org.ixvelor.guard.repo.insertRecordAndMerge
import org.ixvelor.guard.ui.BlockActivity
import org.ixvelor.guard.ui.main.MainActivity
import org.ixvelor.guard.ui.permission.PermissionHelper
import org.ixvelor.guard.startApiServer
import org.ixvelor.stub.api.ApiServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId

/** The guard as the program joins it: started by the main screen, it follows the app in front and blocks, records and reports. */
@RunWith(RobolectricTestRunner::class)
class GuardServiceTest {
    companion object {
        /**
         * The server writes uploaded reports into this file, which the first test reads back.
         */
        private val data: File = Files.createTempDirectory("api").resolve("data.json").toFile()
        private lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun start() {
            // guardType 1 with a guard forbidding com.game, so that package is blocked once it
            // comes to front.
            data.writeText("""{"children":[{"userId":1,"email":"kid@example.org","passwd":"secret1","info":"kid","guardType":1,
                "strategies":{"guard":{"forbid_list":["com.game"],"allow_list":[],"total_duration":0,"schemes":{}}}}]}""")
            server = startApiServer(data.toPath())
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Takes every activity start recorded so far, so each call sees only the starts since the
     * previous one.
     */
    private fun startedActivities() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /** Waits (in real time, as the tracker's threads run) until the condition holds. */
    private fun await(condition: () -> Boolean) {
        // Ten seconds of real time; on timeout it returns quietly and leaves the failure to the
        // assertion that follows.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(100)
    }

    /** An app comes to front as the system reports it; the tracker's next poll (every second) sees it. */
    private fun bringToFront(packageName: String) {
        // The tracker reads the front app from this shadow's events; the short sleep keeps the
        // next event's timestamp after this one.
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.ACTIVITY_RESUMED)
        Thread.sleep(10)
        // Advancing the main looper one second runs the poll that is due, then the tracker's own
        // looper is drained of what it was given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shadowOf(AppUsageTracker.handler.looper).idle()
    }

    @Test
    fun forbiddenAppBlockedAndSessionsRecordedAndReported() {
        val login = runBlocking {
            NetworkApi.apiService.loginByEmail(SmsVerifyUserByEmail("kid@example.org", UserRole.CHILD.value, UserSession.getDeviceId(), "secret1"))
        }
        UserSession.saveUser(login.data)
        PermissionHelper.writePreference(true, "permission_done")
        // An installed app whose icon has no size of its own is listed all the same.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.game"
            applicationInfo = ApplicationInfo().apply { packageName = "com.game"; nonLocalizedLabel = "Game" }
        })
        shadowOf(app.packageManager).setUnbadgedApplicationIcon("com.game", ColorDrawable(Color.RED))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Robolectric only records MainActivity's start of GuardService; the service is built by
        // hand from that intent.
        val started = shadowOf(app).nextStartedService
        assertEquals(GuardService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(GuardService::class.java, started).create().startCommand(0, 1)
        // Lets the service start up, then drops the activities started so far, so the checks below
        // see only those caused by the front app changes.
        StartApp.settle()
        startedActivities()

        bringToFront("com.allowed")
        // An app on neither list starts nothing.
        assertEquals(listOf<String>(), startedActivities().map { it.component!!.className })
        bringToFront("com.game")
        // The first start comes from the change; the guard checks the app in front again whenever the strategy is applied.
        val block = startedActivities().first()
        assertEquals(BlockActivity::class.java.name, block.component!!.className)
        // The block screen's button sends the user home, seen here as a started intent with
        // CATEGORY_HOME.
        Robolectric.buildActivity(BlockActivity::class.java, block).setup().get().findViewById<android.view.View>(R.id.clickGoToLauncher).performClick()
        assertTrue(startedActivities().any { it.hasCategory(Intent.CATEGORY_HOME) })

        // The allowed app's session ended when the game came to front: it is recorded, then reported every ten minutes.
        val dao = AppDatabaseHolder.database.usageRecordDao()
        // The session is written off the test thread, so the test waits for it in real time.
        await { dao.getByStatus(0).any { it.packagename == "com.allowed" } }
        val session = dao.getByStatus(0).single { it.packagename == "com.allowed" }
        // The stored duration equals totime minus fromtime, and is above zero because real time
        // passed between the two events.
        assertTrue(session.duration > 0 && session.duration.toLong() == session.totime - session.fromtime)
        // Ten minutes of looper time trigger the report; the upload itself runs in real time,
        // hence the wait on the data file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        await { data.readText().contains("\"com.allowed\"") }
        assertTrue(data.readText().contains("\"packageName\": \"com.allowed\""))
        // Entries carry inControl and the label the package manager lists, Game for the package
        // installed above.
        assertTrue(data.readText().contains("\"inControl\": true") && data.readText().contains("\"appName\": \"Game\""))
        service.destroy()
    }

    @Test
    fun dailyReconciliationAddsWhatTheSystemCountedBeyondTheRecords() {
        // No service is built in this test, so the tracker is set up directly.
        AppUsageTracker.init(app)
        val midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val yesterday = midnight - 86_400_000L
        val dao = AppDatabaseHolder.database.usageRecordDao()
        // The records hold one minute of com.video yesterday, from 01:00 to 01:01.
        runBlocking { insertRecordAndMerge(dao, UsageRecord(0, yesterday + 3_600_000, yesterday + 3_660_000, "com.video", "", 60_000)) }
        // The system reports five minutes in front for the same package over that day.
        shadowOf(AppUsageTracker.usageStatsManager).addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder()
            .setPackageName("com.video").setFirstTimeStamp(yesterday).setLastTimeStamp(midnight - 1000).setTotalTimeInForeground(300_000).build())
        // Puts the last check at yesterday's start, before the day being compared.
        AppUsageTracker.lastCheckTime = yesterday
        // The loop waits ten minutes between checks: on a looper they pass by the host's clock.
        val sync = CoroutineScope(AppUsageTracker.handler.asCoroutineDispatcher()).launch(start = CoroutineStart.UNDISPATCHED) { reconcileDailyUsage() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        await { dao.getByStatus(0).count { it.packagename == "com.video" } == 2 }
        // Stops the repeating loop once the record is in.
        sync.cancel()
        // The added record is the difference: 300 000 counted by the system minus 60 000 already
        // recorded gives 240 000.
        assertEquals(listOf(60_000, 240_000), dao.getByStatus(0).filter { it.packagename == "com.video" }.map { it.duration })
    }
}
