package org.ixvelor.guard.data

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import app.zenletra.IfaaCommonUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.ixvelor.guard.repo.AppDatabaseHolder
import org.ixvelor.guard.service.GuardService
import org.ixvelor.guard.ui.permission.PermissionHelper
import org.ixvelor.guard.utils.AppScope
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * Follows the app in front (from the accessibility service and the system's usage events): each foreground session
 * that ends is recorded (addTodayTimes), each app that comes to front is checked by the guard, and today's usage
 * is known for the caps. Its handler thread runs this work.
 */
object AppUsageTracker {
    private const val TAG = "AppUsageStateManager_childguard"

    lateinit var usageStatsManager: UsageStatsManager

    /** Server time of the last daily reconciliation (reconcileDailyUsage). */
    var lastCheckTime = 0L

    val handler: Handler = Handler(HandlerThread("AppUsageTracker").apply { start() }.looper)

    /** Packages the current strategy names (allow and forbid lists), handed on by DispatchLambda(21). */
    @Volatile
    var watchedPackages: List<Any?> = emptyList()
        private set

    private var foregroundPackage: String? = null
    private var foregroundSince = 0L
    private var lastPollTime = 0L
    private var syncJob: Job? = null

    fun init(context: Context) {
        usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        lastPollTime = System.currentTimeMillis()
    }

    /** Starts the daily reconciliation of recorded usage with the system's (once per service start). */
    fun startSync() {
        lastCheckTime = UserSession.getServerTime()
        syncJob = AppScope.scope.launch { reconcileDailyUsage() }
    }

    fun stopSync() {
        syncJob?.cancel()
        syncJob = null
    }

    /** The strategy changed: the app in front is checked again under it. */
    fun watch(packages: List<Any?>) {
        watchedPackages = packages
        IfaaCommonUtils.logWithTag("watch $packages", TAG)
        foregroundPackage?.let { GuardService.sInstance?.checkForeground(it) }
    }

    /** Reads the usage events since the last poll; the last app that came to front is the one in front. */
    fun pollForeground() {
        val now = System.currentTimeMillis()
        val events = usageStatsManager.queryEvents(lastPollTime, now) ?: return
        lastPollTime = now
        val event = UsageEvents.Event()
        var latest: String? = null
        var latestTime = now
        while (events.getNextEvent(event)) {
            if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                latest = event.packageName
                latestTime = event.timeStamp
            }
        }
        latest?.let { onForeground(it, latestTime) }
    }

    /** The app in front changed at time now: the session of the one before is recorded, the new one checked. */
    fun onForeground(packageName: String, now: Long) {
        if (packageName == foregroundPackage) return
        val previous = foregroundPackage
        val since = foregroundSince
        if (previous != null && now > since) {
            AppScope.scope.launch { addTodayTimes(previous, since, now, (now - since).toInt()) }
        }
        foregroundPackage = packageName
        foregroundSince = now
        GuardService.sInstance?.checkForeground(packageName)
    }

    /** Today's use of all apps in ms: the recorded total plus the session running now. */
    fun todayTotal(now: Long): Long {
        val stamp = (PermissionHelper.readPreference(0L, "todaytime") as Number).toLong()
        val recorded = if (sameDay(stamp, now)) (PermissionHelper.readPreference(0L, "todayduration") as Number).toLong() else 0L
        return recorded + running(now)
    }

    /** Today's use of the app in ms: its recorded sessions plus the session running now if it is in front. */
    fun todayUsage(packageName: String, now: Long): Long {
        val midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val recorded = AppDatabaseHolder.database.usageRecordDao().getDurationSince(packageName, midnight)
        return recorded + if (packageName == foregroundPackage) running(now) else 0L
    }

    private fun running(now: Long) = if (foregroundPackage != null) (now - foregroundSince).coerceAtLeast(0L) else 0L

    private fun sameDay(a: Long, b: Long) =
        Instant.ofEpochMilli(a).atZone(ZoneId.systemDefault()).toLocalDate() ==
            Instant.ofEpochMilli(b).atZone(ZoneId.systemDefault()).toLocalDate()

    /** Foreground time in ms of each of the packages in [from, to], from the system's usage stats; null without any. */
    fun queryUsageTimes(packages: List<String?>, from: Long, to: Long): Map<String, Long>? {
        val stats = usageStatsManager.queryAndAggregateUsageStats(from, to)
        if (stats.isEmpty()) return null
        return packages.filterNotNull().filter { stats.containsKey(it) }
            .associateWith { stats.getValue(it).totalTimeInForeground }
    }
}
