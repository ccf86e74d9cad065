package org.ixvelor.guard.service

import android.content.Intent
import android.os.BatteryManager
import android.os.Build
import android.os.SystemClock
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.zenletra.IfaaCommonUtils
import kotlinx.coroutines.runBlocking
import org.ixvelor.guard.data.AppUsageTracker
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.data.model.RunningStatus
import org.ixvelor.guard.network.NetworkApi
import org.ixvelor.guard.repo.AppDatabaseHolder
import org.ixvelor.guard.ui.permission.PermissionHelper
import org.ixvelor.guard.utils.AppUtils
import upload.UploadStatus

/**
 * The guard service's jobs, by kind: 0 syncs with the server (server time, app config, user, family numbers);
 * 1 reports usage records and the device status every ten minutes; 2 reports the installed apps once;
 * 3 looks for the app in front every second; 5 reports the installed apps and the status now (debug screen).
 */
class GuardTask(private val service: GuardService, private val kind: Int) : Runnable {

    override fun run() {
        try {
            when (kind) {
                0 -> runBlocking { sync() }
                1 -> {
                    runBlocking { uploadUsage() }
                    service.workHandler.postDelayed(this, 600_000L)
                }
                3 -> {
                    AppUsageTracker.pollForeground()
                    if (GuardService.sInstance === service) AppUsageTracker.handler.postDelayed(this, 1000L)
                }
                else -> runBlocking { uploadApps() }
            }
        } catch (e: Exception) {
            IfaaCommonUtils.logWithTag("task $kind failed: $e", "GuardTask")
        }
    }

    private suspend fun sync() {
        val api = NetworkApi.apiService
        api.getServerTime().takeIf { it.isSucces() }?.let {
            PermissionHelper.writePreference(it.data, "currenttime")
            PermissionHelper.writePreference(SystemClock.elapsedRealtime(), "walltime")
        }
        api.getAppConfig().takeIf { it.isSucces() }?.let {
            GuardService.appConfig = it.data
            LocalBroadcastManager.getInstance(service).sendBroadcast(Intent("ACTION_VERSION_INFO"))
        }
        api.getMyUserInfo().takeIf { it.isSucces() }?.let { UserSession.saveUser(it.data) }
        api.getFamilyNumbers().takeIf { it.isSucces() }?.let { UserSession.familyNumbers = it.data }
    }

    private suspend fun uploadUsage() {
        val dao = AppDatabaseHolder.database.usageRecordDao()
        val records = dao.getByStatus(UploadStatus.UNUPLOAD.value)
        if (records.isNotEmpty() && NetworkApi.apiService.uploadUsageRecords(records).isSucces()) {
            dao.setStatus(records.map { it.id }, UploadStatus.UPLOADED.value)
        }
        NetworkApi.apiService.uploadRunningStatus(runningStatus())
    }

    private suspend fun uploadApps() {
        NetworkApi.apiService.uploadAppList(AppUtils.listUserApps(service))
        if (kind == 5) NetworkApi.apiService.uploadRunningStatus(runningStatus())
    }

    private fun runningStatus(): RunningStatus {
        val battery = (service.getSystemService(android.content.Context.BATTERY_SERVICE) as BatteryManager)
            .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        val now = UserSession.getServerTime()
        return RunningStatus(battery, Build.MODEL, !UserSession.isNotInControl(), AppUsageTracker.todayTotal(now))
    }
}
