// Stand-in for JetpackMvvm 1.2.x LogInterceptor (no registry serves the library): logs each request and the code and
// time of its answer.
package me.hgj.jetpackmvvm.network.interceptor.logging

import me.hgj.jetpackmvvm.ext.util.logd
import okhttp3.Interceptor
import okhttp3.Response

class LogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        "--> ${request.method} ${request.url}".logd()
        val response = chain.proceed(request)
        "<-- ${response.code} ${request.url} (${(System.nanoTime() - start) / 1_000_000}ms)".logd()
        return response
    }
}
