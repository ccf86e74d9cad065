package org.ixvelor.guard.data

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import app.zenletra.IfaaCommonUtils

/**
 * Follows the app in front: each foreground session that ends is recorded (TodayUsageCoroutine), and the usage of
 * today is known for the guard's caps. Its handler thread runs the tracking work.
 */
object AppUsageTracker {
    private const val TAG = "AppUsageStateManager_childguard"

    lateinit var usageStatsManager: UsageStatsManager

    /** Server time of the last daily reconciliation (UsageSyncCoroutine). */
    var lastCheckTime = 0L

    val handler: Handler = Handler(HandlerThread("AppUsageTracker").apply { start() }.looper)

    /** Packages the current strategy names (allow and forbid lists), handed on by DispatchLambda(21). */
    @Volatile
    var watchedPackages: List<Any?> = emptyList()
        private set

    fun init(context: Context) {
        usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    }

    fun watch(packages: List<Any?>) {
        watchedPackages = packages
        IfaaCommonUtils.logWithTag("watch $packages", TAG)
    }

    /** Foreground time in ms of each of the packages in [from, to], from the system's usage stats; null without any. */
    fun queryUsageTimes(packages: List<String?>, from: Long, to: Long): Map<String, Long>? {
        val stats = usageStatsManager.queryAndAggregateUsageStats(from, to)
        if (stats.isEmpty()) return null
        return packages.filterNotNull().filter { stats.containsKey(it) }
            .associateWith { stats.getValue(it).totalTimeInForeground }
    }
}
