package org.ixvelor.guard.data.model

import base.BaseModel

/**
 * Snapshot of device state: battery level, phone model, whether control is active, and today's
 * usage time.
 */
data class RunningStatus(
    /**
     * 电池电量
     */
    val battery: Int,

    /**
     * 手机型号
     */
    val phoneModel: String,

    val inControl: Boolean,

    /**
     * 今日使用时长
     */
    val todayUseTime: Long
) : BaseModel
