package androidx.lifecycle

import android.content.DialogInterface
import me.hgj.jetpackmvvm.network.interceptor.logging.LogInterceptor
import org.ixvelor.guard.data.AppUsageTracker
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.data.model.ParentUserInfo
import org.ixvelor.guard.data.model.UserInfo
import org.ixvelor.guard.utils.ErrorReporter

class DispatchLambda(val kind: Int) : (Any?) -> Any? {
    // kind selects which of the grouped functions runs
    override fun invoke(p1: Any?): Any? = when (kind) {
        21 -> {
            val (current, latest) = p1 as Pair<*, *>
            val usageStatsManager = AppUsageTracker.usageStatsManager
            val merged = (current as Iterable<*>).toMutableSet().apply { addAll(latest as Iterable<*>) }.toList()
            AppUsageTracker.handler.post { AppUsageTracker.watch(merged) }
            Unit
        }
        22 -> p1 is LogInterceptor
        23,
        27,
        28 -> {
            handleDialog(p1 as DialogInterface)
            Unit
        }
        24,
        25 -> {
            saveUserInfo(p1 as UserInfo)
            Unit
        }
        26 -> (p1 as ParentUserInfo).name
        else -> {
            handleDialog(p1 as DialogInterface)
            Unit
        }
    }

    fun handleDialog(di: DialogInterface) {
    }

    fun saveUserInfo(di: UserInfo) {
        ErrorReporter.stateLiveData.postValue(true)
        UserSession.saveUser(di)
    }

    companion object {
        @JvmField
        val UsageStatsMerger = DispatchLambda(21)
        @JvmField
        val LogInterceptorCheck = DispatchLambda(22)
        @JvmField
        val DialogDismisser = DispatchLambda(23)
        @JvmField
        val UserInfoSaver = DispatchLambda(24)
        @JvmField
        val UserInfoRefresher = DispatchLambda(25)
        @JvmField
        val ParentNameGetter = DispatchLambda(26)
        @JvmField
        val DialogCloser = DispatchLambda(27)
        @JvmField
        val DialogCanceller = DispatchLambda(28)
        @JvmField
        val DialogHandler = DispatchLambda(29)
    }
}
