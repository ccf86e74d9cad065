package org.ixvelor.guard.data.model

import base.BaseModel
import types.GuardType

/**
 * The child account as the server sends it: the token (on login), the account label, the parent's guard mode and
 * strategies, and the bound parents.
 */
data class UserInfo(
    val userId: Long,
    val token: String?,
    val info: String?,
    val guardType: Int,
    var strategies: ControlStrategy?,
    val bindedParent: List<ParentUserInfo>?,
) : BaseModel {
    fun isGuardStrict() = guardType == GuardType.STRICT.value

    fun isGuardTemp() = guardType == GuardType.TEMP.value

    fun isGuardFree() = guardType == GuardType.FREE.value

    fun isGuardNotInControl() = !isGuardStrict() && !isGuardTemp() && !isGuardFree()
}
