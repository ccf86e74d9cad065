/*
 * Pairs a Long start time, read from JSON key starttime, with an Int duration.
 */
package org.ixvelor.guard.data.model

import com.google.gson.annotations.SerializedName
import base.BaseModel

data class TimeSlice(
    @SerializedName("starttime") var startTime: Long,
    var duration: Int
) : BaseModel
