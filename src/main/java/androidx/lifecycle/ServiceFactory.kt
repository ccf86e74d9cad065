package androidx.lifecycle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import org.ixvelor.guard.network.ApiService
import org.ixvelor.guard.network.NetworkApi
import retrofit2.Retrofit
import androidx.lifecycle.viewmodel.CreationExtras
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executors

class ServiceFactory(val kind: Int) : () -> Any? {
    fun createScope() = when (kind) {
        4 -> CoroutineScope(Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()).asCoroutineDispatcher())
        5 -> CoroutineScope(Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2).asCoroutineDispatcher())
        else -> CoroutineScope(Dispatchers.Main)
    }

    override fun invoke(): Any? = when (kind) {
        0 -> CreationExtras.Empty
        1 -> Any::class.java
        2 -> NetworkApi()
        3 -> {
            val provider = NetworkApi.primaryLazy.value
            val builder = Retrofit.Builder()
                .baseUrl(System.getProperty("guard.api.url") ?: "http://api.example:7000/api/")
                .client(provider.getClient())
            provider.setRetrofitBuilder(builder)
            builder.build().create(ApiService::class.java)
        }
        4 -> createScope()
        5 -> createScope()
        6 -> createScope()
        else -> Unit
    }

    companion object {
        val EmptyExtrasProvider = ServiceFactory(0)
        val ObjectClassProvider = ServiceFactory(1)
        val NetworkClientProvider = ServiceFactory(2)
        val ApiServiceProvider = ServiceFactory(3)
        val ScopeProvider = ServiceFactory(4)
        val LazyScopeProvider = ServiceFactory(5)
        val MainScopeProvider = ServiceFactory(6)
        val EmptyProvider = ServiceFactory(7)
    }
}
