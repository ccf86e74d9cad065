/*
 * Holds a scheme as Gson maps it, with snake_case JSON keys such as scheme_name, time_slice and
 * week_day read into camelCase properties.
 */
package org.ixvelor.guard.data.model

import com.google.gson.annotations.SerializedName
import base.BaseModel

data class SchemeDetail(
    val online: Boolean,
    @SerializedName("scheme_name")
    val name: String,
    @SerializedName("time_slice")
    val timeSlice: List<Int>,
    @SerializedName("week_day")
    val weekDay: List<Int>
) : BaseModel
