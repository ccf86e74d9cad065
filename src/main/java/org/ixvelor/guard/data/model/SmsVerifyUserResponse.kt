package org.ixvelor.guard.data.model

import common.Entity

/**
 * The single id field is a non-null String, unlike the nullable SmsVerifyUser.id.
 */
data class SmsVerifyUserResponse(
    val id: String
) : Entity
