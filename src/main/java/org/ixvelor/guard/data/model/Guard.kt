/*
 * Holds a guard policy, with Gson field names, and decides whether a package may run. isAllowed
 * applies its rules in a fixed order: temporary release, the total usage cap, the forbidden set,
 * the restricted set, then the package's own Scheme. The first rule that applies decides the
 * result, so a later rule never overrides an earlier one.
 */
package org.ixvelor.guard.data.model

import base.BaseModel
import com.google.gson.annotations.SerializedName
import app.zenletra.IfaaCommonUtils

data class Guard(
    /**
     * 黑名单
     */
    @SerializedName(value = "forbid_list")
    val forbidList: Set<String>,

    /**
     * 白名单
     */
    @SerializedName(value = "allow_list")
    val limitList: Set<String>,

    @SerializedName(value = "total_duration")
    val duration: Int,

    val schemes: Map<String, Scheme>,

    var online: Boolean,

    /**
     * 临时放行
     */
    var freeList: Set<String>?,
) : BaseModel {

    /**
     *
     * @param packageName String
     * @param currentTime Long
     * @param currentUsedTotalDuration Long
     * @param currentUsedDuration Long
     * @return Boolean
     */
    fun isAllowed(
        packageName: String, currentTime: Long, currentUsedTotalDuration: Long, currentUsedDuration: Long)
    : Boolean {
        // Temporarily released packages return here, before the total cap is checked, so they
        // bypass the cap as well.
        if (freeList?.contains(packageName) == true) {
            return true
        }

        // duration is in minutes, and zero turns the cap off. For example, 30 becomes 1,800,000
        // ms, so 1,800,001 ms of total use returns false.
        if (duration != 0 && currentUsedTotalDuration > duration * 60 * 1000) {
            IfaaCommonUtils.logJetpack(
                "isAppUsageExpired Scheme not match1, currentUsedTotalDuration overflow $currentUsedTotalDuration ${
                    duration.times(
                        60 * 1000
                    )
                }"
            )
            return false
        }

        // 应用名单
        if (forbidList.contains(packageName)) {
            IfaaCommonUtils.logJetpack("isAppUsageExpired Scheme not match00,in forbidList")
            return false
        }
        // Only packages in limitList reach the scheme checks. Any other package that is not
        // forbidden is allowed.
        if (!limitList.contains(packageName)) {
            // 应用不在预设的白名单和黑名单内，则直接放行
            IfaaCommonUtils.logWithTag("guard match, not in forbidList or limitList", "JetpackMvvm")
            return true
        }
        // A restricted package that has no Scheme entry of its own stays allowed.
        var matched = true
        if (schemes.containsKey(packageName)) {
            matched = schemes[packageName]!!.isAllowed(currentTime, currentUsedDuration)
        }
        return matched
    }
}
