/*
 * Holds a single id string, with no renamed JSON keys.
 */
package org.ixvelor.guard.data.model

import base.BaseModel

data class SmsVerifyUserResponse(
    val id: String
) : BaseModel
