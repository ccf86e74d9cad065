package org.ixvelor.guard.network

import androidx.lifecycle.ServiceFactory
import me.hgj.jetpackmvvm.network.BaseNetworkApi
import me.hgj.jetpackmvvm.network.interceptor.logging.LogInterceptor
import okhttp3.OkHttpClient
import org.ixvelor.guard.data.UserSession
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The client of the app's API server.
 *
 * UI code uses `NetworkApi.apiService` (Java: `NetworkApi.getApiService()`): the ApiService with every server call,
 * as suspend functions returning ApiResponse (with JetpackMvvm `request` or `launchRequestCoroutine`). The names
 * `NetworkApi.serviceLazy`, `common.ApiProvider.getService()` and `api.ApiProvider.getApiService()` in the tree are
 * this same service: call `NetworkApi.apiService` there.
 *
 * Every request carries the user's token (header "token", UserSession.token) and the device id (header
 * "device_id"). The base URL is set in ServiceFactory.ApiServiceProvider; the Java system property `guard.api.url` points it at
 * another server, e.g. the replacement in stubs/server (org.ixvelor.stub.api.ApiServer).
 */
class NetworkApi : BaseNetworkApi() {

    companion object {
        val primaryLazy: Lazy<NetworkApi> = lazy { ServiceFactory.NetworkClientProvider() as NetworkApi }

        @JvmStatic
        val apiService: ApiService by lazy { ServiceFactory.ApiServiceProvider() as ApiService }
    }

    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder.apply {
        addInterceptor { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .header("token", UserSession.token)
                    .header("device_id", UserSession.getDeviceId())
                    .build()
            )
        }
        addInterceptor(LogInterceptor())
        connectTimeout(10, TimeUnit.SECONDS)
        readTimeout(10, TimeUnit.SECONDS)
    }

    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder =
        builder.addConverterFactory(GsonConverterFactory.create())
}
