/*
 * Exercises the guard's core against the API server replacement and in process: SMS login, binding
 * to a parent and a strategy pushed through SseManager; the rules GuardService.isAllowed applies
 * in strict, temporary and free modes; and how usage sessions are merged in the database. The
 * companion writes the server's data file and starts the server once for the class. The push test
 * later rewrites that same file, so its changes are what the server holds for the rest of the
 * class. It also leaves a logged-in user in UserSession, which is process-wide.
 */
package org.ixvelor.guard

import enums.UserRole
import kotlinx.coroutines.runBlocking
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.data.model.ControlStrategy
import org.ixvelor.guard.data.model.Guard
import org.ixvelor.guard.data.model.GuardFree
import org.ixvelor.guard.data.model.GuardTemp
import org.ixvelor.guard.data.model.Scheme
import org.ixvelor.guard.data.model.SchemeDetail
import org.ixvelor.guard.data.model.SmsVerifyUser
import org.ixvelor.guard.data.model.TimeSlice
import org.ixvelor.guard.data.model.UsageRecord
import org.ixvelor.guard.data.model.UserInfo
import org.ixvelor.guard.network.NetworkApi
import org.ixvelor.guard.network.SseManager
import org.ixvelor.guard.repo.AppDatabaseHolder
import org.ixvelor.guard.repo.insertRecordAndMerge
import org.ixvelor.guard.service.GuardService
import org.ixvelor.stub.api.ApiServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files
import java.time.LocalDateTime
import java.time.ZoneId
import types.GuardType

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    companion object {
        /**
         * A fresh temp directory on each run; the server reads this file, and the push test edits
         * it to change what the server sends.
         */
        private val data: File = Files.createTempDirectory("api").resolve("data.json").toFile()
        private lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun start() {
            // Seeds one parent whose binding code the bind step later sends in lower case.
            data.writeText("""{"parents":[{"id":1,"name":"Mom","phone":"13900000000","bindingCode":"ABC123"}]}""")
            server = startApiServer(data.toPath())
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    @Test
    fun smsLoginBindAndPushedStrategy() = runBlocking {
        val api = NetworkApi.apiService
        val user = SmsVerifyUser("13800000000", UserRole.CHILD.value, UserSession.getDeviceId())
        val sent = api.sendSMS(user)
        // A wrong code is refused with 1001; the right one is read back from the server
        // replacement by the id the send returned.
        assertEquals(1001, api.login(user.copy(id = sent.data.id, code = "x")).code)
        val login = api.login(user.copy(id = sent.data.id, code = server.issuedCode(sent.data.id)))
        assertTrue(login.isSucces())
        UserSession.saveUser(login.data)
        assertTrue(UserSession.isLoggedIn())
        // An unknown binding code gives 1003, while the seeded code is accepted even though it is
        // sent in lower case.
        assertEquals(1003, api.bindChild("NOPE").code)
        assertTrue(api.bindChild("abc123").data)
        assertEquals("Mom", api.getBindedParent().data.single().name)

        // Starts the sync, then sleeps so its connection is open before the data file changes.
        SseManager.launchSync()
        Thread.sleep(500)
        // Adds family numbers, sets guardType to 1 and adds a guard that forbids one package; the
        // replace only matches the literal text "guardType": 0, so nothing changes if the file is
        // spaced otherwise.
        data.writeText(data.readText().replace("\"guardType\": 0", "\"familyNumbers\": [{\"name\": \"Dad\", \"phone\": \"13700000000\"}], \"guardType\": 1, \"strategies\": {\"guard\": " +
            "{\"forbid_list\": [\"com.game\"], \"allow_list\": [], \"total_duration\": 0, \"schemes\": {}}}"))
        // Polls for up to five seconds until the pushed change reaches UserSession; if it never
        // arrives, the asserts below fail.
        val deadline = System.currentTimeMillis() + 5000
        while ((UserSession.currentUser?.guardType != 1 || UserSession.familyNumbers.isEmpty()) && System.currentTimeMillis() < deadline) Thread.sleep(100)
        assertTrue(UserSession.currentUser!!.isGuardStrict())
        assertEquals("13700000000", UserSession.familyNumbers.single().phone)
        // The forbid list held in the session is the pushed package plus
        // WhiteListConfig.restrictedApps, so the client adds those itself.
        assertEquals(setOf("com.game") + config.WhiteListConfig.restrictedApps, UserSession.currentUser!!.strategies!!.guard!!.forbidList)
        SseManager.close()
    }

    @Test
    fun strategyRules() {
        // 21:30 local time, inside the 2100 to 2200 window of the com.video scheme.
        val now = LocalDateTime.of(2026, 12, 16, 21, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val evening = Scheme(0, listOf(SchemeDetail(true, "evening", listOf(2100, 2200), (0..6).toList())))
        val guard = Guard(setOf("com.game"), setOf("com.video", "com.book"), 60,
            mapOf("com.video" to evening, "com.book" to Scheme(30, listOf(SchemeDetail(false, "off", listOf(0, 1), listOf(0))))), true, setOf())
        fun user(type: GuardType, temp: GuardTemp? = null, free: GuardFree? = null) =
            UserInfo(1, null, null, type.value, ControlStrategy(guard, temp, free), null)
        val strict = user(GuardType.STRICT)
        // The fourth argument of isAllowed is checked against the total of 60 minutes and the
        // fifth against the app's own 30: com.video is refused at 21:30 within its enabled slot,
        // com.book with only a disabled slot passes until 31 minutes of it, and an app with no
        // scheme fails at 61 minutes in total.
        assertFalse(GuardService.isAllowed(strict, "com.game", now, 0, 0))
        assertFalse(GuardService.isAllowed(strict, "com.video", now, 0, 0))
        assertTrue(GuardService.isAllowed(strict, "com.book", now, 0, 0))
        assertFalse(GuardService.isAllowed(strict, "com.book", now, 0, 31 * 60_000L))
        assertTrue(GuardService.isAllowed(strict, "com.other", now, 0, 0))
        assertFalse(GuardService.isAllowed(strict, "com.other", now, 61 * 60_000L, 0))

        // The slice began a minute ago and lasts 30, so now falls inside it and an hour later
        // outside.
        val slice = TimeSlice(now - 60_000L, 30)
        val temp = user(GuardType.TEMP, temp = GuardTemp(slice, setOf("com.chat"), true, GuardType.NONE.value))
        // During a temporary slice its own list counts: com.chat is refused, while com.game, which
        // the guard forbids, passes.
        assertFalse(GuardService.isAllowed(temp, "com.chat", now, 0, 0))
        assertTrue(GuardService.isAllowed(temp, "com.game", now, 0, 0))
        val free = user(GuardType.FREE, free = GuardFree(slice, true, GuardType.STRICT.value, setOf("com.chat")))
        // Inside the free slice com.game is allowed; an hour later the slice is over and com.game
        // is refused again.
        assertTrue(GuardService.isAllowed(free, "com.game", now, 0, 0))
        assertFalse(GuardService.isAllowed(free, "com.game", now + 3_600_000L, 0, 0))
    }

    @Test
    fun sessionsRecordedAndMerged() = runBlocking {
        val dao = AppDatabaseHolder.database.usageRecordDao()
        // The second record starts 9 seconds after the first ends and is merged into it (60 000 +
        // 30 000 = 90 000); the third starts 400 seconds after that and stays separate.
        insertRecordAndMerge(dao, UsageRecord(0, 1_000, 61_000, "com.game", "Game", 60_000))
        insertRecordAndMerge(dao, UsageRecord(0, 70_000, 100_000, "com.game", "Game", 30_000))
        insertRecordAndMerge(dao, UsageRecord(0, 500_000, 510_000, "com.game", "Game", 10_000))
        assertEquals(listOf(90_000, 10_000), dao.getByStatus(0).filter { it.packagename == "com.game" }.map { it.duration })
        // Summing from time 0 covers both rows: 90 000 + 10 000 = 100 000.
        assertEquals(100_000L, dao.getDurationSince("com.game", 0))
    }
}
