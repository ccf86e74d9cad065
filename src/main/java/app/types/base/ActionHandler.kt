package app.types.base

import accessibility.ViewAccessibilityCommand
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.c1_2
import androidx.appcompat.widget.u1_2
import androidx.viewpager2.widget.ViewPager2
import app.keystore.FingerprintSession
import app.telemetry.Base64Decoder
import app.telemetry.ByteUtils
import app.telemetry.IfaaUtils
import app.telemetry.ReportUtil
import authinfo.AuthInfo
import loginbinding.FragmentLoginBindingImpl
import cipher.AesHelper
import com.valmeza.etas.IfaaBaseInfo
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import com.unicom.online.account.kernel.n
import crypto.ErrorClassifier
import descriptorutil.DescriptorHelper
import functions.QualifierLookup
import kotlin.math.max
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.i_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.k_2
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.b_2
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.d_2
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.e_2
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.f_2
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.h_2
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.y0_2
import kotlin.reflect.jvm.internal.impl.types.c0_2
import kotlin.reflect.jvm.internal.impl.types.d1_2
import kotlin.reflect.jvm.internal.impl.types.l0_2
import kotlin.reflect.jvm.internal.impl.types.m1_2
import kotlin.reflect.jvm.internal.impl.types.o1_2
import kotlin.reflect.jvm.internal.impl.types.p0_2
import logging.Logger
import naming.ClassIdentifier
import org.json.JSONObject
import pager.PageAccessibilityProvider
import reflection.ClassMapping
import support.DelayHelper
import viewsupport.ViewLayoutHelper
import java.net.URLDecoder
import java.util.ArrayDeque
import java.util.HashSet
import java.util.LinkedHashMap

class ActionHandler(var type:Int, val target:Any?): u1_2, c1_2, ViewAccessibilityCommand, androidx.databinding.g_2 {

    constructor(): this(12, ClassMapping.defaultSettings)
    constructor(kind:Int): this(kind, if (kind == 6) LinkedHashMap<Any, Any>() else if (kind == 13) HashSet<Any>() else ArrayDeque<Any>())
    constructor(behavior:SideSheetBehavior<*>): this(9, behavior)
    constructor(set:HashSet<*>): this(13, set)

    override fun a(value:Int) {

    }
    override fun b(value:Int) {

    }
    override fun perform(view:View):Boolean {
        when (type) {
            7-> {
                val pager = view as ViewPager2
                val provider = target as PageAccessibilityProvider
                val targetItem = pager.currentItem-1
                val viewPager = provider.viewPager
                if(viewPager.r) {
                    viewPager.b(targetItem, true)
                }
                return true
            }
            else -> {
                val behavior = target as SwipeDismissBehavior<View>
                if (behavior.r(view)) {
                    val rtl = if (ViewLayoutHelper.getLayoutDirection(view) == 1) 1 else 0
                    val direction = behavior.d
                    val towardsStart = (if (direction == 0) rtl else (if (direction == 1) { if (rtl == 0) 1 else 0 } else 0))
                    val width = view.width
                    view.offsetLeftAndRight(if (towardsStart != 0) -width else width)
                    view.alpha = 0.0f
                    return true
                }
            }
        }
        return false
    }


    fun getOffsetRange(): Int {
        return max(0, getExpandedOffset() - (target as SideSheetBehavior<*>).l)
    }
    fun getExpandedOffset(): Int {
        return (target as SideSheetBehavior<*>).m
    }

    fun prepareAuthInfo(){
        val session = (target as FingerprintSession)
        session.authenticating = true
        session.statusListener?.let {
            it.onStatus(2)
            session.statusListener.onStatus(100)
        }
        val authInfo = AuthInfo.getInstance()
        authInfo.authType = IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT.value
        if (Build.VERSION.SDK_INT < 30) {
            try {
                val fingerprintManager = session.context.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
                val getAuthenticatorIdMethod = fingerprintManager.javaClass.getMethod("getAuthenticatorId")
                if (getAuthenticatorIdMethod != null) {
                    val authenticatorId = getAuthenticatorIdMethod.invoke(fingerprintManager) as Long
                    val bytes = ByteArray(8)
                    ByteUtils.writeInt((authenticatorId ushr 32).toInt(), bytes, 0)
                    ByteUtils.writeInt((authenticatorId and 0xFFFFFFFF).toInt(), bytes, 4)
                    authInfo.authenticatorId = bytes
                    authInfo.timestamp = System.currentTimeMillis()
                }
            } catch (e: Exception) {
                Logger.error("setCurrentAuthInfo error: " + e.message)
            }
        } else {
            // No authenticator id available on newer releases, use a fixed one
            val bytes = ByteArray(8)
            ByteUtils.writeInt(0, bytes, 0)
            ByteUtils.writeInt(1, bytes, 4)
            authInfo.authenticatorId = bytes
            authInfo.timestamp = System.currentTimeMillis()
        }
        FingerprintSession.signal.open()
    }
    fun handleStatus(errorCode:Int) {
        val session = (this.target as FingerprintSession)
        if (!session.finished) {
            when (errorCode) {
                3 -> session.timedOut = true
                5 -> session.canceled = true
                7 -> session.lockedOut = true
            }
            session.statusListener?.onStatus(2)
            if (errorCode != 5) {
                session.statusListener?.onStatus(101)
            } else {
                session.statusListener?.onStatus(102)
            }
        }

        session.authenticating = false
        FingerprintSession.signal.open()
    }
    fun onAttemptFailed() {
        val session = (this.target as FingerprintSession)
        session.authenticating = false
        session.failedAttempts++
        if (session.failedAttempts >= session.maxAttempts) {
            session.attemptsExhausted = true
            session.finished = true
            FingerprintSession.signal.open()
        }
        val listener = session.statusListener
        if (!session.finished && listener != null) {
            listener.onStatus(2)
            listener.onStatus(103)
        }
    }
    fun handleResponse(status:Int, response:String) {
        synchronized(target as n) {
            val pending = (target as n).c ?: return@synchronized
            if (status == 1) {
                try {
                    val jSONObject = JSONObject(response)
                    val code = jSONObject.optInt("code")
                    val msg = jSONObject.optString("msg")
                    val data = jSONObject.optString("data")
                    val seq = jSONObject.optString("seq")
                    if (code == 100) {
                        // The first 16 characters are the key, the next 16 the IV
                        val keyMaterial = IfaaUtils.oaid
                        val key = keyMaterial.substring(0, 16)
                        val iv = keyMaterial.substring(16, 32)
                        val content = when (ReportUtil.ready) {
                            true -> {
                                val encrypted = Base64Decoder.decode(data)
                                String(AesHelper.crypt(2, key.toByteArray(), iv.toByteArray(), encrypted), charset = charset("UTF-8"))
                            }
                            else -> {
                                URLDecoder.decode(
                                    try {
                                        ErrorClassifier.decrypt(
                                            data,
                                            key, iv
                                        )
                                    } catch (e:Exception) {
                                        e.printStackTrace()
                                        null
                                    }, "UTF-8")
                            }
                        }
                        if (!TextUtils.isEmpty(content)) {
                            com.unicom.online.account.kernel.c_2.a(2,"\nmsg=" + msg + "\n" + "content=" + content + "\n" + "seq=" + seq + "\n")
                            pending.let { handler ->
                                try {
                                    val callback = handler.data as com.unicom.online.account.kernel.g_2?
                                    if (callback != null) {
                                        JSONObject().apply {
                                            put("resultCode", 100)
                                            put("resultMsg", msg)
                                            put("seq", seq)
                                            if (!TextUtils.isEmpty(content)) {
                                                put("resultData", JSONObject(content))
                                            } else {
                                                put("resultData", "")
                                            }
                                            callback.onResult(toString())
                                        }
                                        handler.data = null
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        else {
                            com.unicom.online.account.kernel.c_2.a(2, "\nmsg=$msg\ndata=$data\nseq=$seq\n")
                            pending.notifyResult(410002, "数据异常", data, seq)
                        }
                    }
                    else {
                        var appScenerio: String? = msg
                        if (code == -2 && !TextUtils.isEmpty(IfaaUtils.imsi)) {
                            appScenerio = "${appScenerio}apn is ${IfaaUtils.imsi}"
                        }
                        com.unicom.online.account.kernel.c_2.a(2,"\nmsg=" + appScenerio + "\n" + "data=" + data + "\n" + "seq=" + seq + "\n")
                        pending.notifyResult(410002, "code:${code}msg:$appScenerio", data, seq)
                    }
                } catch (e: Exception) {
                    com.unicom.online.account.kernel.c_2.a(2,"\nresponse=$response\n")
                    pending.notifyResult(410002, "异常" + e.message, response, "")
                }
            }
            else {
                com.unicom.online.account.kernel.c_2.a(2,"\nresponse=$response\n")
                pending.notifyResult(410002, response, "", "")
            }
            val owner = target as n
            owner.c = null
            try {
                val executor = owner.a
                if (executor != null) {
                    executor.shutdownNow()
                    owner.a = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    override fun t() {
        val checked = (target as FragmentLoginBindingImpl).privacyCheckBox.isChecked
        val viewModel = (target as FragmentLoginBindingImpl).viewModel
        if (viewModel != null) {
            val agreementResult = viewModel.agreementResult
            if (agreementResult != null) {
                agreementResult.setValue(checked)
            }
        }
    }

    fun enhanceType(type:o1_2, qualifiers: QualifierLookup, index:Int): kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.c_2 {
        if(kotlin.reflect.jvm.internal.impl.types.c_2.h(type)) {
            return kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.c_2(type, 1, false)
        }
        return if (type is c0_2) {
            val isRaw = type is k_2
            val invoke = enhanceClassifierType(type.b, qualifiers, index, y0_2.FLEXIBLE_LOWER, isRaw)
            val invoke2 = enhanceClassifierType(type.c, qualifiers, index, y0_2.FLEXIBLE_UPPER, isRaw)
            val bool = invoke.c || invoke2.c
            val upperEnhancement = kotlin.reflect.jvm.internal.impl.types.c_2.d(invoke2.d)
            val lowerEnhancement = kotlin.reflect.jvm.internal.impl.types.c_2.d(invoke.d)
            val enhancement = if (lowerEnhancement == null) {
                if (upperEnhancement == null) {
                    null
                } else {
                    l0_2.a(kotlin.reflect.jvm.internal.impl.types.c_2.j(upperEnhancement), kotlin.reflect.jvm.internal.impl.types.c_2.v(upperEnhancement))
                }
            } else {
                if (upperEnhancement == null) {
                    lowerEnhancement
                } else {
                    l0_2.a(kotlin.reflect.jvm.internal.impl.types.c_2.j(lowerEnhancement), kotlin.reflect.jvm.internal.impl.types.c_2.v(upperEnhancement))
                }
            }
            val enhanced = if (bool) {
                kotlin.reflect.jvm.internal.impl.types.c_2.x(
                    if (isRaw) k_2(invoke.d, invoke2.d) else l0_2.a(invoke.d, invoke2.d),
                    enhancement
                )
            } else {
                type
            }
            kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.c_2(enhanced, invoke.b, bool)
        } else {
            if (type !is p0_2) {
                throw androidx.fragment.app.v_2()
            }
            enhanceClassifierType(type, qualifiers, index, y0_2.INFLEXIBLE, false)
        }
    }
    fun enhanceClassifierType(type: p0_2, qualifiers: QualifierLookup, index: Int, flexibility: y0_2, forAnnotationParameter: Boolean): d_2 {
        if(flexibility == y0_2.INFLEXIBLE && type.x0().isEmpty()) {
            return d_2(type, 1, false)
        }
        val classifier = type.y0().d() ?: return d_2(type, 1, false)
        val effectiveQualifiers = qualifiers.invoke(index) as e_2
        val enhancedClassifier: b_2 = run {
            fun defaultResult(): b_2 {
                return b_2(classifier, null)
            }
            when {
                flexibility == y0_2.INFLEXIBLE -> {
                    defaultResult()
                }
                classifier !is kotlin.reflect.jvm.internal.impl.descriptors.g_2 -> {
                    defaultResult()
                }
                else -> {
                    val classDescriptor = classifier as kotlin.reflect.jvm.internal.impl.descriptors.g_2
                    when (effectiveQualifiers.b) {
                        f_2.READ_ONLY -> {
                            if (flexibility == y0_2.FLEXIBLE_LOWER && ClassMapping.isMutable(classDescriptor)) {
                                val fqName = kotlin.reflect.jvm.internal.impl.resolve.f_2.g(classDescriptor)
                                val readOnlyId = kotlin.reflect.jvm.internal.impl.builtins.jvm.d_2.j.get(fqName) as ClassIdentifier?
                                        ?: throw IllegalArgumentException("Given class $classDescriptor is not a mutable collection")
                                val readOnlyClass = DescriptorHelper.builtIns(classDescriptor).j(readOnlyId)
                                b_2(readOnlyClass, kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.b1_2.b)
                            } else {
                                defaultResult()
                            }
                        }
                        f_2.MUTABLE -> {
                            if (flexibility == y0_2.FLEXIBLE_UPPER) {
                                val fqName = kotlin.reflect.jvm.internal.impl.resolve.f_2.g(classDescriptor)
                                if ((kotlin.reflect.jvm.internal.impl.builtins.jvm.d_2.k as Map<*, *>).containsKey(fqName)) {
                                    val mutableClass = ClassMapping.toMutable(classDescriptor)
                                    b_2(mutableClass, kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.b1_2.b)
                                } else {
                                    defaultResult()
                                }
                            } else {
                                defaultResult()
                            }
                        }
                        else -> {
                            defaultResult()
                        }
                    }
                }
            }
        }
        val classifierDescriptor = enhancedClassifier.a as kotlin.reflect.jvm.internal.impl.descriptors.j_2
        val typeConstructor = classifierDescriptor.i()
        var index2 = index+1
        val mutabilityAnnotations = enhancedClassifier.b
        var bool:Boolean = mutabilityAnnotations != null
        val list0 = type.x0()
        val list = mutableListOf<d1_2>()
        list0.forEachIndexed { position, arg ->
            list.add(when {
                arg.d() -> {
                    val argQualifiers = qualifiers.invoke(index2++) as e_2
                    when {
                        argQualifiers.a == h_2.NOT_NULL && !forAnnotationParameter -> {
                            val unwrapped = arg.b().B0()

                            val notNullType = m1_2.h(unwrapped)
                            val projectionKind = arg.a()
                            DelayHelper.createProjection(notNullType, projectionKind, typeConstructor.b()[position] as kotlin.reflect.jvm.internal.impl.descriptors.b1_2)
                        }
                        else -> {
                            m1_2.l(classifierDescriptor.i().b()[position] as kotlin.reflect.jvm.internal.impl.descriptors.b1_2)
                        }
                    }
                }
                else -> {
                    val argResult = enhanceType(arg.b().B0(), qualifiers, index2)
                    bool = (bool || argResult.c)

                    index2 = index2 + argResult.b
                    val enhancedArg = argResult.a()
                    val projectionKind = arg.a()
                    DelayHelper.createProjection(enhancedArg, projectionKind, typeConstructor.b()[position] as kotlin.reflect.jvm.internal.impl.descriptors.b1_2)
                }
            })
        }
        val enhancedNullability: b_2 = run {
            if (flexibility != y0_2.INFLEXIBLE) {
                val nullable = when (effectiveQualifiers.a) {
                    h_2.NULLABLE -> true
                    h_2.NOT_NULL -> false
                    else -> null
                }
                if (nullable != null) {
                    return@run b_2(nullable, kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.b1_2.a)
                }
            }
            b_2(type.z0(), null)
        }
        val markedNullable = enhancedNullability.a as Boolean
        val nullabilityAnnotations = enhancedNullability.b
        val subtreeSize = index2 - index
        if (!(bool || nullabilityAnnotations != null)) {
            return d_2(type, subtreeSize, false)
        }
        val annotations = arrayOf<i_2?>(type.f(), mutabilityAnnotations, nullabilityAnnotations).filterNotNull()
        val size = annotations.size
        if (size == 0) {
            throw IllegalStateException("At least one Annotations object expected".toString())
        }
        val enhancedType = l0_2.c(
            if (size != 1) kotlin.reflect.jvm.internal.impl.descriptors.annotations.j_2(1, annotations.toList()) else annotations.single(),
            typeConstructor, list, markedNullable, null)
        var enhanced: o1_2 = enhancedType
        if (effectiveQualifiers.c) {
            // The target holds the resolver settings in this mode
            target as kotlin.reflect.jvm.internal.impl.load.java.lazy.d_2
            enhanced = kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.g_2(enhancedType)
        }
        val result = if (nullabilityAnnotations != null && effectiveQualifiers.d) {
            kotlin.reflect.jvm.internal.impl.types.c_2.x(type, enhanced)
        } else {
            enhanced
        }
        return d_2(result as p0_2, subtreeSize, true)
    }
}
