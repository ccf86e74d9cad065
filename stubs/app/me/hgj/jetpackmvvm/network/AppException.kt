// Stand-in for JetpackMvvm 1.2.x AppException (no registry serves the library): a failed request's code and message.
package me.hgj.jetpackmvvm.network

class AppException @JvmOverloads constructor(
    var errCode: Int,
    error: String?,
    var errorLog: String? = "",
    val throwable: Throwable? = null
) : Exception(error) {
    var errorMsg: String = error ?: "请求失败，请稍后再试"
}
