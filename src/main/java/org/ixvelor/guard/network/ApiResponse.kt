package org.ixvelor.guard.network

import me.hgj.jetpackmvvm.network.BaseResponse

/**
 * The server's envelope of every answer: code 200 is success, any other code comes with msg.
 */
data class ApiResponse<T>(val code: Int, val msg: String, val data: T) : BaseResponse<T>() {

    override fun isSucces() = code == 200

    override fun getResponseData() = data

    override fun getResponseCode() = code

    override fun getResponseMsg() = msg
}
