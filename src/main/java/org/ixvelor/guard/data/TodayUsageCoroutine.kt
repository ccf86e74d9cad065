/*
 * Stores one usage interval for a package through insertRecordAndMerge, then keeps a running daily
 * total in preferences. "todaytime" holds a timestamp on the day being counted and "todayduration"
 * holds the sum for that day. When the device's local date differs from the stamped date, the
 * total restarts from this interval.
 */
package org.ixvelor.guard.data

import app.zenletra.IfaaCommonUtils

import me.hgj.jetpackmvvm.base.appContext

import java.time.Instant
import java.time.ZoneId

import org.ixvelor.guard.data.model.UsageRecord
import org.ixvelor.guard.repo.AppDatabaseHolder
import org.ixvelor.guard.repo.insertRecordAndMerge
import org.ixvelor.guard.ui.permission.PermissionHelper
import org.ixvelor.guard.utils.AppUtils

suspend fun addTodayTimes(
    uPackageName: String,
    fromTime: Long,
    toTime: Long,
    duration_: Int,
) {
    // appname becomes an empty string when the app-info lookup yields null; status is left at the
    // UsageRecord default.
    val usageRecord = UsageRecord(
        id = 0,
        packagename = uPackageName,
        fromtime = fromTime,
        totime = toTime,
        appname = AppUtils.getAppInfo(appContext, uPackageName)?.appName ?: "",
        duration = (duration_),
    )
    val database =  AppDatabaseHolder.database
    val dao = database.usageRecordDao()
    insertRecordAndMerge(dao, usageRecord)

    val usageStatsManager = AppUsageTracker.usageStatsManager
    // On the first run the default 0L maps to a 1970 date, which never equals today, so the first
    // call starts a fresh count.
    val todayStamp = (PermissionHelper.readPreference(0L, "todaytime") as Number).toLong()
    var todayDuration = (PermissionHelper.readPreference(0L, "todayduration") as Number).toLong()
    val currentTimeMillis = System.currentTimeMillis()

    //如果天数不一样则重新计数
    val stamp1 = Instant.ofEpochMilli(currentTimeMillis)
    val stamp2 = Instant.ofEpochMilli(todayStamp)
    val date1 = stamp1.atZone(ZoneId.systemDefault()).toLocalDate()
    val date2 = stamp2.atZone(ZoneId.systemDefault()).toLocalDate()
    // Dates are compared in the device time zone. For example, a stamp at 23:50 and a call at
    // 00:10 fall on different dates, so the total resets to duration_; on the same day a stored
    // 3000 plus 600 gives 3600.
    if (date1.isEqual(date2)) {
        todayDuration += duration_

    } else {
        todayDuration = duration_.toLong()
        // The stamp is written only on a reset, so it keeps the time of the first call of each
        // day.
        PermissionHelper.writePreference(currentTimeMillis, "todaytime")

    }
    PermissionHelper.writePreference(todayDuration, "todayduration")

    IfaaCommonUtils.logWithTag("addTodayTimes: $duration_ $todayDuration $todayStamp", "AppUsageStateManager_childguard")
}
