/*
 * Decides whether one app is allowed at a given moment, using a per-app usage cap and a list of
 * weekly time windows. isAllowed checks the cap first. It then uses isAllNotEnableScheme to skip
 * the window checks when no window is online. Otherwise it converts the timestamp to local
 * wall-clock time and returns false on the first online window that covers it.
 */
package org.ixvelor.guard.data.model

import base.BaseModel
import com.google.gson.annotations.SerializedName
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import app.zenletra.IfaaCommonUtils

data class Scheme(
    val duration: Int,

    @SerializedName(value = "scheme_list")
    val schemeDetails: List<SchemeDetail>
) : BaseModel {

    /**
     * True when no detail is online, which includes an empty list.
     */
    private fun isAllNotEnableScheme(): Boolean {
        schemeDetails.forEach {
            if (it.online) {
                return false
            }
        }
        return true
    }

    /**
     *
     * @param currentTime Long
     * @param currentUsedDuration Long
     * @return Boolean
     */
    fun isAllowed(currentTime: Long, currentUsedDuration: Long): Boolean {
        // When there are no windows at all, the usage cap is not checked either.
        if (schemeDetails.isNullOrEmpty()) {
            return true
        }

        // 检测总时长
        if (duration != 0 && currentUsedDuration > duration * 60 * 1000) {
            // Reached when use exceeds the cap. duration is in minutes and zero turns the cap off,
            // as in Guard.
            IfaaCommonUtils.logJetpack("isAppUsageExpired Scheme not match2-0 overflow $currentTime $currentUsedDuration ${duration.times(60*1000)}")
            return false
        }

        if (isAllNotEnableScheme() == true) return true

        // Uses the device's default zone, so the same instant can fall into a different window
        // after the zone changes.
        val time = LocalDateTime.ofInstant(
            Instant.ofEpochMilli(currentTime),
            ZoneId.systemDefault()
        )

        // dayOfWeek runs from Monday=1 to Sunday=7, so weekDay is 0 for Monday through 6 for
        // Sunday. weekDay lists must use this scale.
        val weekDay = time.dayOfWeek.value - 1
        val h = time.hour
        val m = time.minute

        var index = 0

        // 检测时间段
        while (schemeDetails.isNotEmpty() && index < schemeDetails.size) {
            if (schemeDetails[index].online == true &&
                schemeDetails[index].weekDay.contains(weekDay) &&
                schemeDetails[index].timeSlice.size == 2
            ) {
                // Encodes wall-clock time as HHMM, so 21:30 becomes 2130, which compares directly
                // with slice bounds in the same encoding.
                val nowTime = h * 100 + m
                val t1 = schemeDetails[index].timeSlice[0]
                val t2 = schemeDetails[index].timeSlice[1]
                // 正序
                if (t1 < t2) {
                    // A same-day window is inclusive at both ends: 800..1200 denies every time
                    // from 08:00 through 12:00.
                    if (nowTime in t1..t2) {
                        IfaaCommonUtils.logJetpack("isAppUsageExpired Scheme not match2 $currentTime")
                        return false
                    }
                } else if (!(nowTime < t1 && nowTime > t2)) {
                    // 逆序
                    IfaaCommonUtils.logJetpack("isAppUsageExpired Scheme not match3 $currentTime")
                    // A wrapping window from 2200 to 700 allows only times strictly between 700
                    // and 2200, so 23:30 and 07:00 are both denied. Equal bounds deny the whole
                    // day.
                    return false
                }
            }
            index++
        }
        // No online window for today covers the current time.
        return true
    }
}
