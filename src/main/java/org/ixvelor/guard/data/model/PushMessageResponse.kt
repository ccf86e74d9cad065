/*
 * Pairs a push message type with its payload, kept as a raw string.
 */
package org.ixvelor.guard.data.model

import base.BaseModel

data class PushMessageResponse(
    val type: String,
    val data: String,
) : BaseModel
