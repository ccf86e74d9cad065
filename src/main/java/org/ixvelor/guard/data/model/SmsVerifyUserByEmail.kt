/*
 * Email version of the verification payload: client_type and device_id keep snake_case JSON keys,
 * and passwd starts null and stays mutable.
 */
package org.ixvelor.guard.data.model

import com.google.gson.annotations.SerializedName
import base.BaseModel

data class SmsVerifyUserByEmail(
    val email: String,
    @SerializedName("client_type") val clientType: Int,
    @SerializedName("device_id") val deviceId: String,
    var passwd: String? = null
) : BaseModel
