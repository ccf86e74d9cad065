/*
 * Records one app's usage span with its start and end times, package, app name and duration.
 * status defaults to UploadStatus.UNUPLOAD's value, and SerializedName maps camelCase JSON keys
 * onto the lowercase property names.
 */
package org.ixvelor.guard.data.model

import com.google.gson.annotations.SerializedName
import base.BaseModel
import upload.UploadStatus

data class UsageRecord(
    val id: Int,
    @SerializedName("fromTime") val fromtime: Long,
    @SerializedName("toTime") var totime: Long,
    @SerializedName("packageName") val packagename: String,
    @SerializedName("appName") var appname: String,
    var duration: Int,
    var status: Int = UploadStatus.UNUPLOAD.value
) : BaseModel
