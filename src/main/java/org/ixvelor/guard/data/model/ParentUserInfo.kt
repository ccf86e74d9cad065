/*
 * Plain record of a parent account's id, name, phone and binding code.
 */
package org.ixvelor.guard.data.model

import base.BaseModel

data class ParentUserInfo(
    val id: Int,
    val name: String,
    val phone: String,
    val bindingCode: String
) : BaseModel
