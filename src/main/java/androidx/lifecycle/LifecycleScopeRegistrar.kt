package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import support.DeviceInfo

class LifecycleScopeRegistrar(private val impl: LifecycleCoroutineScopeImpl) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Observe the lifecycle only while it has not been destroyed; otherwise cancel the scope's context.
        if ((impl.lifecycle as LifecycleRegistry).currentState.compareTo(Lifecycle.State.INITIALIZED) >= 0) {
            impl.lifecycle.addObserver(impl)
        } else {
            DeviceInfo.cancelChildren(scope.coroutineContext, null)
        }
    }
}
