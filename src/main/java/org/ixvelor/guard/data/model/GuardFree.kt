package org.ixvelor.guard.data.model

import base.BaseModel
import types.GuardType
import com.google.gson.annotations.SerializedName

/**
 * Free-time window. lastGuardType falls back to GuardType.UNKNOWN's value when not passed.
 */
data class GuardFree(
    /**
     * 时间段
     */
    @SerializedName("time_slice")
    var timeSlice: TimeSlice,

    var online: Boolean,

    @SerializedName(value = "last_guard_type")
    val lastGuardType: Int = GuardType.UNKNOWN.value,

    @SerializedName(value = "forbid_list")
    var forbidList: Set<String>
) : BaseModel
