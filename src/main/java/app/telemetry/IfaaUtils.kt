/*
 * Collects static helpers that mostly stand alone: one group frames commands for the IFAA manager
 * and reads its replies, one gathers a device profile and serializes, compresses and encrypts it,
 * one inspects Kotlin reflection descriptors and types, and the rest handle drawable tinting,
 * edge-effect pulls, result bundles, file deletion and digests. For IFAA, buildPackageSignature
 * makes a header block, processAuthRequest or processAuthRequestWithData append the scenario and
 * an optional payload, processIfaaCommand sends the bytes through a shared holder under a lock,
 * and parseResponse splits the reply into a code and data. The profile flows from
 * collectDeviceProfile into encryptDeviceProfile, which writes every field through
 * writeLengthPrefixed in a fixed order. State shared between calls lives in this object's fields
 * and in the DeviceInfo caches.
 */
package app.telemetry

import android.app.ActivityManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.EdgeEffect

import androidx.lifecycle.`LegacySavedStateHandleController$tryToAddRecreator$1`
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.SavedStateHandleController

import app.util.GuardUtils
import app.zenletra.IfaaManagerHolder
import app.logging.DelayHelper
import app.protocol.ProtocolConstants
import app.result.ByteCursor
import app.signature.SignatureReader

import com.google.gson.Gson

import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.EnumMap
import java.util.Random
import java.util.concurrent.atomic.AtomicReference

import org.ifaa.android.manager.IFAAManagerV2
import org.ifaa.ifaf.Extension
import org.ifaa.ifaf.OperationHeader
import org.ifaa.ifaf.enums.EnumIfaaOperationType
import org.ifaa.ifaf.message.IFAFMessage
import org.ifaa.ifaf.message.IFAFSignedData

object IfaaUtils {
    @JvmField var initialized = false
    @JvmField var stateCode = 0
    @JvmField var serverAddress: String? = "203.0.113.31"
    @JvmField var networkType: String? = "0"
    @JvmField var maxRetries: String? = ""
    @JvmField var oaid: String? = ""
    @JvmField var imsi: String? = ""
    @JvmField var retryCount = 5
    @JvmField var scrollOffset = -1
    @JvmField var enabled = true
    @JvmField var checked = false
    @JvmField var autoReport = true
    @JvmField var operationCounter = 0
    @JvmField var profileReady = false
    @JvmField var pendingCount = 0
    /**
     * When not blank, buildIfaafMessage attaches this value as an "appname" extension to every
     * message it builds.
     */
    @JvmField var appName: String? = null
    /**
     * Filled by the first successful buildPackageSignature call and reused afterwards; the cache
     * is not keyed by package name, so a later call with another context's package still gets this
     * first signature.
     */
    @JvmField var packageSignature: ByteArray? = null

    @JvmField val TASK_STATUS_REMOVED = d.y_2(15, "REMOVED_TASK")
    @JvmField val TASK_STATUS_CLOSED_EMPTY = d.y_2(15, "CLOSED_EMPTY")

    @JvmStatic
    fun setDrawableTintList(drawable: Drawable, tint: ColorStateList?) {
        a0.b_2.h(drawable, tint)
    }

    /**
     * Below API 31 nothing is queried and 0 is returned; from 31 on the value comes from l0.e_2.b.
     */
    @JvmStatic
    fun getEdgeDistance(edgeEffect: EdgeEffect): Float {
        return if (Build.VERSION.SDK_INT >= 31) l0.e_2.b(edgeEffect) else 0.0f
    }

    /**
     * Matches the APN name exactly and case-sensitively: "cmwap" gives "1", "uninet" gives "3",
     * "ctnet" gives "2", and null or any other text, including "CMNET" in capitals, gives "0".
     */
    @JvmStatic
    fun carrierNetworkType(apn: String?): String {
        return when (apn) {
            "cmnet", "cmwap" -> "1"
            "3gnet", "3gwap", "uniwap", "uninet" -> "3"
            "ctnet", "ctwap" -> "2"
            else -> "0"
        }
    }

    /**
     * Sends a raw command to the IFAA manager and returns its raw reply, or null when the manager
     * throws; parseResponse turns that null into code 405.
     */
    @JvmStatic
    fun processIfaaCommand(context: Context, data: ByteArray?): ByteArray? {
        // The holder is created lazily under the class lock, so concurrent first calls end up
        // sharing one instance.
        val holder = synchronized(IfaaManagerHolder::class.java) {
            if (IfaaManagerHolder.instance == null) {
                IfaaManagerHolder.instance = IfaaManagerHolder(context)
            }
            IfaaManagerHolder.instance
        }
        // Commands run under IfaaManagerHolder.LOCK, so only one command goes through this method
        // at a time.
        return synchronized(IfaaManagerHolder.LOCK) {
            // A reported version of 2 or higher selects processCmdV2 through a cast to
            // IFAAManagerV2; the cast sits inside the try, so a manager that reports 2 without
            // implementing that interface yields null instead of an exception.
            val version = holder.manager.getVersion()
            var response: ByteArray? = null
            try {
                response = if (version >= 2) {
                    (holder.manager as IFAAManagerV2).processCmdV2(holder.context, data)
                } else {
                    holder.manager.processCmd(holder.context, data)
                }
            } catch (e: Throwable) {
                // a failing command yields no response
            }
            response
        }
    }

    /**
     * Returns null unless the type carries the annotation looked up by r_2.x and the value picked
     * by t_2.T0 from its arguments is a z_2 constant holding a string; that string is converted
     * through m5.f_2.e only when m5.f_2.f returns true for it.
     */
    @JvmStatic
    fun getJvmNameFromAnnotation(type: kotlin.reflect.jvm.internal.impl.types.i0_2): m5.f_2? {
        val annotation = type.f().g(kotlin.reflect.jvm.internal.impl.builtins.r_2.x) ?: return null
        val stringValue = (kotlin.collections.t_2.T0(annotation.c().values)
            as? kotlin.reflect.jvm.internal.impl.resolve.constants.z_2)?.a as String?
        val identifier = stringValue ?: return null

        return if (m5.f_2.f(identifier)) {
            m5.f_2.e(identifier)
        } else {
            null
        }
    }

    /**
     * Returns the scope held in the lifecycle's AtomicReference, creating and publishing one
     * through compare-and-set on first use so that concurrent callers all get the same instance.
     */
    @JvmStatic
    fun lifecycleScope(lifecycle: androidx.lifecycle.q_2): LifecycleCoroutineScopeImpl {
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val atomicReference = lifecycle.a as AtomicReference<Any?>
            val existing = atomicReference.get() as LifecycleCoroutineScopeImpl?
            if (existing != null) {
                return existing
            }
            val job: kotlinx.coroutines.e1_2 = kotlinx.coroutines.n1_2(null)
            val context = job.L((b6.n.a as kotlinx.coroutines.android.d_2).f)
            // The candidate is built before the compare-and-set; if another thread publishes
            // first, this candidate is dropped and never passed to a2.a_2.M.
            val next = LifecycleCoroutineScopeImpl(lifecycle, context)
            while (true) {
                // Only the thread whose compare-and-set succeeds calls a2.a_2.M, so that call
                // happens once per stored scope.
                if (atomicReference.compareAndSet(null, next)) {
                    a2.a_2.M(
                        next,
                        (b6.n.a as kotlinx.coroutines.android.d_2).f,
                        androidx.lifecycle.r_2(next, null),
                        2
                    )
                    return next
                }
                // another scope was stored meanwhile; re-read it in the outer loop
                if (atomicReference.get() != null) {
                    break
                }
            }
        }
    }

    /**
     * Wraps a reply in an IFAFMessage with op type RESPONSE and serializes it with Gson. The key
     * becomes the header's device model, and the header object passed in is modified in place, so
     * callers reusing it see those changes. The cursor's data is copied and Base64-encoded as
     * identify data under the IFAFV1TLV scheme.
     */
    @JvmStatic
    fun buildIfaafMessage(
        key: String?,
        header: OperationHeader,
        message: ByteCursor
    ): String {
        header.setOpType(EnumIfaaOperationType.RESPONSE.getValue())
        header.setDeviceModel(key)
        val payload = IFAFMessage()
        payload.setHeader(header)
        if (!StringUtils.isBlank(appName)) {
            val ext = Extension()
            ext.setId("appname")
            ext.setData(appName)
            payload.setExts(arrayOf(ext))
        }
        val rawData = message.data
        val encoded = ByteArray(rawData.size)
        // Copies the whole data, offset 0 to its size, into a fresh array of the same length
        // before encoding.
        ProtocolConstants.copyBytes(0, rawData.size, rawData, encoded)
        val signedData = IFAFSignedData()
        signedData.setScheme("IFAFV1TLV")
        // Flag 8 is Base64.URL_SAFE alone, so '-' and '_' replace '+' and '/', '=' padding stays,
        // and because NO_WRAP is not set, long output contains line breaks.
        signedData.setIdentifyData(Base64.encodeToString(encoded, 8))
        payload.setSignedData(signedData)
        return Gson().toJson(payload)
    }

    /**
     * A type without a classifier descriptor gives null here, which never equals SuspendFunction,
     * so the result is false.
     */
    @JvmStatic
    fun isSuspendFunctionType(type: kotlin.reflect.jvm.internal.impl.types.i0_2): Boolean {
        val descriptor = type.y0().d()
        return (if (descriptor == null) null else getFunctionKind(descriptor)) == y4.g_2.SuspendFunction
    }

    /**
     * Scales by the context's display density without rounding; at density 2.0, 16 dp gives 32.0
     * px.
     */
    @JvmStatic
    fun dipToPx(context: Context, dp: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        )
    }

    /**
     * The codes are the values of Android's tintMode attribute, so 9 gives SRC_ATOP and 14 gives
     * MULTIPLY; any other code, 0 for example, returns the caller's default, which may be null.
     */
    @JvmStatic
    fun toPorterDuffMode(mode: Int, default: PorterDuff.Mode?): PorterDuff.Mode? {
        return when (mode) {
            3 -> PorterDuff.Mode.SRC_OVER
            5 -> PorterDuff.Mode.SRC_IN
            9 -> PorterDuff.Mode.SRC_ATOP
            14 -> PorterDuff.Mode.MULTIPLY
            15 -> PorterDuff.Mode.SCREEN
            16 -> PorterDuff.Mode.ADD
            else -> default
        }
    }

    @JvmStatic
    fun setDrawableTintMode(drawable: Drawable, mode: PorterDuff.Mode?) {
        a0.b_2.i(drawable, mode)
    }

    @JvmStatic
    fun getFunctionReturnType(type: kotlin.reflect.jvm.internal.impl.types.i0_2): kotlin.reflect.jvm.internal.impl.types.i0_2? {
        isFunctionType(type)
        // Only types carrying the annotation looked up by r_2.w yield a result, read through
        // c1_2.b from the argument t_2.C0 picks; the cast throws if that argument is another kind;
        // every other type gives null.
        return if (type.f().g(kotlin.reflect.jvm.internal.impl.builtins.r_2.w) != null) {
            (kotlin.collections.t_2.C0(type.x0()) as kotlin.reflect.jvm.internal.impl.types.c1_2).b()
        } else {
            null
        }
    }

    @JvmStatic
    fun onPullDistance(
        edgeEffect: EdgeEffect,
        deltaDistance: Float,
        displacement: Float
    ): Float {
        // From API 31 the consumed distance comes from l0.e_2.c; on older releases l0.d_2.a is
        // called only for its effect and deltaDistance is returned, so callers always see the
        // whole delta as consumed.
        return if (Build.VERSION.SDK_INT >= 31) {
            l0.e_2.c(edgeEffect, deltaDistance, displacement)
        } else {
            l0.d_2.a(edgeEffect, deltaDistance, displacement)
            deltaDistance
        }
    }

    /**
     * Reads the reflection modifier bits from member.a() and tests them with
     * java.lang.reflect.Modifier; isStatic and isAbstract work the same way.
     */
    @JvmStatic
    fun isFinal(member: kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.b0_2): Boolean {
        return Modifier.isFinal(member.a())
    }

    @JvmStatic
    fun isStatic(member: kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.b0_2): Boolean {
        return Modifier.isStatic(member.a())
    }

    @JvmStatic
    fun foldContext(
        acc: kotlin.coroutines.k_2,
        context: kotlin.coroutines.k_2
    ): kotlin.coroutines.k_2 {
        // The !== test compares by reference, so only that exact l_2.a object short-circuits to
        // acc; any other context is folded through T with acc and d_2.c.
        return if (context !== kotlin.coroutines.l_2.a) {
            context.T(acc, kotlin.coroutines.d_2.c) as kotlin.coroutines.k_2
        } else {
            acc
        }
    }

    /**
     * Valid means non-null, something left after trimming every char up to ' ' (control characters
     * included), and not exactly "null"; "null" and "  " fail, while " null " passes since the
     * "null" test uses the untrimmed value. The result is never null.
     */
    @JvmStatic
    fun isValidString(value: String?): Boolean? {
        return value != null && value.length != 0 && value.trim { it <= ' ' }.length != 0 && value != "null" && value != ""
    }

    /**
     * The command is the signature block followed by the scenario as four bytes; a 40-byte block
     * gives a 44-byte command. When the block cannot be built nothing is sent and a cursor with
     * code 101 is returned.
     */
    @JvmStatic
    fun processAuthRequest(context: Context, scenario: Int): ByteCursor {
        val signature = buildPackageSignature(context)
        if (signature == null || signature.isEmpty()) {
            return ByteCursor(101)
        }

        val combined = ByteArray(signature.size + 4)
        System.arraycopy(signature, 0, combined, 0, signature.size)
        System.arraycopy(ProtocolConstants.intToBytes(scenario), 0, combined, signature.size + 0, 4)
        return parseResponse(processIfaaCommand(context, combined))
    }

    /**
     * Returns the current milliseconds as decimal text with the second-to-last digit replaced by
     * the flag: 1234567890987 with the flag set becomes 1234567890917.
     */
    @JvmStatic
    fun generateTimestamp(): String? {
        var timestamp: String? = null
        try {
            timestamp = System.currentTimeMillis().toString()
            val flag = if (PrefsUtil.isFlagEnabled()) "1" else "0"
            val length = timestamp.length
            // the second-to-last digit carries the flag
            timestamp = timestamp.substring(0, length - 2) + flag + timestamp.substring(length - 1)
        } catch (t: Throwable) {
            // After a failure the value reached so far is returned, which is either the unmodified
            // millisecond text or null.
            DelayHelper.log("CI", "TS", t)
        }
        return timestamp
    }

    /**
     * Null when p3_2.c finds nothing; otherwise the function held in d is invoked and its result
     * cast to Field, which may itself be null.
     */
    @JvmStatic
    fun getJavaField(property: u4.t_2): Field? {
        val accessible = kotlin.reflect.jvm.internal.p3_2.c(property)
        return if (accessible != null) accessible.d.invoke() as Field? else null
    }

    /**
     * Gives null both when p3_2.a finds nothing and when the object reached through q().j() is not
     * a Method.
     */
    @JvmStatic
    fun getJavaMethod(function: u4.g_2): Method? {
        val accessible = kotlin.reflect.jvm.internal.p3_2.a(function)
        return (accessible?.q()?.j()) as? Method
    }

    /**
     * A null or empty payload falls back to processAuthRequest, so no length field is sent.
     * Otherwise the command is the signature block, the scenario, the payload length and the
     * payload, each integer four bytes wide; a 40-byte block and a 10-byte payload give 40 + 4 + 4
     * + 10 = 58 bytes.
     */
    @JvmStatic
    fun processAuthRequestWithData(
        context: Context,
        scenario: Int,
        payload: ByteArray?
    ): ByteCursor {
        if (payload == null || payload.isEmpty()) {
            return processAuthRequest(context, scenario)
        }

        // Built only after the payload check, so an empty payload never reaches this point twice.
        val signature = buildPackageSignature(context)
        if (signature == null || signature.isEmpty()) {
            return ByteCursor(101)
        }

        val combined = ByteArray(signature.size + 8 + payload.size)
        System.arraycopy(signature, 0, combined, 0, signature.size)
        var position = signature.size + 0
        System.arraycopy(
            ProtocolConstants.intToBytes(scenario),
            0,
            combined,
            position,
            4
        )
        position += 4
        System.arraycopy(
            ProtocolConstants.intToBytes(payload.size),
            0,
            combined,
            position,
            4
        )
        position += 4
        System.arraycopy(payload, 0, combined, position, payload.size)
        return parseResponse(processIfaaCommand(context, combined))
    }

    /**
     * Uses the type from c3_2.o() when present and otherwise asks GuardUtils.resolveJavaType with
     * false; the cast throws ClassCastException for a projection of any other class.
     */
    @JvmStatic
    fun getJavaType(projection: kotlin.jvm.internal.j_2): Type {
        val explicit = projection as kotlin.reflect.jvm.internal.c3_2
        return explicit.o() ?: explicit.o() ?: GuardUtils.resolveJavaType(projection, false)
    }

    /**
     * A missing "unbox-impl" is rethrown as h4.g_2 with a message naming the class and the
     * descriptor being called, so callers never see the NoSuchMethodException itself.
     */
    @JvmStatic
    fun getUnboxMethod(
        inlineClass: Class<*>,
        descriptor: kotlin.reflect.jvm.internal.impl.descriptors.d_2
    ): Method {
        return try {
            inlineClass.getDeclaredMethod("unbox-impl")
        } catch (e: NoSuchMethodException) {
            throw h4.g_2("No unbox method found in inline class: $inlineClass (calling $descriptor)", 2)
        }
    }

    /**
     * Returns source unchanged when the descriptor is a p0_2 accepted by j_2.d, or when its
     * receiver type is missing or does not map to a class through toInlineJavaClass; only
     * otherwise is unbox-impl invoked.
     */
    @JvmStatic
    fun unboxInlineValue(
        source: Any?,
        descriptor: kotlin.reflect.jvm.internal.impl.descriptors.d_2
    ): Any? {
        if (descriptor is kotlin.reflect.jvm.internal.impl.descriptors.p0_2 &&
            kotlin.reflect.jvm.internal.impl.resolve.j_2.d(descriptor as kotlin.reflect.jvm.internal.impl.descriptors.h1_2)
        ) {
            return source
        }

        val receiverType = getExtensionReceiverType(descriptor)
        if (receiverType != null) {
            val javaClass = toInlineJavaClass(receiverType)
            if (javaClass != null) {
                // invoke calls an instance method with no arguments on source, so source must be
                // an instance of javaClass or reflection throws.
                return getUnboxMethod(javaClass, descriptor).invoke(source)
            }
        }

        return source
    }

    /**
     * Non-null only for a g_2 descriptor that j_2.b accepts; for such a descriptor a class missing
     * from p3_2.j is thrown as an error carrying the name and the id from o5.d_2.g rather than
     * returned as null.
     */
    @JvmStatic
    fun toJavaClass(
        descriptor: kotlin.reflect.jvm.internal.impl.descriptors.m_2?
    ): Class<*>? {
        if (descriptor is kotlin.reflect.jvm.internal.impl.descriptors.g_2 &&
            kotlin.reflect.jvm.internal.impl.resolve.j_2.b(descriptor)
        ) {
            return kotlin.reflect.jvm.internal.p3_2.j(descriptor)
                ?: throw h4.g_2(
                    "Class object for the class ${descriptor.getName()} cannot be found (classId=" +
                        o5.d_2.g(descriptor as kotlin.reflect.jvm.internal.impl.descriptors.j_2) + ")",
                    2
                )
        }
        return null
    }

    /**
     * Deletes children depth-first before the directory and keeps going after a failed child; the
     * result is true only if every child and the directory were removed. A directory whose
     * listFiles returns null is left in place and reports false.
     */
    @JvmStatic
    fun deleteRecursively(target: File): Boolean {
        if (target.isDirectory) {
            val children = target.listFiles() ?: return false
            var success = true
            for (child in children) {
                // The recursive call comes before && success, so an earlier failure cannot
                // short-circuit the remaining deletions.
                success = deleteRecursively(child) && success
            }
            return target.delete() && success
        }

        // For a plain file, success is judged by absence afterwards, not by delete()'s return, so
        // a path that never existed also counts as deleted.
        target.delete()
        return !target.exists()
    }

    @JvmStatic
    fun setDrawableTint(drawable: Drawable, tint: Int) {
        a0.b_2.g(drawable, tint)
    }

    /**
     * Passes the type's classifier from y0().d() to toJavaClass, so it is null for any classifier
     * toJavaClass rejects, including a missing one.
     */
    @JvmStatic
    fun toInlineJavaClass(receiver: kotlin.reflect.jvm.internal.impl.types.i0_2): Class<*>? {
        return toJavaClass(receiver.y0().d())
    }

    /**
     * Tests public, then private, then protected; a protected member maps to one of two a5 values
     * depending on whether it is static, and a member with none of the three bits,
     * package-private, maps to a5.a_2.c.
     */
    @JvmStatic
    fun getVisibility(member: kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.b0_2): kotlin.reflect.jvm.internal.impl.descriptors.s1_2 {
        val modifiers = member.a()
        return when {
            Modifier.isPublic(modifiers) -> kotlin.reflect.jvm.internal.impl.descriptors.p1_2.c
            Modifier.isPrivate(modifiers) -> kotlin.reflect.jvm.internal.impl.descriptors.m1_2.c
            Modifier.isProtected(modifiers) -> if (Modifier.isStatic(modifiers)) {
                a5.c_2.c
            } else {
                a5.b_2.c
            }
            else -> a5.a_2.c
        }
    }

    /**
     * Null for anything that is not a g_2 accepted by k_2.J, and for class ids where e() is false
     * or d() is true; otherwise y4.f_2.a is asked with values from g().b() and h().e(), and its a
     * field is returned, which may be null.
     */
    @JvmStatic
    fun getFunctionKind(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.j_2): y4.g_2? {
        if (descriptor !is kotlin.reflect.jvm.internal.impl.descriptors.g_2) {
            return null
        }
        if (!kotlin.reflect.jvm.internal.impl.builtins.k_2.J(descriptor)) {
            return null
        }
        val classId = o5.d_2.i(descriptor)
        return if (!classId.e() || classId.d()) {
            null
        } else {
            val shortName = classId.g().b()
            val parent = classId.h().e()
            y4.f_2.a(shortName, parent)?.a
        }
    }

    /**
     * True for the Function and SuspendFunction kinds alone; a missing classifier gives null,
     * which the final == true turns into false.
     */
    @JvmStatic
    fun isFunctionType(type: kotlin.reflect.jvm.internal.impl.types.i0_2): Boolean {
        val descriptor = type.y0().d()
        val isFunction: Boolean? = if (descriptor == null) {
            null
        } else {
            val kind = getFunctionKind(descriptor)
            kind == y4.g_2.Function || kind == y4.g_2.SuspendFunction
        }
        return isFunction == true
    }

    /**
     * Builds "secret:stem:value" where stem is tag without its last three characters, so tag
     * "login_v1" with value "42" gives "<secret>:login:42" before hashing with z_2.d. A null value
     * becomes the text "null"; a null tag or one shorter than three characters throws, which is
     * logged and returns null.
     */
    @JvmStatic
    fun buildSessionHash(
        context: Context?,
        tag: String?,
        value: String?
    ): String? {
        return try {
            val secret = PrefsUtil.getSessionSecret(context)
            val input = "$secret:${tag!!.substring(0, tag.length - 3)}:$value"
            kotlinx.coroutines.z_2.d(input)
        } catch (t: Throwable) {
            DelayHelper.log("CI", "Sco", t)
            null
        }
    }

    /**
     * Drops the last type argument and, for function types carrying the annotation looked up by
     * r_2.w, the first as well: arguments [R, A, B, T] give [A, B] with that annotation and [R, A,
     * B] without it. An empty argument list makes subList throw because the end index is -1.
     */
    @JvmStatic
    fun getParameterTypes(type: kotlin.reflect.jvm.internal.impl.types.i0_2): List<*> {
        isFunctionType(type)
        val typeArguments = type.x0()
        val startIndex = if (isFunctionType(type) &&
            type.f().g(kotlin.reflect.jvm.internal.impl.builtins.r_2.w) != null
        ) {
            1
        } else {
            0
        }
        return typeArguments.subList(startIndex, typeArguments.size - 1)
    }

    /**
     * Builds a new context sharing outerContext.a; a non-null owner replaces the outer parameter
     * resolver b with a k_2 built from it, otherwise b is reused, and the annotation part is
     * computed through ByteUtils.lazyOf from a_2 over the outer context and containing
     * declaration.
     */
    @JvmStatic
    fun createJavaResolutionContext(
        outerContext: kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2,
        containingDeclaration: kotlin.reflect.jvm.internal.impl.descriptors.i_2,
        typeParametersOwner: f5.s_2?,
        mask: Int
    ): kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2 {
        var owner = typeParametersOwner
        // bit 1 of the mask means the owner argument was left out
        if ((mask and 2) != 0) {
            owner = null
        }
        val parameterResolver: kotlin.reflect.jvm.internal.impl.load.java.lazy.m_2 = if (owner != null) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.k_2(outerContext, containingDeclaration, owner, 0)
        } else {
            outerContext.b
        }

        val annotations = ByteUtils.lazyOf(
            h4.f_2.NONE,
            kotlin.reflect.jvm.internal.impl.load.java.lazy.a_2(outerContext, containingDeclaration)
        )

        return kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2(outerContext.a, parameterResolver, annotations)
    }

    @JvmStatic
    fun isAbstract(member: kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.b0_2): Boolean {
        return Modifier.isAbstract(member.a())
    }

    /**
     * True only when h0.i0_2.d returns 1 for the view; every other value counts as not
     * right-to-left.
     */
    @JvmStatic
    fun isLayoutRtl(view: View): Boolean {
        return h0.i0_2.d(view) == 1
    }

    /**
     * Always reports result 101 with the error code and its text from ByteCursor.describe; readers
     * must use the key spelled exactly "KEY_OPERATIONT_TYPE", the same spelling createResultBundle
     * writes.
     */
    @JvmStatic
    fun createErrorBundle(scenario: Int, errorCode: Int): Bundle {
        val bundle = Bundle()
        bundle.putInt("KEY_OPERATIONT_TYPE", scenario)
        bundle.putInt("KEY_RESULT", 101)
        bundle.putInt("KEY_ERROR_CODE", errorCode)
        bundle.putString("KEY_ERROR_STRING", ByteCursor.describe(errorCode))
        return bundle
    }

    @JvmStatic
    fun createResultBundle(scenario: Int, result: Int, message: String?): Bundle {
        val bundle = Bundle()
        bundle.putInt("KEY_OPERATIONT_TYPE", scenario)
        bundle.putInt("KEY_RESULT", result)
        // KEY_MESSAGE is written only for a non-empty message, so readers must treat its absence
        // as no message.
        if (message != null && message.length != 0) {
            bundle.putString("KEY_MESSAGE", message)
        }
        return bundle
    }

    /**
     * Fills a holder from GuardUtils with fixed arguments, ensures it has a level list, and writes
     * data under a new key; write failures are logged and swallowed, so the caller gets no signal.
     */
    @JvmStatic
    fun saveData(context: Context?, data: ByteArray?) {
        val holder = GuardUtils.createHolder()
        val config = SignatureMatcher.entries
        GuardUtils.fillHolder(context, holder, "e", 1000, 307200, "2")
        if (holder.levelList == null) {
            holder.levelList = LevelList(0)
        }

        // The key is a random 0 to 99 number followed by System.nanoTime() with no separator, for
        // example "42" + "123456789" gives "42123456789".
        val storageKey =
            Integer.toString(Random().nextInt(100)) + java.lang.Long.toString(System.nanoTime())
        try {
            ByteUtils.writeRecord(storageKey, data, holder)
        } catch (t: Throwable) {
            Logger.logError("stm", "wts", t)
        }
    }

    @JvmStatic
    @Synchronized
    fun submitReports(context: Context?, list: ArrayList<*>?) {
        try {
            if (list == null || list.size == 0) {
                return
            }
            TaskExecutor.instance.execute(ReportTask(context, list))
        } catch (t: Throwable) {
            // submission failures are ignored
        }
    }

    /**
     * Unlike submitReports, a task is queued even for a null item, and exceptions from the
     * executor reach the caller.
     */
    @JvmStatic
    @Synchronized
    fun submitReport(item: ReportItem?, context: Context?) {
        TaskExecutor.instance.execute(ReportTask(context, item))
    }

    /**
     * Writes one field through CodecUtil.writeField with a one-byte length; null or empty values
     * write length 0 and no bytes. The length is the UTF-8 size from toByteArray(), and anything
     * above 255 is stored as byte -1; a length of 200 becomes the signed byte -56, which reads
     * back as 200 when taken as unsigned.
     */
    @JvmStatic
    fun writeLengthPrefixed(
        outputStream: ByteArrayOutputStream,
        value: String?
    ) {
        if (!TextUtils.isEmpty(value)) {
            val length = value!!.toByteArray().size
            val lengthByte = if (length > 255) (-1).toByte() else length.toByte()
            CodecUtil.writeField(outputStream, lengthByte, CodecUtil.toBytes(value))
        } else {
            CodecUtil.writeField(outputStream, 0.toByte(), ByteArray(0))
        }
    }

    /**
     * Acts only on a controller tagged on the view model whose c flag is false: it attaches it
     * through e and then either calls registry.d() now or defers it to a recreator observer. The
     * cast to y_2 throws for any other lifecycle implementation.
     */
    @JvmStatic
    fun attachHandleController(
        viewModel: androidx.lifecycle.y0_2,
        registry: c1.d_2,
        lifecycle: androidx.lifecycle.q_2
    ) {
        val controller: SavedStateHandleController? = viewModel.getTag("androidx.lifecycle.savedstate.vm.tag")
        if (controller != null && !controller.c) {
            controller.e(lifecycle, registry)
            val state = (lifecycle as androidx.lifecycle.y_2).d
            // INITIALIZED or at least STARTED runs registry.d() immediately; every other state
            // registers the observer instead.
            if (state != androidx.lifecycle.p_2.INITIALIZED && !state.isAtLeast(androidx.lifecycle.p_2.STARTED)) {
                lifecycle.a(`LegacySavedStateHandleController$tryToAddRecreator$1`(lifecycle, registry))
            } else {
                registry.d()
            }
        }
    }

    /**
     * Returns null when the signature cannot be read (the !! then throws) or anything else throws,
     * and callers turn that into code 101.
     */
    @JvmStatic
    fun buildPackageSignature(context: Context): ByteArray? {
        return try {
            if (packageSignature == null) {
                packageSignature = SignatureReader.readSignature(context, context.packageName)
            }
            val signature = packageSignature!!

            // version | signature length | signature | package name length | package name
            val packageNameBytes = context.packageName.toByteArray()
            // A 20-byte signature and an 11-byte package name give 20 + 8 + 4 + 11 = 43 bytes.
            val result = ByteArray(signature.size + 8 + 4 + packageNameBytes.size)
            System.arraycopy(ProtocolConstants.intToBytes(1), 0, result, 0, 4)
            System.arraycopy(ProtocolConstants.intToBytes(signature.size), 0, result, 4, 4)
            System.arraycopy(signature, 0, result, 8, signature.size)
            var offset = 8 + signature.size
            System.arraycopy(ProtocolConstants.intToBytes(packageNameBytes.size), 0, result, offset, 4)
            offset += 4
            System.arraycopy(packageNameBytes, 0, result, offset, packageNameBytes.size)
            result
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Fills a DeviceProfile from the platform and helper classes, caching costly values such as
     * resolution, network code, storage, RAM and CPU architecture in DeviceInfo so later calls
     * reuse them. Lookups that may throw fall back to empty text, -1 or the cached value instead
     * of failing the whole profile.
     */
    @JvmStatic
    fun collectDeviceProfile(context: Context, includeTrustedId: Boolean, includeOaid: Boolean): DeviceProfile {
        val profile = DeviceProfile()
        profile.primaryId = ""
        profile.secondaryId = ""
        val deviceId = DeviceInfo.getDeviceId(context)
        profile.deviceId = deviceId ?: ""
        profile.appKey = PrefsUtil.getAppKey(context)
        profile.model = Build.MODEL
        profile.manufacturer = Build.MANUFACTURER
        profile.device = Build.DEVICE
        profile.appVersion = PrefsUtil.getAppVersion(context)
        profile.channel = PrefsUtil.getChannel(context)
        profile.sdkVersion = Build.VERSION.SDK_INT.toString()
        profile.reserved = ""
        // The resolution is always written short side first, so a screen of 1080 by 2400 pixels
        // gives "1080*2400" in either orientation; with no window manager the result is "", and a
        // failure returns whatever is cached, possibly null.
        profile.resolution = run {
            try {
                val cached = DeviceInfo.screenResolution
                if (cached != null && "" != cached) {
                    return@run DeviceInfo.screenResolution
                }
                val metrics = DisplayMetrics()
                val windowManager = context.getSystemService("window") as WindowManager?
                    ?: return@run ""
                windowManager.defaultDisplay.getMetrics(metrics)
                val width = metrics.widthPixels
                val height = metrics.heightPixels
                DeviceInfo.screenResolution = if (height > width) "$width*$height" else "$height*$width"
            } catch (t: Throwable) {
                // fall back to the cached value
            }
            DeviceInfo.screenResolution
        }
        profile.networkKind = "" + DeviceInfo.getNetworkKind(context)
        // Stays -1, written as "-1", when the lookup throws.
        var phoneType = -1
        try {
            phoneType = DeviceInfo.getPhoneType(context)
        } catch (t: Throwable) {
            // keep -1
        }
        profile.phoneType = phoneType.toString()
        var operatorName = ""
        try {
            operatorName = DeviceInfo.getOperatorName(context)
        } catch (t: Throwable) {
            // keep empty
        }
        profile.operatorName = operatorName
        // networkOperator starts with the three-digit country code, so substring(3) keeps the
        // rest: "00101" gives "01". Values shorter than three characters only mark the code as
        // loaded; a missing TelephonyManager or an exception leaves it unloaded, so the next call
        // tries again.
        profile.mobileNetworkCode = run {
            if (!DeviceInfo.mobileNetworkCodeLoaded) {
                try {
                    DeviceInfo.prepareTelephony(context)
                    val telephonyManager = context.getSystemService("phone") as TelephonyManager?
                        ?: return@run DeviceInfo.mobileNetworkCode
                    val networkOperator = telephonyManager.networkOperator
                    if (TextUtils.isEmpty(networkOperator) || networkOperator.length < 3) {
                        DeviceInfo.mobileNetworkCodeLoaded = true
                        return@run DeviceInfo.mobileNetworkCode
                    }
                    DeviceInfo.mobileNetworkCode = networkOperator.substring(3)
                    DeviceInfo.mobileNetworkCodeLoaded = true
                } catch (t: Throwable) {
                    // fall back to the cached value
                }
            }
            DeviceInfo.mobileNetworkCode
        }
        profile.reservedInfo = ""
        profile.reservedDetail = ""
        if (includeTrustedId) {
            profile.firstExtra = ""
            profile.secondExtra = ""
        } else {
            val values = arrayOf("", "")
            profile.firstExtra = values[0]
            profile.secondExtra = values[1]
        }
        profile.deviceTag = DeviceInfo.deviceTag
        val hardwareId = DeviceInfo.getHardwareId(context)
        if (!TextUtils.isEmpty(hardwareId)) {
            profile.hardwareId = hardwareId
        } else {
            profile.hardwareId = ""
        }
        profile.extras = "aid="
        // && binds tighter than ||, so OAID is read whenever OaidConfig.alwaysCollect is set, even
        // when includeOaid is false.
        if (includeOaid && OaidConfig.enabled || OaidConfig.alwaysCollect) {
            val oaidValue = DeviceInfo.getOaid(context)
            if (!TextUtils.isEmpty(oaidValue)) {
                profile.extras = profile.extras + "|oaid=" + oaidValue
            }
        }
        if (!TextUtils.isEmpty("")) {
            profile.extras = androidx.appcompat.widget.i3_2.h(StringBuilder(), profile.extras, "|multiImeis=")
        }
        if (!TextUtils.isEmpty("")) {
            profile.extras = androidx.appcompat.widget.i3_2.h(StringBuilder(), profile.extras, "|meid=")
        }
        profile.extras = androidx.appcompat.widget.i3_2.h(StringBuilder(), profile.extras, "|serial=")
        var adiuExtras: String?
        try {
            if (TextUtils.isEmpty("") && DeviceInfo.adiuProvider != null) {
                val adiu = AdiuStore.value
                adiuExtras = null
            } else {
                adiuExtras = ""
            }
        } catch (t: Throwable) {
            adiuExtras = ""
        }
        if (!TextUtils.isEmpty(adiuExtras)) {
            profile.extras = profile.extras + "|adiuExtras=" + adiuExtras
        }
        // Storage is the sum of the root and external volumes' total sizes in MiB, each rounded
        // down separately; 0 means not measured yet, so a failed measurement is retried on the
        // next call.
        val storageBuilder = StringBuilder().append(profile.extras).append("|storage=")
        var storage = DeviceInfo.storageSizeMb
        if (storage == 0L) {
            try {
                val rootStat = StatFs(Environment.getRootDirectory().absolutePath)
                val externalStat = StatFs(Environment.getExternalStorageDirectory().absolutePath)
                DeviceInfo.storageSizeMb = rootStat.blockCountLong * rootStat.blockSizeLong / 1048576L +
                    externalStat.blockCountLong * externalStat.blockSizeLong / 1048576L
            } catch (t: Throwable) {
                // keep the cached value
            }
            storage = DeviceInfo.storageSizeMb
        }
        // totalMem is divided by 1024 twice with truncation, so 3,221,225,472 bytes give 3072;
        // without an ActivityManager the value stays 0 and nothing is cached.
        val ramBuilder = storageBuilder.append(storage).append("|ram=")
        var ram = 0
        val cachedRam = DeviceInfo.ramSizeMb
        if (cachedRam != 0) {
            ram = cachedRam
        } else {
            val activityManager = context.getSystemService("activity") as ActivityManager?
            if (activityManager != null) {
                val info = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(info)
                ram = (info.totalMem / 1024L).toInt() / 1024
                DeviceInfo.ramSizeMb = ram
            }
        }
        // The architecture is cached in DeviceInfo after the first read of the "os.arch" system
        // property.
        val archBuilder = ramBuilder.append(ram).append("|arch=")
        val arch: String?
        if (!TextUtils.isEmpty(DeviceInfo.cpuArch)) {
            arch = DeviceInfo.cpuArch
        } else {
            arch = System.getProperty("os.arch")
            DeviceInfo.cpuArch = arch
        }
        // The extras text ends in "|storage=<MiB>|ram=<MiB>|arch=<os.arch>", appended in this
        // order after the earlier parts.
        profile.extras = archBuilder.append(arch).toString()
        val extraValue = StringUtils.getInstance().getValue()
        if (!TextUtils.isEmpty(extraValue)) {
            profile.extraValue = extraValue
        } else {
            profile.extraValue = ""
        }
        // TrustedIdProvider is created once with double-checked locking; trustedId is set only
        // when the returned id is non-empty, otherwise the profile keeps its default.
        if (includeTrustedId) {
            if (TrustedIdProvider.instance == null) {
                synchronized(TrustedIdProvider::class.java) {
                    if (TrustedIdProvider.instance == null) {
                        TrustedIdProvider.instance = TrustedIdProvider(context)
                    }
                }
            }
            val trustedId = TrustedIdProvider.instance.getId()
            if (!TextUtils.isEmpty(trustedId)) {
                profile.trustedId = trustedId
            }
        }
        return profile
    }

    /**
     * Serializes the profile as 27 length-prefixed fields, compresses them with CodecUtil.compress
     * and encrypts the result with RsaUtil under CodecUtil's public key; any failure returns null.
     * The write order is the wire format, so reordering, adding or removing a write shifts every
     * later field for the reader.
     */
    @JvmStatic
    fun encryptDeviceProfile(profile: DeviceProfile): ByteArray? {
        var stream: ByteArrayOutputStream? = null
        var encrypted: ByteArray?
        try {
            stream = ByteArrayOutputStream()
            writeLengthPrefixed(stream, profile.primaryId)
            writeLengthPrefixed(stream, profile.secondaryId)
            writeLengthPrefixed(stream, profile.deviceId)
            writeLengthPrefixed(stream, profile.appKey)
            writeLengthPrefixed(stream, profile.model)
            writeLengthPrefixed(stream, profile.manufacturer)
            writeLengthPrefixed(stream, profile.device)
            writeLengthPrefixed(stream, profile.appVersion)
            writeLengthPrefixed(stream, profile.channel)
            writeLengthPrefixed(stream, profile.sdkVersion)
            writeLengthPrefixed(stream, profile.reserved)
            writeLengthPrefixed(stream, profile.resolution)
            writeLengthPrefixed(stream, profile.networkKind)
            writeLengthPrefixed(stream, profile.phoneType)
            writeLengthPrefixed(stream, profile.operatorName)
            writeLengthPrefixed(stream, profile.mobileNetworkCode)
            writeLengthPrefixed(stream, profile.reservedInfo)
            writeLengthPrefixed(stream, profile.reservedDetail)
            writeLengthPrefixed(stream, profile.firstExtra)
            writeLengthPrefixed(stream, profile.secondExtra)
            // These two slots carry no data but must stay, so that deviceTag and later fields keep
            // their positions.
            writeLengthPrefixed(stream, null)
            writeLengthPrefixed(stream, null)
            writeLengthPrefixed(stream, profile.deviceTag)
            writeLengthPrefixed(stream, profile.hardwareId)
            writeLengthPrefixed(stream, profile.extras)
            writeLengthPrefixed(stream, profile.extraValue)
            writeLengthPrefixed(stream, profile.trustedId)
            val raw = stream.toByteArray()
            String(raw)
            val compressed = CodecUtil.compress(raw)
            val key = CodecUtil.getPublicKey()
            // only the first 117 bytes are RSA-encrypted; the rest follows unchanged
            if (compressed.size > 117) {
                val head = ByteArray(117)
                System.arraycopy(compressed, 0, head, 0, 117)
                val encryptedHead = RsaUtil.encrypt(head, key)
                // The output is the compressed size plus 11: 128 bytes of RSA output replace the
                // first 117 input bytes, so 500 compressed bytes give 128 + 383 = 511. The copy
                // assumes RsaUtil.encrypt returns exactly 128 bytes for a 117-byte input.
                encrypted = ByteArray(compressed.size + 128 - 117)
                System.arraycopy(encryptedHead, 0, encrypted, 0, 128)
                System.arraycopy(compressed, 117, encrypted, 128, compressed.size - 117)
            } else {
                // Short inputs are encrypted whole, so the output length then depends only on
                // RsaUtil.encrypt.
                encrypted = RsaUtil.encrypt(compressed, key)
            }
        } catch (t: Throwable) {
            // Closing a ByteArrayOutputStream has no effect, so these close calls only log if that
            // ever changes.
            try {
                DelayHelper.log("CI", "gzx", t)
            } finally {
                if (stream != null) {
                    try {
                        stream.close()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
            return null
        }
        try {
            stream?.close()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return encrypted
    }

    /**
     * Walks from the classifier outwards, giving each level its slice of type arguments starting
     * at index. When g() is false the level takes every remaining argument; when true it takes
     * q().size of them and recurses into its container from the next index. With four arguments,
     * index 0 and a classifier declaring one parameter with g() true, this level takes argument 0
     * and the container starts at 1.
     */
    @JvmStatic
    fun buildPossiblyInnerType(
        type: kotlin.reflect.jvm.internal.impl.types.p0_2,
        classifier: kotlin.reflect.jvm.internal.impl.descriptors.k_2?,
        index: Int
    ): d.e_2? {
        // A null classifier, or one for which b0_2.h holds, gives null, which also ends the
        // recursion.
        if (classifier != null && !kotlin.reflect.jvm.internal.impl.types.b0_2.h(classifier)) {
            val toIndex = classifier.q().size + index
            if (!classifier.g()) {
                // On a count mismatch f_2.o is called with the classifier for its effect, and the
                // remaining arguments are still used as they are.
                if (toIndex != type.x0().size) {
                    kotlin.reflect.jvm.internal.impl.resolve.f_2.o(classifier)
                }
                return d.e_2(classifier, type.x0().subList(index, type.x0().size), null)
            }
            val arguments = type.x0().subList(index, toIndex)
            val outer = classifier.l_3()
            return d.e_2(
                classifier,
                arguments,
                buildPossiblyInnerType(
                    type,
                    outer as? kotlin.reflect.jvm.internal.impl.descriptors.k_2,
                    toIndex
                )
            )
        }
        return null
    }

    /**
     * The code comes from ProtocolConstants.bytesToInt on the reply and bytes 8 onward become
     * data, so a 12-byte reply gives 4 data bytes and the first 8 bytes are never copied. Null or
     * shorter replies give code 405, which is how a failed processIfaaCommand surfaces.
     */
    @JvmStatic
    fun parseResponse(response: ByteArray?): ByteCursor {
        if (response != null && response.size >= 8) {
            val payload = ByteArray(response.size - 8)
            ProtocolConstants.copyBytes(8, response.size - 8, response, payload)
            val result = ByteCursor()
            result.code = ProtocolConstants.bytesToInt(response)
            result.data = payload
            return result
        }
        return ByteCursor(405)
    }

    /**
     * Sums h0.n0_2.i over every View ancestor of parent, excluding parent itself, and stores the
     * sum in a.m and calls n() only when a.b exists with its a flag set and the sum differs;
     * ancestors contributing 10 and 5 store 15.
     */
    @JvmStatic
    fun updateParentOffset(parent: View, source: y2.h_2) {
        val dropdown = source.a.b
        if (dropdown != null && dropdown.a) {
            var translationY = 0.0f
            var current: View? = parent
            while (current?.parent != null && current.parent is View) {
                current = current.parent as View
                translationY += h0.n0_2.i(current)
            }
            if (source.a.m != translationY) {
                source.a.m = translationY
                source.n()
            }
        }
    }

    /**
     * Returns the declared parameters alone unless g() is true or the container is a b_2.
     * Otherwise parameters gathered from containing declarations and from the nearest containing
     * g_2 class are wrapped in e_2 with an index offset equal to declaredTypeParameters.size and
     * combined after the declared ones.
     */
    @JvmStatic
    fun getAllTypeParameters(
        descriptor: kotlin.reflect.jvm.internal.impl.descriptors.k_2
    ): List<*> {
        val declaredTypeParameters = descriptor.q()
        if (!descriptor.g() && descriptor.l_3() !is kotlin.reflect.jvm.internal.impl.descriptors.b_2) {
            return declaredTypeParameters
        }

        val containingDeclarations = kotlin.sequences.l_2.t(
            kotlin.sequences.j_2(o5.d_2.l(descriptor)),
            kotlin.reflect.jvm.internal.impl.descriptors.d1_2.a
        )
        val parametersFromOuter = kotlin.sequences.l_2.x(
            kotlin.sequences.h_2(
                containingDeclarations,
                kotlin.reflect.jvm.internal.impl.descriptors.e1_2.a,
                kotlin.sequences.p_2.c
            )
        )

        var outerClass: kotlin.reflect.jvm.internal.impl.descriptors.g_2? = null
        // The first g_2 met in o5.d_2.l order is the one whose type constructor parameters are
        // used.
        for (candidate in o5.d_2.l(descriptor)) {
            if (candidate is kotlin.reflect.jvm.internal.impl.descriptors.g_2) {
                outerClass = candidate
                break
            }
        }

        val outerParameters: List<*> = outerClass?.i()?.b() ?: kotlin.collections.v_2.a

        // With nothing to add from outside, descriptor.q() is returned as it stands.
        if (parametersFromOuter.isEmpty() && outerParameters.isEmpty()) {
            return descriptor.q()
        }

        val allTypeConstructors = kotlin.collections.t_2.O0(outerParameters, parametersFromOuter)
        val syntheticParameters = ArrayList<Any?>(kotlin.collections.p_2.r0(allTypeConstructors, 10))
        for (projection in allTypeConstructors) {
            syntheticParameters.add(
                kotlin.reflect.jvm.internal.impl.descriptors.e_2(
                    projection as kotlin.reflect.jvm.internal.impl.descriptors.b1_2,
                    descriptor,
                    declaredTypeParameters.size
                )
            )
        }

        return kotlin.collections.t_2.O0(declaredTypeParameters, syntheticParameters)
    }

    /**
     * Starts from the context's qualifiers and, for each additional annotation, tries two routes
     * to a qualifier: a known default annotation listed in b_2.f, or an annotation whose class
     * carries the b_2.c annotation naming applicability types. Each qualifier found is written
     * into a copy of the existing EnumMap for every type it covers, later annotations overriding
     * earlier ones; components.v.g set or nothing found returns the context's qualifiers
     * unchanged.
     */
    @JvmStatic
    fun computeTypeQualifiers(
        context: kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2,
        additionalAnnotations: kotlin.reflect.jvm.internal.impl.descriptors.annotations.i_2
    ): kotlin.reflect.jvm.internal.impl.load.java.y_2? {
        val components = context.a
        if (components.v.g) {
            return context.a()
        }
        val qualifiers = ArrayList<kotlin.reflect.jvm.internal.impl.load.java.v_2>()
        for (item in additionalAnnotations as Iterable<*>) {
            val annotation = item as kotlin.reflect.jvm.internal.impl.descriptors.annotations.c_2
            val resolver = components.q
            val state = resolver.a
            var qualifier: kotlin.reflect.jvm.internal.impl.load.java.v_2? = null
            // state.g disables the first route; the report level comes from state.e for
            // annotations in b_2.e and from resolver.b otherwise, and IGNORE drops the qualifier.
            if (!state.g) {
                val defaultQualifier = kotlin.reflect.jvm.internal.impl.load.java.b_2.f.get(annotation.a())
                    as kotlin.reflect.jvm.internal.impl.load.java.v_2?
                if (defaultQualifier != null) {
                    var reportLevel: kotlin.reflect.jvm.internal.impl.utils.h_2? =
                        if (kotlin.reflect.jvm.internal.impl.load.java.b_2.e.containsKey(annotation.a())) {
                            state.e
                        } else {
                            resolver.b(annotation)
                        }
                    if (reportLevel == kotlin.reflect.jvm.internal.impl.utils.h_2.IGNORE) {
                        reportLevel = null
                    }
                    if (reportLevel != null) {
                        val nullability = kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.i_2.a(
                            defaultQualifier.a,
                            reportLevel.isWarning()
                        )
                        qualifier = kotlin.reflect.jvm.internal.impl.load.java.v_2(
                            nullability,
                            defaultQualifier.b,
                            defaultQualifier.c
                        )
                    }
                }
            }
            if (qualifier == null) {
                var defaultPair: d.k_2? = null
                // state.f disables the second route, which is tried only when the first produced
                // nothing.
                if (!state.f) {
                    var qualifierDefault = o5.d_2.e(annotation)
                    if (qualifierDefault == null ||
                        !qualifierDefault.f().c(kotlin.reflect.jvm.internal.impl.load.java.b_2.c)
                    ) {
                        qualifierDefault = null
                    }
                    if (qualifierDefault != null) {
                        val annotationClass = o5.d_2.e(annotation)!!
                        val defaultAnnotation = annotationClass.f()
                            .g(kotlin.reflect.jvm.internal.impl.load.java.b_2.c)!!
                        val applicabilityTypes = ArrayList<Any?>()
                        // Only the argument keyed a0_2.b contributes applicability types; every
                        // other argument adds an empty list.
                        for (entry in defaultAnnotation.c().entries) {
                            val key = entry.key as m5.f_2
                            val value = entry.value as kotlin.reflect.jvm.internal.impl.resolve.constants.g_2
                            kotlin.collections.r_2.v0(
                                if (key == kotlin.reflect.jvm.internal.impl.load.java.a0_2.b) {
                                    kotlin.reflect.jvm.internal.impl.load.java.e_2.a(
                                        value,
                                        kotlin.reflect.jvm.internal.impl.load.java.c_2.a
                                    )
                                } else {
                                    kotlin.collections.v_2.a
                                },
                                applicabilityTypes
                            )
                        }
                        // one bit per applicability type ordinal
                        var mask = 0
                        // Types with ordinals 1 and 3 give mask 0b1010, which is 10.
                        for (applicabilityType in applicabilityTypes) {
                            mask = mask or (1 shl (applicabilityType as kotlin.reflect.jvm.internal.impl.load.java.a_2).ordinal)
                        }
                        var typeQualifier: kotlin.reflect.jvm.internal.impl.descriptors.annotations.c_2? = null
                        // The first annotation on the annotation class that resolver.d accepts
                        // becomes the type qualifier; with none, this route yields nothing.
                        for (candidate in qualifierDefault.f()) {
                            if (resolver.d(candidate as kotlin.reflect.jvm.internal.impl.descriptors.annotations.c_2) != null) {
                                typeQualifier = candidate
                                break
                            }
                        }
                        if (typeQualifier != null) {
                            defaultPair = d.k_2(typeQualifier, mask)
                        }
                    }
                }
                if (defaultPair != null) {
                    val typeQualifier = defaultPair.b as kotlin.reflect.jvm.internal.impl.descriptors.annotations.c_2
                    val applicable = ArrayList<kotlin.reflect.jvm.internal.impl.load.java.a_2>()
                    for (applicabilityType in kotlin.reflect.jvm.internal.impl.load.java.a_2.values()) {
                        // A type applies when its own bit is set, or when the TYPE_USE bit is set
                        // and it is not TYPE_PARAMETER_BOUNDS; a mask holding only TYPE_USE
                        // therefore covers every type except TYPE_PARAMETER_BOUNDS.
                        val included = (defaultPair.a and (1 shl applicabilityType.ordinal)) != 0 ||
                            ((defaultPair.a and (1 shl kotlin.reflect.jvm.internal.impl.load.java.a_2.TYPE_USE.ordinal)) != 0 &&
                                applicabilityType != kotlin.reflect.jvm.internal.impl.load.java.a_2.TYPE_PARAMETER_BOUNDS)
                        if (included) {
                            applicable.add(applicabilityType)
                        }
                    }
                    // A report level configured for the annotation itself wins; resolver.b on the
                    // type qualifier is the fallback.
                    var reportLevel = resolver.c(annotation)
                    if (reportLevel == null) {
                        reportLevel = resolver.b(typeQualifier)
                    }
                    if (!reportLevel.isIgnore()) {
                        val nullability = components.r.g(typeQualifier, false)
                        val enhanced = if (nullability == null) {
                            null
                        } else {
                            kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.i_2.a(nullability, reportLevel.isWarning())
                        }
                        if (enhanced != null) {
                            qualifier = kotlin.reflect.jvm.internal.impl.load.java.v_2(enhanced, applicable)
                        }
                    }
                }
            }
            if (qualifier != null) {
                qualifiers.add(qualifier)
            }
        }
        if (qualifiers.isEmpty()) {
            return context.a()
        }
        val existing = context.a()
        // Copying into a new EnumMap leaves the existing qualifier map untouched.
        var map: EnumMap<kotlin.reflect.jvm.internal.impl.load.java.a_2, kotlin.reflect.jvm.internal.impl.load.java.v_2>? = null
        val existingMap = existing?.a
        if (existing != null && existingMap != null) {
            @Suppress("UNCHECKED_CAST")
            map = EnumMap(
                existingMap as EnumMap<kotlin.reflect.jvm.internal.impl.load.java.a_2, kotlin.reflect.jvm.internal.impl.load.java.v_2>
            )
        }
        if (map == null) {
            map = EnumMap(kotlin.reflect.jvm.internal.impl.load.java.a_2::class.java)
        }
        // changed stays false only when every qualifier has an empty applicability list, and then
        // the original qualifiers are returned.
        var changed = false
        for (qualifier in qualifiers) {
            for (applicabilityType in qualifier.b as Collection<*>) {
                map[applicabilityType as kotlin.reflect.jvm.internal.impl.load.java.a_2] = qualifier
                changed = true
            }
        }
        return if (!changed) context.a() else kotlin.reflect.jvm.internal.impl.load.java.y_2(map)
    }

    /**
     * Returns the same context object when there are no additional annotations; otherwise a new
     * context with the same a and b parts whose annotation data is computed through
     * ByteUtils.lazyOf from b_2.
     */
    @JvmStatic
    fun withAdditionalAnnotations(
        context: kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2,
        additionalAnnotations: kotlin.reflect.jvm.internal.impl.descriptors.annotations.i_2
    ): kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2 {
        var resolved = context
        if (!additionalAnnotations.isEmpty()) {
            val annotations = ByteUtils.lazyOf(
                h4.f_2.NONE,
                kotlin.reflect.jvm.internal.impl.load.java.lazy.b_2(context, additionalAnnotations)
            )
            resolved = kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2(context.a, context.b, annotations)
        }
        return resolved
    }

    /**
     * Only family 1 gives a d_2 treatment; 0 and every other value give j_2.
     */
    @JvmStatic
    fun createCornerTreatment(cornerFamily: Int): i3.d_2 {
        return when (cornerFamily) {
            0 -> y2.j_2()
            1 -> y2.d_2()
            else -> y2.j_2()
        }
    }

    @JvmStatic
    fun createEdgeTreatment(): y2.e_2 {
        return y2.e_2(0)
    }

    /**
     * Arguments are the optional receiver, each parameter, then the return type, each wrapped by
     * i3.d_2.b. The arity used to pick the class counts the receiver but not the return type, so a
     * receiver plus two parameters picks arity 3 with four arguments.
     */
    @JvmStatic
    fun createFunctionType(
        builtIns: kotlin.reflect.jvm.internal.impl.builtins.k_2,
        annotations: kotlin.reflect.jvm.internal.impl.descriptors.annotations.i_2,
        receiverType: kotlin.reflect.jvm.internal.impl.types.i0_2?,
        parameterTypes: ArrayList<*>,
        returnType: kotlin.reflect.jvm.internal.impl.types.i0_2,
        isSuspendFunction: Boolean
    ): kotlin.reflect.jvm.internal.impl.types.p0_2 {
        var resolvedAnnotations = annotations
        val arguments = ArrayList<Any?>(parameterTypes.size + (if (receiverType != null) 1 else 0) + 1)
        StringUtils.addIfNotNull(arguments, if (receiverType == null) null else i3.d_2.b(receiverType))
        for (parameterType in parameterTypes) {
            arguments.add(i3.d_2.b(parameterType as kotlin.reflect.jvm.internal.impl.types.i0_2))
        }
        arguments.add(i3.d_2.b(returnType))
        var size = parameterTypes.size
        if (receiverType != null) {
            size++
        }
        // Suspend types take builtIns.v(size); others look up a class by a name built from size
        // and "Function" through k3.a_2.I.
        val classDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.g_2 = if (isSuspendFunction) {
            builtIns.v(size)
        } else {
            builtIns.k(k3.a_2.I(size, "Function"))
        }
        // With a receiver, the annotation from r_2.w is added unless present, and
        // getParameterTypes and getFunctionReturnType check that same annotation to tell the
        // receiver argument apart.
        if (receiverType != null) {
            val extensionFqName = kotlin.reflect.jvm.internal.impl.builtins.r_2.w
            if (!annotations.c(extensionFqName)) {
                val combined = kotlin.collections.t_2.N0(
                    annotations,
                    kotlin.reflect.jvm.internal.impl.descriptors.annotations.l_2(
                        builtIns,
                        extensionFqName,
                        kotlin.collections.w_2.a
                    )
                )
                // An empty combined list maps to h3.c_2.j instead of a j_2 wrapper.
                resolvedAnnotations = if (combined.isEmpty()) {
                    h3.c_2.j
                } else {
                    kotlin.reflect.jvm.internal.impl.descriptors.annotations.j_2(0, combined)
                }
            }
        }
        return kotlin.reflect.jvm.internal.impl.types.l0_2.b(resolvedAnnotations, classDescriptor, arguments)
    }

    /**
     * Returns a z_2 wrapper unless every check below fails: j_2.a on the descriptor, j_2.c on any
     * parameter type, j_2.c on the return type, and, for callers that are not h_2, j_2.c on the
     * receiver type from getExtensionReceiverType. Otherwise the caller comes back as it is.
     */
    @JvmStatic
    fun wrapInlineClassCaller(
        caller: kotlin.reflect.jvm.internal.calls.i_2,
        descriptor: kotlin.reflect.jvm.internal.impl.descriptors.w_2,
        isDefault: Boolean
    ): kotlin.reflect.jvm.internal.calls.i_2 {
        var needsWrapper = true
        if (!kotlin.reflect.jvm.internal.impl.resolve.j_2.a(descriptor)) {
            var hasInlineParameter = false
            for (parameter in descriptor.m0()) {
                val parameterType = (parameter as kotlin.reflect.jvm.internal.impl.descriptors.impl.a1).b()
                if (kotlin.reflect.jvm.internal.impl.resolve.j_2.c(parameterType)) {
                    hasInlineParameter = true
                    break
                }
            }
            if (!hasInlineParameter) {
                val returnType = descriptor.e()
                if (returnType == null || !kotlin.reflect.jvm.internal.impl.resolve.j_2.c(returnType)) {
                    if (caller !is kotlin.reflect.jvm.internal.calls.h_2) {
                        val receiverType = getExtensionReceiverType(descriptor)
                        if (receiverType == null || !kotlin.reflect.jvm.internal.impl.resolve.j_2.c(receiverType)) {
                            needsWrapper = false
                        }
                    } else {
                        needsWrapper = false
                    }
                }
            }
        }
        return if (needsWrapper) kotlin.reflect.jvm.internal.calls.z_2(caller, descriptor, isDefault) else caller
    }

    /**
     * Creates a new MessageDigest per call, so calls share no digest state; an unknown algorithm
     * name throws NoSuchAlgorithmException to the caller, and "SHA-256" yields 32 bytes.
     */
    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun digest(algorithm: String, data: ByteArray): ByteArray {
        val instance = MessageDigest.getInstance(algorithm)
        instance.reset()
        instance.update(data)
        return instance.digest()
    }

    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable? {
        return androidx.appcompat.widget.n2_2.c().e(context, resId)
    }

    /**
     * Prefers the extension receiver's type; failing that, an l_2 with a dispatch receiver gets
     * that receiver's type and any other descriptor gets p() of its containing g_2, or null when
     * the container is not one. With neither receiver the result is null.
     */
    @JvmStatic
    fun getExtensionReceiverType(
        descriptor: kotlin.reflect.jvm.internal.impl.descriptors.d_2
    ): kotlin.reflect.jvm.internal.impl.types.i0_2? {
        val extensionReceiver = descriptor.Y()
        val dispatchReceiver = descriptor.E()
        if (extensionReceiver != null) {
            return (extensionReceiver as kotlin.reflect.jvm.internal.impl.descriptors.impl.e_2).b()
        }
        if (dispatchReceiver != null) {
            if (descriptor is kotlin.reflect.jvm.internal.impl.descriptors.l_2) {
                return (dispatchReceiver as kotlin.reflect.jvm.internal.impl.descriptors.impl.e_2).b()
            }
            return (descriptor.l_3() as? kotlin.reflect.jvm.internal.impl.descriptors.g_2)?.p()
        }
        return null
    }
}
