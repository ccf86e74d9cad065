package org.ixvelor.guard

import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * MyApplication hears the app come to front and leave it through ProcessLifecycleOwner, which the startup provider
 * sets up. Alone in its class: androidx keeps that state for the process (surefire starts one per test class).
 */
@RunWith(RobolectricTestRunner::class)
class ForegroundTest {
    @Test
    fun startBringsAppToFrontAndLeavingSendsItBack() {
        StartApp.launch()
        assertTrue(MyApplication.instance.foreground)
        assertTrue(ShadowLog.getLogsForTag("JetpackMvvm").any { it.msg == "onAppForground true" })
        StartApp.front.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(MyApplication.instance.foreground)
    }
}
