/*
 * Static helpers for IfaaClient requests and their app code: XXTEA and AES byte encryption, a
 * cached Base64 SHA-1 digest of a package name and its signing certificate, coroutine-context
 * merging that handles copyable thread-context elements, accessors over the Kotlin type-system
 * model, background request dispatch and debug logging. The helpers do not call each other, except
 * that xxteaTransform packs bytes through bytesToInts and logJetpack goes through logWithTag. The
 * only shared state is the mutable fields at the top, which getAppSignature and logWithTag read
 * and fill on first use.
 */
package app.zenletra

import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.util.Base64
import com.valmeza.etas.IfaaRequestBaseInfo
import com.valmeza.etas.callback.IfaaHttpCallback
import com.valmeza.etas.utils.IfaaClient


import java.io.ByteArrayInputStream
import java.io.FileOutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker

import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.Job

import me.hgj.jetpackmvvm.ext.util.logd

import logging.Logger
import org.ixvelor.guard.utils.AppScope
import org.ixvelor.guard.utils.writeLog
import paths.LogPaths
import kotlinx.coroutines.launch
import kotlin.reflect.jvm.internal.impl.types.model.ArgumentList as TypeArgumentList
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker as TypeRef
import kotlin.reflect.jvm.internal.impl.types.model.RigidTypeMarker as SimpleTypeRef
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentListMarker as TypeArgumentHolder
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker as TypeConstructorRef
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemContext as TypeSystemOps

object IfaaCommonUtils {
    @JvmField
    var debugEnabled = false
    @JvmField
    var logStream: FileOutputStream? = null
    @JvmField
    var scope: Job? = null
    @JvmField
    var appSignature: String? = null

    /** XXTEA-encrypts [data] with [key] after padding it to a whole number of 32-bit words. */
    @JvmStatic
    fun xxteaTransform(data: ByteArray, key: ByteArray): ByteArray {
        // Empty input comes back as the same array, with no padding added.
        if (data.isEmpty()) {
            return data
        }

        val original = data.size
        // Padding always adds 1 to 4 bytes, each holding the count added: 5 bytes gives padLen 3
        // and paddedLen 8, with bytes 5..7 set to 3, while 8 bytes gives padLen 4 and paddedLen
        // 12.
        val padLen = 4 - original % 4
        val paddedLen = (original / 4 + 1) * 4
        val padded = ByteArray(paddedLen)
        System.arraycopy(data, 0, padded, 0, data.size)
        for (i in original until paddedLen) {
            padded[i] = padLen.toByte()
        }

        val t = bytesToInts(padded)
        val n = t.size - 1
        // An input of 1 to 3 bytes pads to a single word, so n is 0, no rounds run and the padded
        // plaintext is returned unchanged.
        if (n > 0) {
            var k: IntArray = bytesToInts(key)
            // Keys shorter than 16 bytes are zero-filled up to four words. Key bytes past a whole
            // word are dropped by bytesToInts, and words past the fourth are never read because
            // the index (p and 3) xor e stays in 0..3.
            if (k.size < 4) {
                val tmp = IntArray(4)
                System.arraycopy(k, 0, tmp, 0, k.size)
                k = tmp
            }
            var z = t[n]
            // The round count falls as the block grows: 8 padded bytes give 2 words, n = 1, and 6
            // + 52 / 2 = 32 rounds.
            var cycles = 6 + 52 / (n + 1)
            var sum = 0
            var y: Int
            var e: Int

            while (cycles-- > 0) {
                sum -= 1640531527
                // Two bits of the running sum, combined with the low bits of the word index,
                // choose which of the four key words mixes into each step.
                e = sum.ushr(2) and 3
                var p = 0
                // Each word is mixed with its freshly updated left neighbour z and its
                // not-yet-updated right neighbour y. The last word is handled after the loop so
                // that it wraps around to t[0].
                while (p < n) {
                    y = t[p + 1]
                    val left = z.ushr(5) xor (y shl 2)
                    val right = y.ushr(3) xor (z shl 4)
                    val part1 = y xor sum
                    val part2 = k[(p and 3) xor e] xor z
                    z = t[p] + ((left + right) xor (part1 + part2))
                    t[p] = z
                    p++
                }

                y = t[0]
                val left = z.ushr(5) xor (y shl 2)
                val right = y.ushr(3) xor (z shl 4)
                val part1 = y xor sum
                val part2 = k[(n and 3) xor e] xor z
                z = t[n] + ((left + right) xor (part1 + part2))
                t[n] = z
            }
        }

        // Unpacks the words little-endian, the reverse of bytesToInts, so the output is as long as
        // the padded input.
        val result = ByteArray(t.size shl 2)
        for (idx in result.indices) {
            val intIndex = idx ushr 2
            val shift = (idx and 3) shl 3
            result[idx] = (t[intIndex] ushr shift and 0xFF).toByte()
        }
        return result
    }

    /** Packs bytes little-endian into 32-bit words. */
    @JvmStatic
    fun bytesToInts(data: ByteArray): IntArray {
        // Trailing bytes that don't fill a word are ignored. Byte i goes into word i / 4 at bit
        // offset 8 * (i % 4), so bytes 01 02 03 04 become 0x04030201.
        val ints = IntArray(data.size ushr 2)
        for (i in 0 until (ints.size shl 2)) {
            ints[i ushr 2] = ints[i ushr 2] or (data[i].toInt() and 0xFF shl ((i and 3) shl 3))
        }
        return ints
    }

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean {
        // Checks the grant for this app's own package, not for the calling process.
        return context.packageManager.checkPermission(permission, context.packageName) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * The transformation string goes to Cipher.getInstance unchanged, and opMode is a Cipher mode
     * constant such as ENCRYPT_MODE or DECRYPT_MODE.
     */
    fun aesCrypt(
        key: ByteArray,
        iv: ByteArray?,
        data: ByteArray,
        transformation: String,
        opMode: Int
    ): ByteArray {
        val secretKeySpec = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance(transformation)
        // A null or empty iv selects init without parameters; any other iv is passed in as an
        // IvParameterSpec.
        if (iv == null || iv.isEmpty()) {
            cipher.init(opMode, secretKeySpec)
        } else {
            cipher.init(opMode, secretKeySpec, IvParameterSpec(iv))
        }
        return cipher.doFinal(data)
    }

    @JvmStatic
    fun mergeContexts(
        baseContext: CoroutineContext,
        contextToMerge: CoroutineContext,
        copyThreadLocals: Boolean
    ): CoroutineContext {
        // Both contexts are scanned to see whether either holds a CopyableThreadContextElement.
        val baseHasContinuation = baseContext.fold(false) { result, element -> result || element is CopyableThreadContextElement<*> }
        val mergedHasContinuation = contextToMerge.fold(false) { result, element -> result || element is CopyableThreadContextElement<*> }

        // With no copyable elements this is a plain plus, in which elements of contextToMerge
        // replace base elements that have the same key.
        if (!baseHasContinuation && !mergedHasContinuation) {
            return baseContext.plus(contextToMerge)
        }

        // Holds what is left of contextToMerge; keys merged during the fold are removed here so
        // they are not added a second time.
        val ref = Ref.ObjectRef<CoroutineContext>()
        ref.element = contextToMerge

        val combined = baseContext.fold(EmptyCoroutineContext as CoroutineContext) { result, element ->
            if (element !is CopyableThreadContextElement<*>) return@fold result + element
            // An element of the same key in contextToMerge is taken out of it and merged in.
            val newElement = ref.element[element.key]
            if (newElement == null) {
                // With no matching element to merge, copyThreadLocals decides whether the child
                // gets a copy or the same instance.
                result + if (copyThreadLocals) element.copyForChild() else element
            } else {
                ref.element = ref.element.minusKey(element.key)
                result + (element as CopyableThreadContextElement<Any?>).mergeForChild(newElement)
            }
        }

        // Copyable elements left in contextToMerge are also copied for the child before they are
        // added.
        if (mergedHasContinuation) {
            ref.element = ref.element.fold(
                EmptyCoroutineContext as CoroutineContext
            ) { result, element -> if (element is CopyableThreadContextElement<*>) result + element.copyForChild() else result + element }
        }

        // The leftover part of contextToMerge is added last, so it wins on any key that clashes
        // with combined.
        return combined.plus(ref.element)
    }

    @JvmStatic
    fun getTypeArgument(
        typeSystem: TypeSystemOps,
        argument: TypeArgumentHolder,
        index: Int
    ): TypeArgumentMarker {
        // A rigid type is asked for its argument through typeSystem, and an ArgumentList is
        // indexed directly. Any other holder kind throws IllegalStateException.
        return when (argument) {
            is SimpleTypeRef -> typeSystem.getArgument((argument as TypeRef), index)
            is TypeArgumentList -> (argument as TypeArgumentList).get(index) as TypeArgumentMarker
            else -> throw IllegalStateException("unknown type argument list type: $argument, ${argument.javaClass.kotlin}")
        }
    }

    @JvmStatic
    fun getArgumentCount(
        typeSystem: TypeSystemOps,
        argument: TypeArgumentHolder
    ): Int {
        // Same split as getTypeArgument, returning the number of arguments instead of one of them.
        return when (argument) {
            is SimpleTypeRef -> typeSystem.argumentsCount((argument as TypeRef))
            is TypeArgumentList -> (argument as TypeArgumentList).size
            else -> throw IllegalStateException("unknown type argument list type: $argument, ${argument.javaClass.kotlin}")
        }
    }

    @JvmStatic
    fun getSimpleType(
        typeSystem: TypeSystemOps,
        argument: TypeRef
    ): SimpleTypeRef {
        // A flexible type yields its upper bound. Otherwise the rigid form is used, and the !!
        // throws NullPointerException if there is none.
        val flexible = typeSystem.asFlexibleType(argument)
        return if (flexible == null) {
            typeSystem.asRigidType(argument)!!
        } else {
            typeSystem.upperBound(flexible)
        }
    }

    @JvmStatic
    fun getLowerBoundType(
        typeSystem: TypeSystemOps,
        argument: TypeRef
    ): SimpleTypeRef {
        // Mirrors getSimpleType but takes the lower bound of a flexible type.
        val flexible = typeSystem.asFlexibleType(argument)
        return if (flexible == null) {
            typeSystem.asRigidType(argument)!!
        } else {
            typeSystem.lowerBound(flexible)
        }
    }

    @JvmStatic
    fun getUpperBound(
        typeSystem: TypeSystemOps,
        argument: TypeRef
    ): TypeConstructorRef {
        // Returns the type constructor of the rigid form, or, when the type is not rigid, of its
        // lower bound.
        var asPrimitive: SimpleTypeRef? = typeSystem.asRigidType(argument)
        if (asPrimitive == null) {
            asPrimitive = typeSystem.lowerBoundIfFlexible(argument)
        }
        return typeSystem.typeConstructor(asPrimitive)
    }

    @JvmStatic
    fun getAppSignature(context: Context): String? {
        // Computed only on the first call; later calls return the cached value even if they pass a
        // different context.
        if (appSignature == null) {
            val uid = Binder.getCallingUid()
            // When the uid maps to several packages, only the first listed one is used.
            val packageNames = context.packageManager.getPackagesForUid(uid)
            var signature: ByteArray? = null

            if (packageNames != null) {
                val packageName = packageNames[0]
                try {
                    val packageInfo =
                        context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                    val rawSignature = packageInfo.signatures[0].toByteArray()
                    val certificateFactory = CertificateFactory.getInstance("X509")
                    val certificate = certificateFactory.generateCertificate(ByteArrayInputStream(rawSignature)) as X509Certificate
                    val combined = ByteArray(packageName.length + rawSignature.size)
                    System.arraycopy(packageName.toByteArray(), 0, combined, 0, packageName.length)
                    System.arraycopy(certificate.encoded, 0, combined, packageName.length, certificate.encoded.size)
                    // SHA-1 gives 20 bytes, which encode to 27 Base64 characters without padding
                    // or line breaks.
                    signature = MessageDigest.getInstance("SHA1").digest(combined)
                } catch (e: PackageManager.NameNotFoundException) {
                    Logger.error("IfaaCommonUtils getApplicationIDBuff error:${e.message}")
                } catch (e: CertificateException) {
                    Logger.error("IfaaCommonUtils getApplicationIDBuff error:${e.message}")
                } catch (e: NoSuchAlgorithmException) {
                    Logger.error("IfaaCommonUtils getApplicationIDBuff error:${e.message}")
                }
            }

            appSignature = Base64.encodeToString(signature, Base64.NO_PADDING or Base64.NO_WRAP)
        }
        return appSignature
    }

    @JvmStatic
    @Synchronized
    fun getPackageName(context: Context): String? {
        return try {
            // Synchronized on the object; any exception is printed and turns into null.
            context.packageManager.getPackageInfo(context.packageName, 0).packageName
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun sendRequestAsync(
        client: IfaaClient,
        requestInfo: IfaaRequestBaseInfo,
        callback: IfaaHttpCallback
    ) {
        // Each call starts a new thread and returns at once, without waiting for client.execute.
        Thread { client.execute(requestInfo, callback) }.start()
    }

    @JvmStatic
    fun isBlank(text: String?): Boolean {
        // Null, empty or whitespace-only text counts as blank, so " \t" is true and " a" is false.
        if (text != null && text.isNotEmpty()) {
            for (i in text.indices) {
                if (!Character.isWhitespace(text[i])) {
                    return false
                }
            }
        }
        return true
    }

    @JvmStatic
    fun logWithTag(message: String, tag: String) {
        // Only in debug mode is the message also written through writeLog in a coroutine on
        // AppScope.scope. Every message still goes to logd below.
        if (debugEnabled) {
            if (logStream == null) {
                // java.io.FileOutputStream opens the file in overwrite mode, so the first debug
                // call truncates it.
                logStream = FileOutputStream(LogPaths.logFile)
            }
            AppScope.scope.launch { writeLog(message) }
        }
        message.logd(tag)
    }

    @JvmStatic
    fun logJetpack(message: String) {
        // Calls logWithTag with the fixed tag "JetpackMvvm".
        logWithTag(message, "JetpackMvvm")
    }
}
