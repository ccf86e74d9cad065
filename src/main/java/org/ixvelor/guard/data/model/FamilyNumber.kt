package org.ixvelor.guard.data.model

import base.BaseModel

/**
 * A number the child can always dial.
 */
data class FamilyNumber(
    val name: String,
    val phone: String,
) : BaseModel
