// Stand-in for JetpackMvvm 1.2.x BaseResponse (no registry serves the library): the envelope a request returns.
package me.hgj.jetpackmvvm.network

abstract class BaseResponse<T> {
    abstract fun isSucces(): Boolean

    abstract fun getResponseData(): T

    abstract fun getResponseCode(): Int

    abstract fun getResponseMsg(): String
}
