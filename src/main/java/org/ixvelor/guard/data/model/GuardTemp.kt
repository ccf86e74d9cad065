/*
 * Describes a temporary guard: a time slice with a set of forbidden packages. lastGuardType
 * defaults to the UNKNOWN guard type's value when the constructor is not given one.
 */
package org.ixvelor.guard.data.model

import base.BaseModel
import types.GuardType
import com.google.gson.annotations.SerializedName

data class GuardTemp(
    /**
     * 时间段
     */
    @SerializedName("time_slice")
    var timeSlice: TimeSlice,

    /**
     * 禁用
     */
    @SerializedName(value = "forbid_list")
    val forbiddenList: Set<String>,

    var online: Boolean,

    @SerializedName(value = "last_guard_type")
    val lastGuardType: Int = GuardType.UNKNOWN.value,

) : BaseModel
