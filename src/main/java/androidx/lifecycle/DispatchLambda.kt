package androidx.lifecycle

import android.content.DialogInterface
import me.hgj.jetpackmvvm.network.interceptor.logging.LogInterceptor
import org.ixvelor.guard.data.AppUsageTracker
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.data.model.ParentUserInfo
import org.ixvelor.guard.data.model.UserInfo
import org.ixvelor.guard.utils.ErrorReporter
import storage.DirectoryEntry
import storage.FileEntry
import java.lang.reflect.Method
import java.util.Arrays
import kotlin.reflect.jvm.internal.n3_2
import kotlin.reflect.jvm.internal.o3_2

class DispatchLambda(val kind: Int) : (Any?) -> Any? {
    // kind selects which of the grouped functions runs
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> v0_2()
        1 -> (p1 as FileEntry).name()
        2 -> (p1 as FileEntry).parentDir()
        3 -> (p1 as FileEntry).path
        4 -> null
        5 -> (p1 as DirectoryEntry).listChildren()
        6 -> (p1 as DirectoryEntry).isDirectory()
        7 -> kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.c_2.b((p1 as Method).returnType)
        8 -> classIdOf(p1 as Class<*>)
        9 -> {
            val d = p1 as kotlin.reflect.jvm.internal.impl.descriptors.w_2
            kotlin.reflect.jvm.internal.impl.renderer.p_2.d.y(d) + " | " + o3_2.c(d).b()
        }
        10 -> {
            val d = p1 as kotlin.reflect.jvm.internal.impl.descriptors.p0_2
            kotlin.reflect.jvm.internal.impl.renderer.p_2.d.y(d) + " | " + o3_2.b(d).b()
        }
        11 -> renderType(p1 as kotlin.reflect.jvm.internal.impl.descriptors.g1_2)
        12 -> renderType(p1 as kotlin.reflect.jvm.internal.impl.descriptors.g1_2)
        13 -> classIdOf(p1 as Class<*>)
        14 -> {
            val entry = p1 as Map.Entry<*, *>
            val key = entry.key as String
            val value = entry.value
            key + "=" + when (value) {
                is BooleanArray -> Arrays.toString(value)
                is CharArray -> Arrays.toString(value)
                is ByteArray -> Arrays.toString(value)
                is ShortArray -> Arrays.toString(value)
                is IntArray -> Arrays.toString(value)
                is FloatArray -> Arrays.toString(value)
                is LongArray -> Arrays.toString(value)
                is DoubleArray -> Arrays.toString(value)
                is Array<*> -> Arrays.toString(value)
                else -> value!!.toString()
            }
        }
        15 -> (p1 as Sequence<*>).iterator()
        16 -> p1
        17 -> p1 == null
        18 -> p1 as? kotlinx.coroutines.u_2
        19 -> p1 as? kotlinx.coroutines.p0_2
        20 -> null
        21 -> {
            val (current, latest) = p1 as Pair<*, *>
            val usageStatsManager = AppUsageTracker.usageStatsManager
            val merged = (current as Iterable<*>).toMutableSet().apply { addAll(latest as Iterable<*>) }.toList()
            AppUsageTracker.handler.post(androidx.activity.b_2(13, merged))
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

    fun classIdOf(d: Class<*>): String {
        return kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.c_2.b(d)
    }

    fun renderType(d: kotlin.reflect.jvm.internal.impl.descriptors.g1_2): CharSequence {
        val renderer = n3_2.a
        val type = (d as kotlin.reflect.jvm.internal.impl.descriptors.impl.a1).b()
        return n3_2.d(type)
    }

    fun handleDialog(di: DialogInterface) {
    }

    fun saveUserInfo(di: UserInfo) {
        ErrorReporter.liveData.postValue(true)
        UserSession.saveUser(di)
    }

    companion object {
        val ViewModelInitializer = DispatchLambda(0)
        val MethodReturnTypeMapper = DispatchLambda(7)
        val ClassIdMapper = DispatchLambda(8)
        val DescriptorRenderer = DispatchLambda(9)
        val PropertyRenderer = DispatchLambda(10)
        val ValueParameterRenderer = DispatchLambda(11)
        val ParameterTypeRenderer = DispatchLambda(12)
        val ClassMapper = DispatchLambda(13)
        val MapEntryFormatter = DispatchLambda(14)
        val SequenceIteratorProvider = DispatchLambda(15)
        val IdentityFunction = DispatchLambda(16)
        val NullCheck = DispatchLambda(17)
        val JobCast = DispatchLambda(18)
        val DeferredCast = DispatchLambda(19)
        val UsageStatsMerger = DispatchLambda(21)
        val LogInterceptorCheck = DispatchLambda(22)
        val DialogDismisser = DispatchLambda(23)
        val UserInfoSaver = DispatchLambda(24)
        val UserInfoRefresher = DispatchLambda(25)
        val ParentNameGetter = DispatchLambda(26)
        val DialogCloser = DispatchLambda(27)
        val DialogCanceller = DispatchLambda(28)
        val DialogHandler = DispatchLambda(29)
    }
}
