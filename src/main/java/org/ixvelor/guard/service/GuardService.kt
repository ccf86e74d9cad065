package org.ixvelor.guard.service

import android.app.Service
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import androidx.lifecycle.DispatchLambda
import androidx.lifecycle.MediatorLiveData
import app.zenletra.IfaaCommonUtils
import config.WhiteListConfig
import org.ixvelor.guard.R
import org.ixvelor.guard.data.AppUsageTracker
import org.ixvelor.guard.data.CallbackAdapter
import org.ixvelor.guard.data.ControlManager
import org.ixvelor.guard.data.FirstSetUpdater
import org.ixvelor.guard.data.SecondSetUpdater
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.data.model.AppConfig
import org.ixvelor.guard.data.model.TimeSlice
import org.ixvelor.guard.data.model.UserInfo
import org.ixvelor.guard.network.SseManager
import org.ixvelor.guard.ui.BlockActivity
import org.ixvelor.guard.utils.ToastUtils
import types.GuardType

/**
 * The guard: a foreground service that syncs with the server (GuardTask), follows the app in front (AppUsageTracker)
 * and brings up BlockActivity over an app the parent's strategy does not allow now.
 */
class GuardService : Service() {

    lateinit var workHandler: Handler

    private val controlSets = MediatorLiveData<Pair<HashSet<Any>, HashSet<Any>>>()
    private val controlSetsObserver = CallbackAdapter(DispatchLambda.UsageStatsMerger, 3)

    /** The screen capture the debug screen hands over. */
    var mediaProjection: MediaProjection? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        sInstance = this
        startForeground(NOTIFICATION_ID, ToastUtils.showNotification(this, getString(R.string.app_name), CHANNEL_ID))
        workHandler = Handler(HandlerThread("GuardService").apply { start() }.looper)
        AppUsageTracker.init(this)
        // The tracker learns the packages the strict rules name whenever the control sets change.
        controlSets.addSource(ControlManager.limitedApps, CallbackAdapter(FirstSetUpdater(controlSets), 0))
        controlSets.addSource(ControlManager.forbidList, CallbackAdapter(SecondSetUpdater(controlSets), 1))
        controlSets.observeForever(controlSetsObserver)
        workHandler.post(GuardTask(this, 0))
        workHandler.post(GuardTask(this, 1))
        workHandler.post(GuardTask(this, 2))
        AppUsageTracker.handler.post(GuardTask(this, 3))
        AppUsageTracker.startSync()
        SseManager.launchSync()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "EXTRA_CAPTURE_ACTION") {
            val data = intent.getParcelableExtra<Intent>("EXTRA_CAPTURE_INTENT")
            val code = intent.getIntExtra("EXTRA_CAPTURE_CODE", 0)
            if (data != null) {
                val manager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                mediaProjection = manager.getMediaProjection(code, data)
                IfaaCommonUtils.logWithTag("screen capture granted", TAG)
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        // Cleared first: a task running now sees it and does not post itself again.
        sInstance = null
        controlSets.removeObserver(controlSetsObserver)
        workHandler.looper.quitSafely()
        AppUsageTracker.handler.removeCallbacksAndMessages(null)
        AppUsageTracker.stopSync()
        SseManager.close()
        mediaProjection?.stop()
        super.onDestroy()
    }

    /** Checks the app in front against the strategy in force; a disallowed app is covered by BlockActivity. */
    fun checkForeground(packageName: String) {
        val now = UserSession.getServerTime()
        val allowed = isAllowed(
            UserSession.currentUser, packageName, now,
            AppUsageTracker.todayTotal(now), AppUsageTracker.todayUsage(packageName, now)
        )
        if (!allowed) {
            IfaaCommonUtils.logWithTag("block $packageName", TAG)
            startActivity(
                Intent(this, BlockActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    companion object {
        private const val TAG = "GuardService"
        private const val NOTIFICATION_ID = 1
        private const val CHANNEL_ID = "guard"

        /** The running service, null while it is stopped. */
        @JvmField
        var sInstance: GuardService? = null

        /** The server's app config, fetched when the service starts (ACTION_VERSION_INFO tells it came). */
        @JvmField
        var appConfig: AppConfig? = null

        /**
         * Whether the app may be used now under the user's strategy (usage in ms). Strict mode applies Guard's
         * rules. Temp and free mode apply their forbid list inside their time slice and, outside it, the mode they
         * replaced (last_guard_type). The guard's own list of system apps is always allowed, the black list never.
         */
        @JvmStatic
        fun isAllowed(user: UserInfo?, packageName: String, now: Long, todayTotal: Long, appToday: Long): Boolean {
            if (user == null || user.isGuardNotInControl() || packageName in WhiteListConfig.whiteList) return true
            if (packageName in WhiteListConfig.appBlackList) return false
            val strategies = user.strategies ?: return true
            val guard = strategies.guard
            val lastGuardType = when {
                user.isGuardTemp() -> strategies.guardTemp?.takeIf { it.timeSlice.contains(now) }
                    ?.let { return packageName !in it.forbiddenList } ?: strategies.guardTemp?.lastGuardType
                user.isGuardFree() -> strategies.guardFree?.takeIf { it.timeSlice.contains(now) }
                    ?.let { return packageName !in it.forbidList } ?: strategies.guardFree?.lastGuardType
                else -> GuardType.STRICT.value
            }
            if (lastGuardType != GuardType.STRICT.value || guard == null) return true
            return guard.isAllowed(packageName, now, todayTotal, appToday)
        }

        /** A slice starts at startTime (ms) and lasts duration minutes. */
        private fun TimeSlice.contains(now: Long) = now >= startTime && now < startTime + duration * 60_000L
    }
}
