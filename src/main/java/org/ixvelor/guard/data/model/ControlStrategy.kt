package org.ixvelor.guard.data.model

import base.BaseModel

/**
 * The three strategies a parent sets; UserInfo.guardType says which one is in force.
 */
data class ControlStrategy(
    var guard: Guard?,
    var guardTemp: GuardTemp?,
    var guardFree: GuardFree?,
) : BaseModel
