/*
 * Carries the phone, client type and device id for SMS verification, while id and code are mutable
 * and stay null until assigned.
 */
package org.ixvelor.guard.data.model

import com.google.gson.annotations.SerializedName
import base.BaseModel

data class SmsVerifyUser(
    val phone: String,
    @SerializedName("client_type") val clientType: Int,
    @SerializedName("device_id") val deviceId: String,
    var id: String? = null,
    var code: String? = null
) : BaseModel
