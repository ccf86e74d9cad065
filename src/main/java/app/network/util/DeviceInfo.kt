package app.network.util

import android.content.Context
import android.graphics.Color
import android.net.Network
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View

import androidx.appcompat.widget.i3_2
import androidx.lifecycle.h1_2

import annotations.AnnotationDefaults

import app.telemetry.HostConfig
import app.telemetry.JobStates
import app.telemetry.ProviderUtils
import app.telemetry.SdkGlobals

import codec.Hex

import color.ColorMath

import com.unicom.online.account.kernel.Logger
import com.unicom.online.account.kernel.RetryState

import compat.ContextColors

import core.ReflectionError
import core.ValuePair

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.InputStream
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.RSAPublicKeySpec
import java.util.Arrays
import java.util.BitSet
import java.util.Collections
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.LockSupport

import javax.net.ssl.HttpsURLConnection

import jobs.JobLauncher

import jvmtypes.JvmPrimitives

import keys.ContextKeys

import kotlin.coroutines.k_2
import kotlin.coroutines.l_2
import kotlin.reflect.jvm.internal.calls.a0_2
import kotlin.reflect.jvm.internal.calls.b0_2
import kotlin.reflect.jvm.internal.impl.builtins.r_2
import kotlin.reflect.jvm.internal.impl.descriptors.b1_2
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.c_2
import kotlin.reflect.jvm.internal.impl.descriptors.s_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.x_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.y_2
import kotlin.reflect.jvm.internal.impl.resolve.scopes.n
import kotlin.reflect.jvm.internal.impl.types.c1_2
import kotlin.reflect.jvm.internal.impl.types.f0_2
import kotlin.reflect.jvm.internal.impl.types.i0_2
import kotlin.reflect.jvm.internal.impl.types.n0_2
import kotlin.reflect.jvm.internal.impl.utils.j_2
import kotlin.reflect.jvm.internal.k2_2
import kotlin.reflect.jvm.internal.o3_2
import kotlin.reflect.jvm.internal.u2_2
import kotlin.reflect.jvm.internal.v2_2
import kotlin.reflect.jvm.internal.w2
import kotlin.reflect.jvm.internal.y0_2

import kotlinx.coroutines.e1_2
import kotlinx.coroutines.h0_2
import kotlinx.coroutines.p1_2
import kotlinx.coroutines.q0_2
import kotlinx.coroutines.s0_2
import kotlinx.coroutines.u_2
import kotlinx.coroutines.w0_2
import kotlinx.coroutines.w_2
import kotlinx.coroutines.z_2

import looper.LooperHandler

import names.ClassKey
import names.QualifiedName
import names.SimpleName
import names.UnsafeQualifiedName

import org.json.JSONObject
import org.ixvelor.guard.utils.BackgroundTask
import org.ixvelor.guard.utils.BlockingTask

import parsing.TlvParseException

import profile.DexProfile
import profile.Section
import profile.SectionType

import ranges.IntSpan
import ranges.Span

import reflectmeta.AnnotationSource
import reflectmeta.AnnotationTypes
import reflectmeta.ClassFinder

import registry.ModuleApi
import registry.Registry

import runtime.Failures
import runtime.PropertyRef

import storage.LazyValue
import storage.StorageManagers

import support.CoroutineContexts
import support.HostVerifier

import task.TaskAction

import tlv.TlvRecord

import viewmodel.EmptyExtras
import viewmodel.ViewModelExtras

object DeviceInfo {
    /**
     * Set to true by requestGetHttps2 after a "resolve host" failure on a matching host; both
     * request methods need it and hostRetryPending to be true before they rewrite a default-host
     * URL to the backup host.
     */
    @JvmField
    var retryOnHostFailure: Boolean = false

    /**
     * One-shot switch: set together with retryOnHostFailure, and cleared by the first later
     * request (HTTP or HTTPS) whose host contains HostConfig.defaultHost, even when no backup host
     * is configured and the URL stays unchanged.
     */
    @JvmField
    var hostRetryPending: Boolean = false

    /**
     * Assigned to every HTTPS connection opened by requestGetHttps2; requestGetHttp2 never uses it
     * because plain HTTP connections have no hostname check.
     */
    @JvmField
    val hostnameVerifier: HostVerifier = HostVerifier(1)

    /**
     * Lowercase hex digits indexed by nibble value, so HEX_DIGITS[0xb] is 'b'.
     */
    @JvmField
    val HEX_DIGITS = charArrayOf(
        '0',
        '1',
        '2',
        '3',
        '4',
        '5',
        '6',
        '7',
        '8',
        '9',
        'a',
        'b',
        'c',
        'd',
        'e',
        'f'
    )

    /**
     * Four-byte signature constant ending in a zero byte; it differs from PROFILE_METADATA_MAGIC
     * only in the third byte.
     */
    @JvmField
    val PROFILE_MAGIC = byteArrayOf(112.toByte(), 114.toByte(), 111.toByte(), 0.toByte())

    @JvmField
    val PROFILE_METADATA_MAGIC = byteArrayOf(112.toByte(), 114.toByte(), 109.toByte(), 0.toByte())

    /**
     * Returns defaultValue when the theme doesn't define attr. Otherwise, a resolved value that
     * still points at a resource (resourceId != 0) is loaded through ContextColors so the
     * resource's color is used, while an inline literal is taken straight from data.
     */
    @JvmStatic
    fun resolveThemeColor(context: Context, attr: Int, defaultValue: Int): Int {
        val themeValue = resolveThemeValue(context, attr)
        // resolveThemeValue resolves with resolveRefs set to true, so references between
        // attributes are followed before resourceId is checked here.
        return themeValue?.let { value ->
            if (value.resourceId != 0) {
                ContextColors.getColor(
                    context,
                    value.resourceId
                )
            } else {
                value.data
            }
        } ?: defaultValue
    }

    /**
     * Strict variant of resolveThemeColor with no fallback: when attr is missing,
     * requireThemeValue throws an IllegalArgumentException whose message names the view's
     * canonical class name, so the failing component is identifiable.
     */
    @JvmStatic
    fun resolveViewThemeColor(view: View, attr: Int): Int {
        val context = view.context
        val themeValue = requireThemeValue(
            view.context,
            view.javaClass.canonicalName,
            attr
        )
        return if (themeValue.resourceId != 0) {
            ContextColors.getColor(context, themeValue.resourceId)
        } else {
            themeValue.data
        }
    }

    /**
     * Returns -1 for an empty list, which callers can use as an "inclusive end" for loops that
     * then run zero times.
     */
    @JvmStatic
    fun getLastIndex(list: List<*>): Int {
        return list.size - 1
    }

    /**
     * Reads one record in BER-style TLV form: leading 0x00 and 0xFF filler, a one- or two-byte
     * tag, a short, long or indefinite length field, the value, then trailing filler, which is
     * also skipped so the stream is left at the start of the next record. Each failure throws
     * TlvParseException, and the stream position after a throw is wherever reading stopped.
     */
    @JvmStatic
    fun parseTlv(stream: ByteArrayInputStream): TlvRecord {
        // The first check runs before the filler is skipped; it is repeated below because skipping
        // filler may leave fewer than two bytes.
        if (stream.available() < 2) {
            throw TlvParseException("Error parsing data. Available bytes < 2 . Length=" + stream.available())
        }
        // Skip 0x00 and 0xFF padding bytes before the tag
        var read: Int
        var current: Byte
        // mark(0) is set before every read, so the reset() after the loop rewinds exactly one byte
        // and leaves the first non-filler byte unread; ByteArrayInputStream ignores the read
        // limit, so 0 is enough.
        do {
            stream.mark(0)
            read = stream.read()
            current = read.toByte()
        } while (read != -1 && (current == (-1).toByte() || current == 0.toByte()))
        stream.reset()
        if (stream.available() < 2) {
            throw TlvParseException("Error parsing data. Available bytes < 2 . Length=" + stream.available())
        }
        val tagStream = ByteArrayOutputStream()
        val firstTagByte = stream.read().toByte()
        tagStream.write(firstTagByte.toInt())
        // A first tag byte whose low five bits are all set (for example 0x9F, since 0x9F and 0x1F
        // is 0x1F) announces a second tag byte; only one extra byte is ever read, so tags are at
        // most two bytes long.
        if ((firstTagByte.toInt() and 0x1f) == 31) {
            tagStream.write(stream.read().toByte().toInt())
        }
        val tagBytes = tagStream.toByteArray()
        // The tag is the hex text of its bytes read back as base 16: bytes 0x9F 0x27 become "9f27"
        // and then 40743.
        val tag = Integer.valueOf(String(Hex.encode(tagBytes)), 16)
        // The mark and the available() count taken here let the code measure how many bytes the
        // length field used and then rewind to read those bytes again as a block.
        stream.mark(0)
        val availableBefore = stream.available()
        var length = stream.read()
        if (length < 0) {
            throw TlvParseException(i3_2.b("Negative length: ", length))
        }
        // Long form: the low bits give the number of following length bytes
        if (length > 127 && length != 128) {
            val lengthByteCount = length and 0x7f
            length = 0
            for (i in 0..<lengthByteCount) {
                val next = stream.read()
                if (next < 0) {
                    throw TlvParseException("EOS when reading length bytes")
                }
                length = (length shl 8) or next
            }
        }
        val availableAfter = stream.available()
        stream.reset()
        // The field size includes the first length byte: 1 for short form and 3 for the 0x82
        // example, so at most four extra length bytes are allowed.
        val lengthFieldSize = availableBefore - availableAfter
        val lengthBytes = ByteArray(lengthFieldSize)
        if (lengthFieldSize < 1 || lengthFieldSize > 5) {
            throw TlvParseException(i3_2.b("Number of length bytes must be from 1 to 5. Found ", lengthFieldSize))
        }
        // After reset() the stream is back at the length field; reading lengthFieldSize bytes here
        // moves it to the first value byte.
        stream.read(lengthBytes, 0, lengthFieldSize)
        val value: ByteArray
        // Worked case: with value bytes AA BB 00 00, count reaches 4 on the second zero and drops
        // to 2. previous starts at 1 so that a zero as the very first value byte can't end the
        // scan early.
        if (length == 128) {
            // Indefinite length: the value ends at the first 0x00 0x00 pair
            stream.mark(0)
            var count = 0
            var previous = 1
            while (true) {
                count++
                val next = stream.read()
                if (next < 0) {
                    throw TlvParseException(
                        "Error parsing data. TLV length byte indicated indefinite length, but EOS was reached before 0x0000 was found"
                                + stream.available()
                    )
                }
                if (previous == 0 && next == 0) {
                    count -= 2
                    break
                }
                previous = next
            }
            value = ByteArray(count)
            stream.reset()
            // Only the count bytes before the terminator are copied; the 00 00 pair stays in the
            // stream and is consumed by the trailing-filler loop, because zero bytes count as
            // filler.
            stream.read(value, 0, count)
        } else {
            // A definite length larger than the remaining bytes is rejected before allocation, so
            // a corrupt length can't create a huge array.
            if (stream.available() < length) {
                throw TlvParseException(
                    i3_2.h(
                        i3_2.j("Length byte(s) indicated ", length, " value bytes, but only ")
                            .append(stream.available()).append(" "),
                        if (stream.available() > 1) "are" else "is",
                        " available"
                    )
                )
            }
            value = ByteArray(length)
            stream.read(value, 0, length)
        }
        // Same mark/read/reset pattern as the leading skip: on exit the stream sits on the next
        // non-filler byte or at the end.
        var trailingRead: Int
        var trailing: Byte
        do {
            stream.mark(0)
            trailingRead = stream.read()
            trailing = trailingRead.toByte()
        } while (trailingRead != -1 && (trailing == (-1).toByte() || trailing == 0.toByte()))
        stream.reset()
        return TlvRecord(value, tag)
    }

    /**
     * Creates the query dispatcher on first use by wrapping database.b with q0_2, and caches it in
     * the map database.k under "QueryDispatcher" so later calls get the same instance. A null
     * database.b throws UninitializedPropertyAccessException, and nothing is cached in that case.
     */
    @JvmStatic
    fun getQueryDispatcher(database: androidx.room.z_2): u_2 {
        val backingFields = database.k
        var dispatcher = backingFields["QueryDispatcher"]
        if (dispatcher == null) {
            val executor = database.b
                ?: throw UninitializedPropertyAccessException("lateinit property internalQueryExecutor has not been initialized")
            dispatcher = q0_2(executor)
            backingFields["QueryDispatcher"] = dispatcher
        }
        return dispatcher as u_2
    }

    /**
     * Same caching scheme as getQueryDispatcher, but it wraps database.c and uses its own key
     * "TransactionDispatcher", so the two dispatchers never replace each other in the shared map.
     */
    @JvmStatic
    fun getTransactionDispatcher(database: androidx.room.z_2): u_2 {
        val backingFields = database.k
        var dispatcher = backingFields["TransactionDispatcher"]
        if (dispatcher == null) {
            val executor = database.c
                ?: throw UninitializedPropertyAccessException("lateinit property internalTransactionExecutor has not been initialized")
            dispatcher = q0_2(executor)
            backingFields["TransactionDispatcher"] = dispatcher
        }
        return dispatcher as u_2
    }

    /**
     * Delegate-style accessor: the property reference p is ignored and each call just returns
     * lazyValue.invoke().
     */
    @JvmStatic
    fun invokeBlock(lazyValue: LazyValue<*>, p: PropertyRef<*>): Any? {
        return lazyValue.invoke()
    }

    /**
     * On SDK 33 and above this is true, and below 32 it is false. On SDK 32 release builds
     * (codename "REL") it is false. On SDK 32 preview builds, the uppercase codename is compared
     * lexicographically with "TIRAMISU", so that codename or any codename sorting after it counts
     * as at least Tiramisu, while a shorter prefix such as "T" sorts before it and gives false.
     */
    @JvmStatic
    fun isAtLeastTiramisu(): Boolean {
        return if (Build.VERSION.SDK_INT < 33) {
            if (Build.VERSION.SDK_INT < 32) {
                false
            } else if ("REL".equals(Build.VERSION.CODENAME)) {
                false
            } else {
                val locale: Locale = Locale.ROOT
                val codename: String =
                    Build.VERSION.CODENAME.uppercase(locale)
                codename.compareTo("Tiramisu".uppercase(locale)) >= 0
            }
        } else {
            true
        }
    }

    /**
     * Judges lightness by the CIE Y (relative luminance) value of the RGB channels, scaled to
     * 0..100, and answers true when it exceeds 50. The alpha channel is ignored except that the
     * value 0 returns false at once. White gives Y = 100 and true; mid grey 128 linearises to
     * about 0.216, giving Y of about 21.6 and false.
     */
    @JvmStatic
    fun isLightColor(color: Int): Boolean {
        if (color == 0) {
            return false
        }
        // The scratch array kept in ColorMath.tempXyz is reused between calls; a 3-element array
        // is created and stored there the first time it is missing.
        val tempArray = ColorMath.tempXyz
        var outXyz = tempArray.get() as DoubleArray?
        if (outXyz == null) {
            outXyz = DoubleArray(3)
            tempArray.set(outXyz)
        }
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        if (outXyz.size != 3) {
            throw IllegalArgumentException("outXyz must have a length of 3.")
        }
        // sRGB to linear, then linear RGB to CIE XYZ
        val sr = red / 255.0
        // Piecewise sRGB decoding: channel values below 0.04045 are scaled linearly, and higher
        // ones go through the 2.4-power curve, so the result lies in 0..1.
        val linearRed = if (sr < 0.04045) sr / 12.92 else Math.pow((sr + 0.055) / 1.055, 2.4)
        val sg = green / 255.0
        val linearGreen = if (sg < 0.04045) sg / 12.92 else Math.pow((sg + 0.055) / 1.055, 2.4)
        val sb = blue / 255.0
        val linearBlue = if (sb < 0.04045) sb / 12.92 else Math.pow((sb + 0.055) / 1.055, 2.4)
        // All three XYZ components are written into the scratch array, but only outXyz[1], the Y
        // row with weights 0.2126, 0.7152 and 0.0722, decides the answer.
        outXyz[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0
        outXyz[1] = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0
        outXyz[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0
        return if (outXyz[1] / 100.0 > 0.5) true else false
    }

    /**
     * Returns false when Registry.loadModule gives null for moduleId, and otherwise returns the
     * module's isReady(); any exception from the registry propagates to the caller.
     */
    @JvmStatic
    @Synchronized
    fun isModuleAvailable(context: Context, moduleId: Int): Boolean {
        val optionalModuleApi: ModuleApi =
            Registry.loadModule(context.applicationContext, moduleId) ?: return false
        return optionalModuleApi.isReady()
    }

    /**
     * Scales only the background's alpha before compositing: an alpha of 255 with factor 0.5
     * becomes round(127.5) = 128, while the background's RGB channels are kept. A factor of 0
     * makes the background fully transparent.
     */
    @JvmStatic
    fun withAlphaFactor(color: Int, factor: Float, background: Int): Int {
        return ColorMath.composite(
            ColorMath
                .withAlpha(background, Math.round(
                    Color.alpha(background) * factor
                )),
            color
        )
    }

    @JvmStatic
    fun singletonListOf(o: Any?): List<Any?> {
        // Collections.singletonList is fixed-size, so add or remove on the result throws
        // UnsupportedOperationException even though the variable is typed MutableList.
        val listOf: MutableList<Any?> = Collections.singletonList(o)
        return listOf
    }

    @JvmStatic
    fun listOfElements(vararg elements: Any?): List<Any?> {
        // A non-empty vararg array is wrapped by asList rather than copied, so the list reflects
        // that array; no arguments give the shared empty list.
        return if (elements.isNotEmpty()) elements.asList() else emptyList()
    }

    /**
     * Keeps entries that are non-null and not the very same object as n.b, in their original
     * order; every element is cast to the scope type first, so an element of another type throws
     * ClassCastException.
     */
    @JvmStatic
    fun filterValidScopes(list: ArrayList<Any?>): j_2<Any?> {
        val onlyValidScopes: j_2<Any?> = j_2()
        for (scope in list) {
            val memberScope = scope as kotlin.reflect.jvm.internal.impl.resolve.scopes.o_2?
            if (memberScope != null && memberScope !== n.b) {
                onlyValidScopes.add(scope)
            }
        }
        return onlyValidScopes
    }

    @JvmStatic
    fun listOfNotNullValue(o: Any?): List<Any?> {
        // Null gives an empty list and any other value gives a one-element fixed-size list.
        return if (o != null) singletonListOf(o) else emptyList()
    }

    /**
     * Only annotations declared directly on klass are read, not inherited ones; visitor.a() is
     * called once, after every annotation has gone through loadAnnotation.
     */
    @JvmStatic
    fun readAnnotations(klass: Class<*>, visitor: kotlin.reflect.jvm.internal.impl.load.kotlin.z_2) {
        for (annotation in klass.declaredAnnotations) {
            loadAnnotation(visitor, annotation)
        }
        visitor.a()
    }

    /**
     * Maps a method index to its bit in the flag bitmap, which holds two regions of bytecodeLength
     * bits each. Flag 2 uses bits 0..n-1 and flag 4 uses bits n..2n-1, so with 10 methods, method
     * 3 uses bit 3 for flag 2 and bit 13 for flag 4. Flag 1 is rejected because those methods are
     * stored as an index list by writeFlaggedMethodIndices.
     */
    @JvmStatic
    fun resolveFlagIndex(flag: Int, index: Int, bytecodeLength: Int): Int {
        return when (flag) {
            1 -> throw IllegalStateException("HOT methods are not stored in the bitmap")
            2 -> index
            4 -> index + bytecodeLength
            else -> throw IllegalStateException(
                i3_2.b(
                    "Unexpected flag: ",
                    flag
                )
            )
        }
    }

    @JvmStatic
    fun singletonOrEmpty(list: List<Any?>): List<Any?> {
        // Size 0 returns the shared empty list, size 1 returns a new fixed-size copy of the one
        // element, and any larger list is returned as the same object.
        return when (list.size) {
            0 -> emptyList()
            1 -> singletonListOf(list[0])
            else -> list
        }
    }

    /**
     * The annotation's class key and an AnnotationSource wrapper go to visitor.b; when it returns
     * null, the arguments of this annotation are not read at all.
     */
    @JvmStatic
    fun loadAnnotation(visitor: kotlin.reflect.jvm.internal.impl.load.kotlin.z_2, annotation: Annotation) {
        val annotationType: Class<*> =
            z_2.z(z_2.v(annotation))
        val annotationArgumentVisitor: x_2? = visitor.b(
            c_2.a(annotationType), AnnotationSource(annotation)
        )
        if (annotationArgumentVisitor != null) {
            loadAnnotationArguments(annotationArgumentVisitor, annotation, annotationType)
        }
    }

    /**
     * Reads each element of the annotation by calling the annotation type's declared methods on
     * the instance, then reports the value to visitor according to its runtime class: class
     * literal, supported simple value, enum constant, nested annotation or array. Any other type
     * throws UnsupportedOperationException. visitor.a() is called once after all elements.
     */
    @JvmStatic
    fun loadAnnotationArguments(visitor: x_2, annotation: Annotation, klass: Class<*>) {
        for (method: Method in klass.declaredMethods) {
            val argument: Any
            try {
                // An IllegalAccessException skips just this element; the !! means a null result
                // throws NullPointerException, which is not caught here.
                argument = method.invoke(annotation)!!
            } catch (e: IllegalAccessException) {
                continue
            }

            val entryName = SimpleName.identifier(method.name)
            val argumentClass: Class<*> = argument.javaClass
            if (argumentClass == Class::class.java) {
                // Class values become class-literal constants so that array dimensions and
                // primitive types are kept (see mapJavaClassToConstant).
                visitor.e(entryName, mapJavaClassToConstant(argument as Class<*>))
            } else if (argumentClass in AnnotationTypes.supported) {
                visitor.c(argument, entryName)
            } else if (Enum::class.java.isAssignableFrom(argumentClass)) {
                // An enum constant with its own body is an instance of an anonymous subclass whose
                // isEnum is false, so the enclosing class is used to get the real enum type.
                val enumClass: Class<*> =
                    if (argumentClass.isEnum) argumentClass else argumentClass.enclosingClass
                visitor.f(
                    entryName, c_2.a(enumClass),
                    SimpleName.identifier((argument as Enum<*>).name)
                )
            } else if (Annotation::class.java.isAssignableFrom(argumentClass)) {
                val annotationClass: Class<*> =
                    argumentClass.interfaces.single()
                val annotationArgumentVisitor: x_2? = visitor.b(
                    c_2.a(annotationClass),
                    entryName
                )
                if (annotationArgumentVisitor != null) {
                    // Nested annotations recurse with the visitor returned for this element, and
                    // that recursive call makes its own visitor.a() call at its end.
                    loadAnnotationArguments(
                        annotationArgumentVisitor,
                        argument as Annotation,
                        annotationClass
                    )
                }
            } else {
                if (!argumentClass.isArray) {
                    throw UnsupportedOperationException("Unsupported annotation argument value ($argumentClass): $argument")
                }

                val arrayVisitor: y_2? = visitor.d(entryName)
                // A null array visitor skips the element and its end call; otherwise
                // arrayVisitor.a() runs after every element has been reported.
                if (arrayVisitor == null) continue
                val component: Class<*> = argumentClass.componentType
                val array: Array<*> = argument as Array<*>
                // The element path is chosen by the array's declared component type, not by each
                // element, so an enum array reports each value with the same class key.
                if (component.isEnum) {
                    val javaClassId: ClassKey =
                        c_2.a(component)
                    for (value in array) {
                        arrayVisitor.b(
                            javaClassId, SimpleName.identifier((value as Enum<*>).name)
                        )
                    }
                } else if (component == Class::class.java) {
                    for (value in array) {
                        arrayVisitor.c(mapJavaClassToConstant(value as Class<*>))
                    }
                } else {
                    for (value in array) {
                        arrayVisitor.d(value)
                    }
                }
                arrayVisitor.a()
            }
        }

        // This end call is reached after the loop whatever happens to individual elements, except
        // when an exception leaves the method.
        visitor.a()
    }

    /**
     * Rebuilds absolute indices from deltas as a running sum: deltas 3, 2, 5 give 3, 5, 10. A
     * count of 0 returns an empty array without touching the stream. writeIndexDeltas writes the
     * inverse form.
     */
    @JvmStatic
    fun readDeltaIndices(stream: ByteArrayInputStream, count: Int): IntArray {
        val indices: IntArray = IntArray(count)
        var lastIndex: Int = 0
        for (i in 0..<count) {
            lastIndex += z_2.Q(stream)
            indices[i] = lastIndex
        }
        return indices
    }

    /**
     * Chooses the parsing path by metadata version. The legacy version uses a 1-width dex count
     * and a fixed dex-name/class-list layout; Registry.metadataVersion takes the count from z_2.Q
     * and a per-entry layout with name matching. Any other magic throws. Both paths build a
     * payload with z_2.O from the stream and two 4-width header values, and then parse only that
     * payload.
     */
    @JvmStatic
    fun parseProfileMeta(
        stream: FileInputStream,
        magic: ByteArray,
        metaMagic: ByteArray,
        entries: Array<DexProfile?>
    ): Array<DexProfile?> {
        if (Arrays.equals(magic, Registry.legacyMetadataVersion)) {
            // The legacy metadata layout can't be combined with a sectioned profile, so this
            // pairing fails early with a message asking for a newer build.
            if (Arrays.equals(Registry.sectionedProfileVersion, metaMagic)) {
                throw IllegalStateException("Requires new Baseline Profile Metadata. Please rebuild the APK with Android Gradle Plugin 7.2 Canary 7 or higher")
            }
            if (!Arrays.equals(magic, Registry.legacyMetadataVersion)) {
                throw IllegalStateException("Unsupported meta version")
            }
            val dexSectionSize = z_2.P(stream, 1).toInt()
            val decompressedLength = z_2.P(stream, 4)
            val output = z_2.O(stream, z_2.P(stream, 4).toInt(), decompressedLength.toInt())
            // read() returns -1 at the end of the file, so only a further byte above zero counts
            // as trailing content; a trailing zero byte passes this check.
            if (stream.read() > 0) {
                throw IllegalStateException("Content found after the end of file")
            }
            ByteArrayInputStream(output).use { outputStream ->
                return readDexFileMetadata(
                    outputStream,
                    dexSectionSize,
                    entries
                )
            }
        } else {
            if (!Arrays.equals(magic, Registry.metadataVersion)) {
                throw IllegalStateException("Unsupported meta version")
            }
            val dexSectionSize = z_2.Q(stream)
            val decompressedLength = z_2.P(stream, 4)
            val output = z_2.O(stream, z_2.P(stream, 4).toInt(), decompressedLength.toInt())
            if (stream.read() > 0) {
                throw IllegalStateException("Content found after the end of file")
            }
            ByteArrayInputStream(output).use { outputStream ->
                return readProfileMetadata(
                    outputStream,
                    metaMagic,
                    dexSectionSize,
                    entries
                )
            }
        }
    }

    /**
     * An empty payload returns a zero-length array instead of entries. The dex count must equal
     * entries.size. All name headers are read before any class list, and entries are updated in
     * place and returned.
     */
    @JvmStatic
    fun readDexFileMetadata(
        stream: ByteArrayInputStream,
        dexSectionSize: Int,
        entries: Array<DexProfile?>
    ): Array<DexProfile?> {
        if (stream.available() == 0) {
            return arrayOfNulls<DexProfile>(0)
        } else if (dexSectionSize == entries.size) {
            val dexNames = arrayOfNulls<String>(dexSectionSize)
            val classCounts = IntArray(dexSectionSize)
            for (i in 0..<dexSectionSize) {
                val dexKeyLength = z_2.Q(stream)
                classCounts[i] = z_2.Q(stream)
                dexNames[i] = String(z_2.N(stream, dexKeyLength), StandardCharsets.UTF_8)
            }
            for (i in 0..<dexSectionSize) {
                val profileEntry = entries[i]!!
                // Names are compared by position, not searched for, so the metadata must list dex
                // files in the same order as the profile entries; every entries element must be
                // non-null.
                if (profileEntry.dexName != dexNames[i]) {
                    throw IllegalStateException("Order of dexfiles in metadata did not match baseline")
                }

                profileEntry.classCount = classCounts[i]
                // The class list for each entry is read right after the previous entry's list,
                // using the count just stored, so a wrong count misaligns every later entry.
                profileEntry.classIds = readDeltaIndices(stream, profileEntry.classCount)
            }
            return entries
        } else {
            throw IllegalStateException("Mismatched number of dex files found in metadata")
        }
    }

    /**
     * Unlike readDexFileMetadata, each record is read completely (a leading value that is
     * discarded, then the name, type-id count, class count and class ids) before the next one, and
     * the record is matched by name rather than by position.
     */
    @JvmStatic
    fun readProfileMetadata(
        stream: ByteArrayInputStream,
        magic: ByteArray,
        dexSectionSize: Int,
        entries: Array<DexProfile?>
    ): Array<DexProfile?> {
        return if (stream.available() == 0) {
            arrayOfNulls<DexProfile>(0)
        } else if (dexSectionSize != entries.size) {
            throw IllegalStateException("Mismatched number of dex files found in metadata")
        } else {
            var i = 0
            while (i < dexSectionSize) {
                z_2.Q(stream)
                val dexNameSize = z_2.Q(stream)
                val dexName =
                    String(z_2.N(stream, dexNameSize), StandardCharsets.UTF_8)
                val typeIdCount = z_2.P(stream, 4)
                val classCount = z_2.Q(stream)
                var match: DexProfile? = null

                if (entries.isNotEmpty()) {
                    // The key may carry an apk prefix separated by '!' or ':'
                    var idx = dexName.indexOf("!")
                    if (idx < 0) {
                        idx = dexName.indexOf(":")
                    }
                    val trimmedDexName =
                        if (idx > 0) {
                            dexName.substring(idx + 1)
                        } else {
                            dexName
                        }
                    val len = entries.size
                    var j = 0
                    while (j < len) {
                        val entry = entries[j]
                        if (entry!!.dexName == trimmedDexName) {
                            match = entry
                            break
                        }
                        j++
                    }
                }

                // A record with no matching entry stops the whole parse, and the error shows the
                // untrimmed key.
                val profileEntry = match ?: throw IllegalStateException("Missing profile key: $dexName")
                // typeIdCount is always stored, but the class ids are always read only to keep the
                // stream aligned; they replace the entry's classes only for plainProfileVersion
                // metadata.
                profileEntry.typeIdCount = typeIdCount
                val classIds = readDeltaIndices(stream, classCount)
                if (Arrays.equals(magic, Registry.plainProfileVersion)) {
                    profileEntry.classCount = classCount
                    profileEntry.classIds = classIds
                }
                i++
            }
            entries
        }
    }

    /**
     * Accepts only compressedProfileVersion. The header fields are read in the same order
     * writeProfile writes them for that version: entry count, content size, then the size passed
     * to z_2.O. The resulting payload goes to parseProfileEntries, with dexMetadata becoming every
     * entry's apk name.
     */
    @JvmStatic
    fun readProfileFile(
        stream: FileInputStream,
        magic: ByteArray,
        dexMetadata: String
    ): Array<DexProfile?> {
        if (!Arrays.equals(
                magic,
                Registry.compressedProfileVersion
            )
        ) {
            throw IllegalStateException("Unsupported version")
        }
        val dexSectionSize = z_2.P(stream, 1).toInt()
        val decompressedLength = z_2.P(stream, 4)
        val output = z_2.O(stream, z_2.P(stream, 4).toInt(), decompressedLength.toInt())
        if (stream.read() > 0) {
            throw IllegalStateException("Content found after the end of file")
        }
        ByteArrayInputStream(output).use { outputStream ->
            return parseProfileEntries(
                outputStream,
                dexMetadata,
                dexSectionSize
            )
        }
    }

    /**
     * Reads until the end in 1 KiB chunks and decodes with the platform default charset. Any
     * exception, including the NullPointerException from a null stream, is printed and turns into
     * a null return. Both streams are closed in finally, with close errors ignored.
     */
    @JvmStatic
    fun readStreamAsString(`is`: InputStream?): String? {
        var os: ByteArrayOutputStream? = null
        try {
            os = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var length: Int
            while ((`is`!!.read(buffer).also { length = it }) != -1) {
                os.write(buffer, 0, length)
            }
            return String(os.toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                os?.close()
                `is`?.close()
            } catch (e: Exception) {
            }
        }
        return null
    }

    /**
     * Parses the profile payload in two passes: first every entry's header (name size, class
     * count, hot-method region size, checksum, method count, name), then for each entry its
     * hot-method region, class id deltas and flag bitmap. An empty payload returns a zero-length
     * array.
     */
    @JvmStatic
    fun parseProfileEntries(
        stream: ByteArrayInputStream,
        dexMetadata: String,
        dexSectionSize: Int
    ): Array<DexProfile?> {
        if (stream.available() == 0) {
            return arrayOfNulls<DexProfile>(0)
        }
        val entries = arrayOfNulls<DexProfile>(dexSectionSize)
        for (i in 0..<dexSectionSize) {
            val dexNameSize = z_2.Q(stream)
            val classSetSize = z_2.Q(stream)
            val hotMethodRegionSize = z_2.P(stream, 4)
            val dexChecksum = z_2.P(stream, 4)
            val methodCount = z_2.P(stream, 4)
            entries[i] = DexProfile(
                dexMetadata,
                String(z_2.N(stream, dexNameSize), StandardCharsets.UTF_8),
                dexChecksum,
                classSetSize,
                hotMethodRegionSize.toInt(),
                methodCount.toInt(),
                IntArray(classSetSize),
                TreeMap()
            )
        }

        for (i in 0..<dexSectionSize) {
            val profileEntry = entries[i]!!
            // The hot-method region's end is stored as an expected available() value, so the loop
            // below stops exactly at the region's byte size whatever it contains.
            val remainingMethodDataBytes = stream.available() - profileEntry.hotMethodRegionSize
            var methodIndex = 0
            val methods = profileEntry.methods
            while (stream.available() > remainingMethodDataBytes) {
                // Method indices are delta-coded, and each one found here is marked with flag 1 in
                // the entry's sorted map.
                methodIndex += z_2.Q(stream)
                methods[methodIndex] = 1
                // The value read after each method index is a count of nested records.
                // writeFlaggedMethodIndices always writes 0 there, so methods written by this
                // object carry no nested data.
                var classIdCount = z_2.Q(stream)
                while (classIdCount > 0) {
                    z_2.Q(stream)
                    var typeCount = z_2.P(stream, 1).toInt()
                    // A type count of 6 or 7 has no following groups; any other count is followed
                    // by that many groups, each made of one 1-width value, a set count and that
                    // many z_2.Q values. All of this is read only to skip it.
                    if (typeCount != 6 && typeCount != 7) {
                        while (typeCount > 0) {
                            z_2.P(stream, 1)
                            var setCount = z_2.P(stream, 1).toInt()
                            while (setCount > 0) {
                                z_2.Q(stream)
                                setCount--
                            }
                            typeCount--
                        }
                    }
                    classIdCount--
                }
            }

            // Only overrunning the region can fail here, because the loop above stops as soon as
            // the boundary is reached or passed.
            if (stream.available() != remainingMethodDataBytes) {
                throw IllegalStateException("Read too much data during profile line parse")
            }

            profileEntry.classIds = readDeltaIndices(stream, profileEntry.classCount)
            val methodCount = profileEntry.methodCount
            // Bitmap length is ceil(2 * methodCount / 8) bytes: 10 methods give (20 + 7) and not 7
            // = 24, so 3 bytes. BitSet.valueOf numbers bits from bit 0 of byte 0, which matches
            // the bit layout writeFlagBitmap uses.
            val bitmask = BitSet.valueOf(z_2.N(stream, (methodCount * 2 + 8 - 1 and 7.inv()) / 8))
            for (index in 0..<methodCount) {
                // flags starts as 2 and is cleared when the first-region bit is unset, then gets 4
                // when the second-region bit is set; the result is combined with any existing
                // flag, so a hot method with both bits becomes 1 or 2 or 4 = 7.
                var flags = 2
                if (!bitmask.get(resolveFlagIndex(2, index, methodCount))) {
                    flags = 0
                }
                if (bitmask.get(resolveFlagIndex(4, index, methodCount))) {
                    flags = flags or 4
                }
                // Methods with no bitmap bits and no hot entry are never added, so the map stays
                // sparse.
                if (flags != 0) {
                    var existing: Int? = methods[index]
                    if (existing == null) {
                        existing = 0
                    }
                    methods[index] = flags or existing
                }
            }
        }
        return entries
    }

    /** Wraps a host containing ':' in brackets. */
    @JvmStatic
    fun bracketIpv6Host(host: String): String {
        return if (host.contains(":")) i3_2.f("[", host, "]") else host
    }

    @JvmStatic
    fun recoverResult(state: Any?): Any? {
        // A completed-exceptionally state of type kotlinx.coroutines.q_2 is turned into a
        // Failures.create result from its field a; every other state is returned unchanged.
        return if (state is kotlinx.coroutines.q_2) Failures.create(state.a) else state
    }

    /**
     * Performs one plain GET and always answers with a string: the body on 200, otherwise a JSON
     * object with code, msg and data fields (410012 empty body, 410013 302 without Location,
     * 410010 any other status, 410024 exception). Null is returned only if building the error JSON
     * fails. A 302 is followed manually by calling the HTTPS or HTTP variant again, depending on
     * the Location scheme.
     */
    @JvmStatic
    fun requestGetHttp2(
        requestUrl: String,
        network: Any?,
    ): String? {
        var realUrl = requestUrl
        val start = System.currentTimeMillis()
        var host: String
        try {
            val url = URL(realUrl)
            host = url.host
            url.port
        } catch (e: MalformedURLException) {
            host = realUrl
            e.printStackTrace()
        }

        // Regex(HostConfig.defaultHost) treats the host as a regular expression and replaces only
        // its first match; the backup host is bracketed first when it contains ':'.
        if (host.contains(HostConfig.defaultHost) && hostRetryPending && retryOnHostFailure) {
            if (!TextUtils.isEmpty(SdkGlobals.backupHost)) {
                realUrl = realUrl.replaceFirst(Regex(HostConfig.defaultHost), bracketIpv6Host(SdkGlobals.backupHost))
            }
            hostRetryPending = false
        }
        // Only the first 25 characters of the URL are logged, which limits how much of the query
        // string appears in logs.
        Logger.log(
            "\n\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\n requestGetHttp() requestUrl - >" +
                    realUrl.substring(0, Math.min(25, realUrl.length)) + "...\n ..." +
                    "\n iRetry = " + RetryState.retryCount +
                    "\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\n"
        )

        var connection: HttpURLConnection? = null

        try {
            val url = URL(realUrl)
            // When network is non-null it must be an android.net.Network, and the socket is then
            // bound to that network instead of the default route; any other type fails the cast
            // and ends in the 410024 branch.
            connection = (if (network != null) (network as Network).openConnection(url)
            else url.openConnection()) as HttpURLConnection
            connection.doInput = true
            connection.doOutput = false
            connection.useCaches = false
            // Automatic redirects are off here, so the 302 branch below is the only redirect
            // handling; other 3xx codes end as 410010.
            connection.instanceFollowRedirects = false
            connection.readTimeout = 10000
            connection.connectTimeout = 10000
            connection.requestMethod = "GET"
            connection.addRequestProperty("Connection", "close")

            connection.connect()
            Logger.log("connect cost:" + (System.currentTimeMillis() - start))

            val got = System.currentTimeMillis()
            val statusCode = connection.responseCode
            Logger.log(
                "\n\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\n requestGetHttp() statusCode - >" +
                        statusCode + "\n \u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\n"
            )
            Logger.log("response cost:" + (System.currentTimeMillis() - got))
            // Only exactly 200 counts as success; other 2xx codes also fall through to the 410010
            // error.
            if (statusCode == 200) {
                val responseStr = readStreamAsString(connection.inputStream)

                if (TextUtils.isEmpty(responseStr)) {
                    val `object` = JSONObject()
                    `object`.put("code", 410012)
                    `object`.put("msg", "outputStr isEmpty")
                    `object`.put("data", "requestUrl:$realUrl")
                    return `object`.toString()
                }
                return responseStr
            }
            if (statusCode == 302) {
                val redirectUrl = connection.getHeaderField("Location")
                Logger.log("redirectUrl is \n" + redirectUrl.toString())
                Logger.log("System.currentTimeMillis() is  \n" + System.currentTimeMillis())
                if (!TextUtils.isEmpty(redirectUrl)) {
                    if (redirectUrl!!.startsWith("https")) {
                        // The redirect keeps the same network but sends no custom headers, and
                        // recursion depth is limited only by how many redirects the server
                        // returns.
                        return requestGetHttps2(redirectUrl, null, network)
                    }
                    return requestGetHttp2(redirectUrl, network)
                }
                val jSONObject = JSONObject()
                jSONObject.put("code", 410013)
                jSONObject.put("msg", "无跳转地址")
                jSONObject.put("data", host)
                return jSONObject.toString()
            }
            val `object` = JSONObject()
            `object`.put("code", 410010)
            `object`.put("msg", "http statusCode NOK $statusCode")
            `object`.put("data", "requestUrl:$realUrl")
            return `object`.toString()
        } catch (e1: Exception) {
            e1.printStackTrace()
            try {
                val `object` = JSONObject()
                `object`.put("code", 410024)
                `object`.put("msg", "http异常" + e1.message)
                `object`.put("data", "requestUrl->$realUrl")
                return `object`.toString()
            } catch (e2: Exception) {
            }
            return null
        } finally {
            // The finally block disconnects on every exit, including after a nested redirect
            // request has returned its result.
            connection?.disconnect()
        }
    }

    @JvmStatic
    fun resolveThemeValue(context: Context, attr: Int): TypedValue? {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value else null
    }

    /**
     * HTTPS version of requestGetHttp2 with the same JSON error scheme (410011 for exceptions). It
     * adds caller headers, the shared hostnameVerifier and automatic redirects. On an exception
     * with a message, it retries by recursion while RetryState.retryCount is below
     * RetryState.maxRetry, switching to the backup host for "resolve host" failures on known
     * hosts.
     */
    @JvmStatic
    fun requestGetHttps2(
        requestUrl: String,
        header: HashMap<String, String>?,
        mNetwork: Any?
    ): String? {
        var realUrl = requestUrl
        val start = System.currentTimeMillis()
        var host: String
        try {
            host = URL(requestUrl).host
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            host = ""
        }

        if (host.contains(HostConfig.defaultHost) && hostRetryPending && retryOnHostFailure) {
            realUrl =
                if (!TextUtils.isEmpty(SdkGlobals.backupHost))
                    requestUrl.replaceFirst(Regex(HostConfig.defaultHost), bracketIpv6Host(SdkGlobals.backupHost))
                else realUrl

            hostRetryPending = false
        }

        Logger.log(
            "\n\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\n requestGetHttps() requestUrl - >" +
                    realUrl.substring(
                        0,
                        Math.min(30, realUrl.length)
                    ) + "...\n ...\n \u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\n"
        )

        try {
            val url = URL(realUrl)

            val httpsURLConnection = (if (mNetwork != null) (mNetwork as Network).openConnection(url)
            else url.openConnection()) as HttpsURLConnection

            httpsURLConnection.doInput = true
            httpsURLConnection.doOutput = false
            httpsURLConnection.useCaches = false
            httpsURLConnection.instanceFollowRedirects = false
            httpsURLConnection.readTimeout = 10000
            httpsURLConnection.connectTimeout = 10000
            httpsURLConnection.requestMethod = "GET"

            // The verifier is set before connect(), because the hostname check happens during the
            // handshake.
            httpsURLConnection.hostnameVerifier = hostnameVerifier

            // Turning redirects back on overrides the false set just above.
            // HttpURLConnection.setFollowRedirects(true) also changes the default for every
            // HttpURLConnection created later in the process.
            httpsURLConnection.instanceFollowRedirects = true
            HttpURLConnection.setFollowRedirects(true)

            if (header != null) {
                for (key: String in header.keys) {
                    // setRequestProperty replaces any earlier value for the same key; the
                    // "Connection: close" header below is added afterwards, so it is always
                    // present.
                    httpsURLConnection.setRequestProperty(key, header[key])
                }
            }

            httpsURLConnection.addRequestProperty("Connection", "close")

            // 启动连接
            Logger.log("TAG\thttpsURLConnection.connect();\n")
            httpsURLConnection.connect()
            Logger.log("connect cost:" + (System.currentTimeMillis() - start))
            val gotResponse = System.currentTimeMillis()
            val statusCode = httpsURLConnection.responseCode
            Logger.log(
                "\n\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\n requestGetHttps() statusCode - >" +
                        statusCode + "\n \u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\n"
            )
            Logger.log("response cost:" + (System.currentTimeMillis() - gotResponse))
            if (statusCode == 200) {
                var responseStr = readStreamAsString(httpsURLConnection.inputStream)

                if (TextUtils.isEmpty(responseStr)) {
                    val object3 = JSONObject()
                    object3.put("code", 410012)
                    object3.put("msg", "outputStr isEmpty")
                    object3.put("data", "requestUrl:$realUrl")
                    responseStr = object3.toString()
                }
                return responseStr
            }
            // With automatic following on, a 302 usually reaches this code only when
            // HttpURLConnection refuses to follow it, for example a redirect that switches between
            // https and http.
            if (statusCode == 302) {
                val redirectUrl = httpsURLConnection.getHeaderField("Location")
                Logger.log("redirectUrl is \n" + redirectUrl.toString())
                Logger.log("System.currentTimeMillis() is  \n" + System.currentTimeMillis())
                if (!TextUtils.isEmpty(redirectUrl)) {
                    if (redirectUrl!!.startsWith("https")) {
                        return requestGetHttps2(redirectUrl, null, mNetwork)
                    }
                    return requestGetHttp2(redirectUrl, mNetwork)
                }
                val jSONObject3 = JSONObject()
                jSONObject3.put("code", 410013)
                jSONObject3.put("msg", "无跳转地址")
                jSONObject3.put("data", host)
                return jSONObject3.toString()
            }
            val `object` = JSONObject()
            `object`.put("code", 410010)
            `object`.put("msg", "https statusCode NOK $statusCode")
            `object`.put("data", "requestUrl:$realUrl")
            return `object`.toString()
        } catch (e: Exception) {
            val iRetry = RetryState.retryCount
            Logger.log(
                "\n\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\n iRetry = >" +
                        iRetry + " \n   e-->" + e +
                        "\n \u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\u2605\u25a0\n"
            )
            e.printStackTrace()

            val e_getMessage = e.message

            if (e_getMessage != null) {
                // Trace with maxRetry 2 and retryCount 0: the first failure raises the count to 1
                // and retries, the second raises it to 2 and retries, and the third fails the
                // iRetry < 2 test and returns the 410011 JSON. retryCount is not reset here, so
                // the budget is shared with later calls.
                var retryNumber = RetryState.maxRetry
                if (iRetry < retryNumber) {
                    val currentRetry = RetryState.retryCount
                    if (currentRetry >= 0 && currentRetry <= retryNumber) {
                        retryNumber = currentRetry + 1
                        RetryState.retryCount = retryNumber
                    }
                    // Only the default host or the second literal host qualifies for the
                    // backup-host switch; all other failures retry the same URL.
                    if (e_getMessage.contains("resolve host") && (host.contains(HostConfig.defaultHost) || host.contains(
                            "login.service.example"
                        ))
                    ) {
                        Logger.log("resolve host error: retry->" + retryNumber + " times \ne_getMessage=" + e_getMessage)
                        // The retried URL already names the backup host, so the check at the top
                        // of that nested call normally does not match, and hostRetryPending stays
                        // set for a later request to the default host.
                        hostRetryPending = true
                        retryOnHostFailure = true
                        return requestGetHttps2(
                            if (!TextUtils.isEmpty(SdkGlobals.backupHost))
                                realUrl.replaceFirst(
                                    Regex(HostConfig.defaultHost),
                                    bracketIpv6Host(SdkGlobals.backupHost)
                                )
                            else realUrl,
                            header,
                            mNetwork
                        )
                    }
                    // Connect failures and other errors differ only in their log line; both retry
                    // the unchanged URL.
                    Logger.log(
                        (if (e_getMessage.contains("Failed to connect"))
                            StringBuilder("Failed to connect error: retry->")
                        else StringBuilder("other  error: retry->")).append(retryNumber).append(" times \ne_getMessage=")
                            .append(e_getMessage).toString()
                    )
                    return requestGetHttps2(realUrl, header, mNetwork)
                }
            }
            // Reached when the exception has no message or the retry budget is used up.
            try {
                Logger.log("catch (Exception e) is  $e")
                val errorJson = JSONObject()
                errorJson.put("code", 410011)
                errorJson.put("msg", "https异常 : " + e_getMessage)
                errorJson.put("data", "requestUrl->$realUrl")
                return errorJson.toString()
            } catch (e2: Exception) {
            }
            return null
        }
    }

    @JvmStatic
    fun resolveThemeBoolean(context: Context, attr: Int, defaultValue: Boolean): Boolean {
        val themeValue = resolveThemeValue(context, attr)
        // Type 18 is TypedValue.TYPE_INT_BOOLEAN. Any other type, or a missing attribute, returns
        // defaultValue instead of converting the value.
        return if (themeValue != null && themeValue.type == 18) {
            themeValue.data != 0
        } else {
            defaultValue
        }
    }

    /**
     * Masking with 0xFF maps negative bytes to 80..ff, and single digits get a leading zero: byte
     * -1 gives "ff", 0x0A gives "0a". The output is always twice as long as the input.
     */
    @JvmStatic
    fun bytesToHex(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (b in bytes) {
            val hex = Integer.toHexString(b.toInt() and 0xFF)
            sb.append(if (hex.length == 1) "0$hex" else hex)
        }
        return sb.toString()
    }

    /**
     * Builds the error only when the attribute is missing; the message names componentName and the
     * attribute's resource entry name, which is looked up through the context's resources.
     */
    @JvmStatic
    fun requireThemeValue(
        context: Context,
        componentName: String?,
        attr: Int
    ): TypedValue {
        return resolveThemeValue(context, attr)
            ?: throw IllegalArgumentException(
                String.format(
                    "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                    componentName,
                    context.resources.getResourceName(attr)
                )
            )
    }

    @JvmStatic
    fun childName(
        parent: UnsafeQualifiedName,
        name: String
    ): QualifiedName {
        // The name goes through SimpleName.identifier before it is appended, and toSafe() converts
        // the child to the QualifiedName form callers use.
        val child: QualifiedName = parent.child(
            SimpleName.identifier(name)
        )
            .toSafe()
        return child
    }

    /**
     * Runs action to completion on the calling thread and returns only when the coroutine has
     * finished, rethrowing the failure carried by a q_2 final state. An interrupt while waiting is
     * passed to coroutine.f and then thrown as InterruptedException.
     */
    @JvmStatic
    fun runBlockingEventLoop(scope: w_2, action: TaskAction) {
        var failure: kotlinx.coroutines.q_2? = null
        val task = BlockingTask(action, null)
        val emptyContext = l_2.a
        val thread = Thread.currentThread()
        val interceptorKey = ContextKeys.interceptor
        val eventLoop = p1_2.a()
        val newContext = CoroutineContexts.newContext(emptyContext, eventLoop, true)
        val defaultDispatcher = h0_2.a
        // h0_2.a is added only when the built context is not already that element and has no
        // element under the interceptor key, so an existing interceptor is never replaced.
        val context =
            if (newContext !== defaultDispatcher && newContext.z(interceptorKey) == null) newContext.L(defaultDispatcher) else newContext
        val coroutine = kotlinx.coroutines.c_2(context, thread, eventLoop)
        kotlinx.coroutines.y_2.DEFAULT.invoke(task, coroutine, coroutine)
        val loop = coroutine.e
        // The q0(false) call on coroutine.e and the o0(false) call in finally always come as a
        // pair, even when the wait ends by an exception.
        loop?.q0(false)
        try {
            // Park the current thread until the coroutine leaves the incomplete state
            while (true) {
                if (Thread.interrupted()) {
                    val interrupted = InterruptedException()
                    coroutine.f(interrupted)
                    throw interrupted
                }
                // The park time comes from loop.r0() and is Long.MAX_VALUE when coroutine.e is
                // null; LockSupport.parkNanos can also return early on unpark, interrupt or
                // spuriously, so the state is checked again on each pass.
                val parkNanos = loop?.r0() ?: Long.MAX_VALUE
                if (coroutine.t() !is s0_2) {
                    break
                }
                LockSupport.parkNanos(coroutine, parkNanos)
            }
        } finally {
            loop?.o0(false)
        }
        val state = JobStates.unboxState(coroutine.t())
        if (state is kotlinx.coroutines.q_2) {
            failure = state
        }
        if (failure != null) {
            throw failure.a
        }
    }

    /**
     * Chooses the reflective caller for a property getter or setter by the kind of JVM signature:
     * k_2 looks up an accessor method by name and descriptor and otherwise falls back to an
     * inline-class unbox method or the backing field; i_2 uses its field; j_2 and l_2 use accessor
     * methods. The result goes through SdkGlobals.wrapValueClassCaller, except on the l_2 path,
     * which returns directly.
     */
    @JvmStatic
    fun createPropertyCaller(property: k2_2, isGetter: Boolean): kotlin.reflect.jvm.internal.calls.i_2 {
        // When y0_2.a.b accepts the property's container value, the shared d0_2.a caller is
        // returned and no member lookup is done.
        if (y0_2.a.b(property.x().h)) {
            return kotlin.reflect.jvm.internal.calls.d0_2.a
        }
        val isJvmStaticProperty = u2_2(property)
        val isNotNullProperty = v2_2(property)
        val fieldCallerFactory = w2(property, isGetter, isNotNullProperty, isJvmStaticProperty)
        val jvmSignature = o3_2.b(property.x().t())
        val caller: kotlin.reflect.jvm.internal.calls.i_2
        if (jvmSignature is kotlin.reflect.jvm.internal.k_2) {
            var method: Method? = null
            val signature = jvmSignature.e
            val accessorSignature = if (isGetter) {
                // A missing getter or setter signature leaves method null, which sends the code to
                // the inline-class or field fallbacks below.
                if (signature.hasGetter()) signature.getter() else null
            } else if (signature.hasSetter()) {
                signature.setter()
            } else {
                null
            }
            if (accessorSignature != null) {
                val container = property.x().f
                val nameIndex = accessorSignature.nameIndex()
                val nameResolver = jvmSignature.f
                method = container.p(nameResolver.string(nameIndex), nameResolver.string(accessorSignature.descIndex()))
            }
            if (method != null) {
                // Three shapes are told apart by the static modifier and isJvmStaticProperty.b(),
                // with the w_2 argument 0, 1 or 2. When property.v() is true, each shape switches
                // to a bound caller type, and the non-static and plain static shapes also receive
                // boundReceiver(property).
                caller = if (!Modifier.isStatic(method.modifiers)) {
                    if (property.v()) kotlin.reflect.jvm.internal.calls.t_2(method, boundReceiver(property))
                    else kotlin.reflect.jvm.internal.calls.w_2(method, 0)
                } else if (isJvmStaticProperty.b()) {
                    if (property.v()) kotlin.reflect.jvm.internal.calls.u_2(method)
                    else kotlin.reflect.jvm.internal.calls.w_2(method, 1)
                } else {
                    if (property.v()) kotlin.reflect.jvm.internal.calls.v_2(method, boundReceiver(property))
                    else kotlin.reflect.jvm.internal.calls.w_2(method, 2)
                }
            } else if (kotlin.reflect.jvm.internal.impl.resolve.j_2.d(property.x().t())
                && (property.x().t() as kotlin.reflect.jvm.internal.impl.descriptors.impl.o0_2).c() == s_2.d
            ) {
                // When no accessor exists for the underlying property of an inline class, the
                // class's unbox method is used; a null inline class raises ReflectionError.
                val inlineClass = SdkGlobals.inlineClassOf(
                    (property.x().t() as kotlin.reflect.jvm.internal.impl.descriptors.impl.s_2).l_3()
                ) ?: throw ReflectionError("Underlying property of inline class " + property.x() + " should have a field", 2)
                val unboxMethod = SdkGlobals.unboxMethodOf(inlineClass, property.x().t())
                caller = if (property.v()) a0_2(unboxMethod, boundReceiver(property)) else b0_2(unboxMethod)
            } else {
                // Last resort for k_2: the lazily loaded field from property.x().d; a null field
                // raises ReflectionError.
                val field = property.x().d.invoke() as Field?
                    ?: throw ReflectionError("No accessors or field is found for property " + property.x(), 2)
                caller = fieldCallerFactory.b(field)
            }
        } else if (jvmSignature is kotlin.reflect.jvm.internal.i_2) {
            val field = jvmSignature.b
            caller = fieldCallerFactory.b(field)
        } else if (jvmSignature is kotlin.reflect.jvm.internal.j_2) {
            val accessor: Method = if (isGetter) {
                jvmSignature.b
            } else {
                // A Java getter/setter pair may lack a setter, which is an error only when the
                // setter caller is requested.
                jvmSignature.c
                    ?: throw ReflectionError("No source found for setter of Java method property: " + jvmSignature.b, 2)
            }
            caller = if (property.v()) kotlin.reflect.jvm.internal.calls.t_2(accessor, boundReceiver(property))
            else kotlin.reflect.jvm.internal.calls.w_2(accessor, 0)
        } else if (jvmSignature is kotlin.reflect.jvm.internal.l_2) {
            val accessor = if (isGetter) {
                jvmSignature.b
            } else {
                jvmSignature.c ?: throw ReflectionError("No setter found for property " + property.x(), 2)
            }
            val container = property.x().f
            val memberSignature = accessor.c
            val method = container.p(memberSignature.name, memberSignature.desc)
                ?: throw ReflectionError("No accessor found for property " + property.x(), 2)
            Modifier.isStatic(method.modifiers)
            return if (property.v()) kotlin.reflect.jvm.internal.calls.t_2(method, boundReceiver(property))
            else kotlin.reflect.jvm.internal.calls.w_2(method, 0)
        } else {
            throw androidx.fragment.app.v_2()
        }
        return SdkGlobals.wrapValueClassCaller(caller, property.w(), false)
    }

    @JvmStatic
    fun launchTask(scope: w_2, action: TaskAction) {
        // Wraps action in a BackgroundTask and gives it to JobLauncher.start with scope; unlike
        // runBlockingEventLoop it does not wait for the task.
        JobLauncher.start(scope, BackgroundTask(action, null))
    }

    @JvmStatic
    fun hexDigitValue(c: Char): Int {
        // Subtracting the code of '0', 'a' or 'A' gives the value: 'c' is 99 - 97 + 10 = 12 and
        // 'F' is 70 - 65 + 10 = 15; anything else throws.
        return when (c) {
            in '0'..'9' -> c.code - 48
            in 'a'..'f' -> c.code - 97 + 10
            in 'A'..'F' -> c.code - 65 + 10
            else -> throw IllegalArgumentException("Unexpected hex digit: $c")
        }
    }

    @JvmStatic
    fun removePrefixFqName(fqName: QualifiedName, prefix: QualifiedName): QualifiedName {
        // The prefix must end at a segment boundary: "a.bc" does not start with prefix "a.b" here
        // because the next character must be '.'.
        val isPrefix: Boolean = if (fqName != prefix && !prefix.isRoot()) {
            val name = fqName.asString()
            val prefixName = prefix.asString()
            name.startsWith(prefixName) && name[prefixName.length] == '.'
        } else {
            true
        }

        // Traces: with prefix "a.b", "a.b.c" becomes "c" and "a.b" itself becomes the root name; a
        // root prefix or a non-matching prefix returns fqName unchanged.
        if (isPrefix && !prefix.isRoot()) {
            return if (fqName == prefix) {
                QualifiedName.root
            } else {
                QualifiedName(
                    fqName.asString().substring(prefix.asString().length + 1)
                )
            }
        }
        return fqName
    }

    @JvmStatic
    fun completeExceptionally(context: k_2, e: CancellationException?) {
        // With no element under ContextKeys.job the call does nothing; otherwise the element is
        // cast to e1_2 and e receives the exception, which may be null.
        val job = context.z(ContextKeys.job) as w0_2?
        if (job != null) {
            (job as e1_2).e(e)
        }
    }

    @JvmStatic
    fun throwIndexOverflow() {
        // Always throws; for counters kept in an Int that would wrap past Int.MAX_VALUE.
        throw ArithmeticException("Index overflow has happened.")
    }

    @JvmStatic
    fun checkOnLooperThread(handler: LooperHandler) {
        // Compares this thread's Looper with the handler's by identity; a thread without a Looper
        // always fails, and its message says "null current looper".
        val looper = Looper.myLooper()
        if (looper != handler.looper) {
            val currentThreadName = if (looper != null) looper.thread.name else "null current looper"
            throw IllegalStateException(
                "Must be called on " + handler.looper.thread.name
                        + " thread, but got " + currentThreadName + "."
            )
        }
    }

    /**
     * Writes entries in the layout chosen by version and returns false, writing nothing, for an
     * unknown version. Nothing here writes a magic value or version, only what follows them. The
     * sectioned layout builds three sections in memory and checks each one's size against its own
     * running total before anything is written to stream.
     */
    @JvmStatic
    fun writeProfile(stream: ByteArrayOutputStream, version: ByteArray, entries: Array<DexProfile?>): Boolean {
        val sectionedVersion = Registry.sectionedProfileVersion
        if (Arrays.equals(version, sectionedVersion)) {
            val sections = ArrayList<Section>(3)
            val sectionContents = ArrayList<ByteArray>(3)
            val dexFilesSection = ByteArrayOutputStream().use { dexStream ->
                z_2.e0(dexStream, entries.size)
                // Running total: 2 for the z_2.e0 count, then per entry 4 + 4 + 4 for the three
                // z_2.d0 values and 2 plus the UTF-8 key length for the key; one entry with an
                // 11-byte key totals 2 + 14 + 11 = 27.
                var expectedSize = 2
                for (i in entries.indices) {
                    val entry = entries[i]!!
                    expectedSize += 4
                    z_2.d0(dexStream, entry.dexChecksum, 4)
                    z_2.d0(dexStream, entry.typeIdCount, 4)
                    z_2.d0(dexStream, entry.methodCount.toLong(), 4)
                    val key = formatDexKey(entry.apkName, entry.dexName, sectionedVersion)
                    val keyLength = key.toByteArray(StandardCharsets.UTF_8).size
                    z_2.e0(dexStream, keyLength)
                    expectedSize = expectedSize + 4 + 4 + 2 + keyLength * 1
                    dexStream.write(key.toByteArray(StandardCharsets.UTF_8))
                }
                val contents = dexStream.toByteArray()
                if (expectedSize != contents.size) {
                    throw IllegalStateException("Expected size " + expectedSize + ", does not match actual size " + contents.size)
                }
                Section(SectionType.DEX_FILES, contents, false)
            }
            sections.add(dexFilesSection)
            val classesSection = ByteArrayOutputStream().use { classStream ->
                var expectedSize = 0
                for (i in entries.indices) {
                    val entry = entries[i]!!
                    expectedSize += 2
                    z_2.e0(classStream, i)
                    z_2.e0(classStream, entry.classCount)
                    // Per entry: 2 for the index, 2 for the class count and 2 per class delta, so
                    // an entry with 3 classes adds 10; writeIndexDeltas must write exactly
                    // classCount values for the check to pass.
                    expectedSize = expectedSize + 2 + entry.classCount * 2
                    writeIndexDeltas(classStream, entry)
                }
                val contents = classStream.toByteArray()
                if (expectedSize != contents.size) {
                    throw IllegalStateException("Expected size " + expectedSize + ", does not match actual size " + contents.size)
                }
                Section(SectionType.CLASSES, contents, true)
            }
            sections.add(classesSection)
            val methodsSection = ByteArrayOutputStream().use { methodStream ->
                var expectedSize = 0
                for (i in entries.indices) {
                    val entry = entries[i]!!
                    // OR of all method flags in this entry, written before the bitmap, so a reader
                    // learns which flag kinds occur without scanning the bitmap.
                    var combinedFlags = 0
                    for (method in entry.methods.entries) {
                        combinedFlags = combinedFlags or method.value
                    }
                    val bitmap = ByteArrayOutputStream().use { bitmapStream ->
                        writeFlagBitmap(bitmapStream, entry)
                        bitmapStream.toByteArray()
                    }
                    val flaggedMethods = ByteArrayOutputStream().use { flaggedStream ->
                        writeFlaggedMethodIndices(flaggedStream, entry)
                        flaggedStream.toByteArray()
                    }
                    expectedSize += 2
                    z_2.e0(methodStream, i)
                    // entrySize covers the bitmap, the 2-width combined flags and the
                    // flagged-method list, but not the index and the size field that precede it.
                    val entrySize = bitmap.size + 2 + flaggedMethods.size
                    z_2.d0(methodStream, entrySize.toLong(), 4)
                    z_2.e0(methodStream, combinedFlags)
                    methodStream.write(bitmap)
                    methodStream.write(flaggedMethods)
                    expectedSize = expectedSize + 4 + entrySize
                }
                val contents = methodStream.toByteArray()
                if (expectedSize != contents.size) {
                    throw IllegalStateException("Expected size " + expectedSize + ", does not match actual size " + contents.size)
                }
                Section(SectionType.METHODS, contents, true)
            }
            sections.add(methodsSection)
            // Header, then one table entry per section, then the section contents
            val headerFieldSize = 4L
            // With three sections the first content offset is 4 + 4 + 4 + 3 * 16 = 60; each table
            // entry adds the length of its section as stored, so compressed sections advance the
            // offset by their compressed size.
            var offset = headerFieldSize + headerFieldSize + 4L + sections.size * 16
            z_2.d0(stream, sections.size.toLong(), 4)
            for (i in sections.indices) {
                val section = sections[i]
                z_2.d0(stream, section.type.getValue().toLong(), 4)
                z_2.d0(stream, offset, 4)
                val data = section.data
                val length: Int
                // A compressed section stores its compressed size followed by the original size;
                // an uncompressed one stores its size followed by 0, so the second field tells
                // readers whether to expand the data.
                if (section.compressed) {
                    val uncompressedSize = data.size.toLong()
                    val compressed = z_2.o(data)
                    sectionContents.add(compressed)
                    z_2.d0(stream, compressed.size.toLong(), 4)
                    z_2.d0(stream, uncompressedSize, 4)
                    length = compressed.size
                } else {
                    sectionContents.add(data)
                    z_2.d0(stream, data.size.toLong(), 4)
                    z_2.d0(stream, 0L, 4)
                    length = data.size
                }
                offset += length.toLong()
            }
            for (i in sectionContents.indices) {
                stream.write(sectionContents[i])
            }
            return true
        }
        val compressedVersion = Registry.compressedProfileVersion
        // Header order (entry count, uncompressed size, compressed size, bytes) is the one
        // readProfileFile reads back for this version.
        if (Arrays.equals(version, compressedVersion)) {
            val content = serializeProfileEntries(entries, compressedVersion)
            z_2.d0(stream, entries.size.toLong(), 1)
            z_2.d0(stream, content.size.toLong(), 4)
            val compressed = z_2.o(content)
            z_2.d0(stream, compressed.size.toLong(), 4)
            stream.write(compressed)
            return true
        }
        val paddedVersion = Registry.paddedProfileVersion
        if (Arrays.equals(version, paddedVersion)) {
            z_2.d0(stream, entries.size.toLong(), 1)
            for (entry in entries) {
                // Each method is written as an absolute index followed by 0, which is the 4 bytes
                // per method counted in methodRegionSize.
                val methodRegionSize = entry!!.methods.size * 4
                val key = formatDexKey(entry.apkName, entry.dexName, paddedVersion)
                z_2.e0(stream, key.toByteArray(StandardCharsets.UTF_8).size)
                z_2.e0(stream, entry.classIds.size)
                z_2.d0(stream, methodRegionSize.toLong(), 4)
                z_2.d0(stream, entry.dexChecksum, 4)
                stream.write(key.toByteArray(StandardCharsets.UTF_8))
                for (methodIndex in entry.methods.keys) {
                    z_2.e0(stream, methodIndex)
                    z_2.e0(stream, 0)
                }
                for (classId in entry.classIds) {
                    z_2.e0(stream, classId)
                }
            }
            return true
        }
        val methodsFirstVersion = Registry.methodsFirstProfileVersion
        // Same framing as the compressed version; only serializeProfileEntries' internal order
        // differs, writing each entry's header and data together.
        if (Arrays.equals(version, methodsFirstVersion)) {
            val content = serializeProfileEntries(entries, methodsFirstVersion)
            z_2.d0(stream, entries.size.toLong(), 1)
            z_2.d0(stream, content.size.toLong(), 4)
            val compressed = z_2.o(content)
            z_2.d0(stream, compressed.size.toLong(), 4)
            stream.write(compressed)
            return true
        }
        val plainVersion = Registry.plainProfileVersion
        // This layout keeps only method and class indices, with no flags or bitmap, so hot and
        // startup distinctions are lost.
        if (Arrays.equals(version, plainVersion)) {
            z_2.e0(stream, entries.size)
            for (entry in entries) {
                val key = formatDexKey(entry!!.apkName, entry.dexName, plainVersion)
                z_2.e0(stream, key.toByteArray(StandardCharsets.UTF_8).size)
                val methods = entry.methods
                z_2.e0(stream, methods.size)
                z_2.e0(stream, entry.classIds.size)
                z_2.d0(stream, entry.dexChecksum, 4)
                stream.write(key.toByteArray(StandardCharsets.UTF_8))
                for (methodIndex in methods.keys) {
                    z_2.e0(stream, methodIndex)
                }
                for (classId in entry.classIds) {
                    z_2.e0(stream, classId)
                }
            }
            return true
        }
        return false
    }

    @JvmStatic
    fun checkNotNullReference(o: Any?) {
        // Throws NullPointerException with the fixed message "null reference" for null and returns
        // normally for anything else.
        if (o == null) {
            throw NullPointerException("null reference")
        }
    }

    @JvmStatic
    fun checkNotNullWithMessage(o: Any?, message: String?) {
        // Same as checkNotNullReference, but the caller supplies the exception message, which may
        // itself be null.
        if (o == null) {
            throw NullPointerException(message)
        }
    }

    @JvmStatic
    fun checkRadix(radix: Int) {
        val range: Span = IntSpan(2, 36)
        // Valid radixes are 2 through 36 inclusive; 37 or 1 throw, and the message includes the
        // span.
        if (!(2 <= radix && radix <= range.last)) {
            throw IllegalArgumentException(
                i3_2.j("radix ", radix, " was not in valid range ")
                    .append(IntSpan(2, 36)).toString()
            )
        }
    }

    /**
     * For an f0_2, pairs each argument with its parameter up to the shorter array's length and
     * replaces each argument through substituteTypeArgument, so surplus arguments are dropped. Any
     * other type is wrapped as e_2(type, true) without being changed.
     */
    @JvmStatic
    fun substituteTypeArguments(type: kotlin.reflect.jvm.internal.impl.types.g1_2): kotlin.reflect.jvm.internal.impl.types.g1_2 {
        return if (type is f0_2) {
            val arguments: Array<c1_2> = type.c
            val parameters: Array<b1_2> = type.b
            val min = Math.min(arguments.size, parameters.size)
            val pairs = ArrayList<ValuePair>(min)
            for (i in 0..<min) {
                pairs.add(ValuePair(arguments[i], parameters[i]))
            }
            val substituted = ArrayList<c1_2>(kotlin.collections.p_2.r0(pairs, 10))
            for (pair in pairs) {
                substituted.add(substituteTypeArgument(pair.first() as c1_2, pair.second() as b1_2?))
            }
            f0_2(parameters, substituted.toTypedArray(), true)
        } else {
            kotlin.reflect.jvm.internal.impl.resolve.calls.inference.e_2(type, true)
        }
    }

    /**
     * Counts array dimensions and then builds a class constant from the innermost component.
     * int[][] gives 2 dimensions and becomes the primitive array type with 1 dimension, because
     * the innermost array level is absorbed into that type. A plain int keeps 0, void maps to
     * r_2.d, and a reference type uses the id from d_2.f when that id is non-null.
     */
    @JvmStatic
    fun mapJavaClassToConstant(klass: Class<*>): kotlin.reflect.jvm.internal.impl.resolve.constants.f_2 {
        var currentClass: Class<*> = klass
        var dimensions = 0
        while (currentClass.isArray) {
            dimensions++
            currentClass = currentClass.componentType
        }
        if (currentClass.isPrimitive) {
            if (currentClass == Void.TYPE) {
                return kotlin.reflect.jvm.internal.impl.resolve.constants.f_2(ClassKey.topLevel(r_2.d.toSafe()), dimensions)
            }
            val primitiveType = JvmPrimitives.get(currentClass.name).primitiveType
            if (dimensions > 0) {
                return kotlin.reflect.jvm.internal.impl.resolve.constants.f_2(
                    ClassKey.topLevel(primitiveType.arrayTypeFqName),
                    dimensions - 1
                )
            }
            return kotlin.reflect.jvm.internal.impl.resolve.constants.f_2(
                ClassKey.topLevel(primitiveType.typeFqName),
                dimensions
            )
        }
        val javaClassId: ClassKey = c_2.a(currentClass)
        val kotlinClassId = kotlin.reflect.jvm.internal.impl.builtins.jvm.d_2.f(javaClassId.asQualifiedName())
        return kotlin.reflect.jvm.internal.impl.resolve.constants.f_2(kotlinClassId ?: javaClassId, dimensions)
    }

    /**
     * Inverse of readDeltaIndices: class ids 3, 5, 10 are written as 3, 2, 5, so ids must be
     * ascending for every delta to stay non-negative.
     */
    @JvmStatic
    fun writeIndexDeltas(stream: ByteArrayOutputStream, entry: DexProfile) {
        var lastIndex = 0
        for (classId in entry.classIds) {
            z_2.e0(stream, classId - lastIndex)
            lastIndex = classId
        }
    }

    @JvmStatic
    fun mergeAnnotations(
        first: kotlin.reflect.jvm.internal.impl.descriptors.annotations.i_2,
        second: kotlin.reflect.jvm.internal.impl.descriptors.annotations.i_2
    ): kotlin.reflect.jvm.internal.impl.descriptors.annotations.i_2 {
        // An empty side is dropped without wrapping; only when both sides have annotations is a
        // j_2 built, holding first before second.
        return if (first.isEmpty()) {
            second
        } else if (second.isEmpty()) first else kotlin.reflect.jvm.internal.impl.descriptors.annotations.j_2(
            arrayOf(first, second)
        )
    }

    @JvmStatic
    fun writeProfileEntryHeader(stream: ByteArrayOutputStream, entry: DexProfile, dexKey: String) {
        z_2.e0(stream, dexKey.toByteArray(StandardCharsets.UTF_8).size)
        z_2.e0(stream, entry.classCount)
        z_2.d0(
            stream,
            entry.hotMethodRegionSize.toLong(),
            4
        )
        z_2.d0(
            stream,
            entry.dexChecksum,
            4
        )
        z_2.d0(
            stream,
            entry.methodCount.toLong(),
            4
        )
        stream.write(dexKey.toByteArray(StandardCharsets.UTF_8))
    }

    @JvmStatic
    fun unionCollections(
        collection1: Collection<Any?>?,
        collection: Collection<Any?>
    ): Collection<Any?>? {
        // An empty second collection returns the first as given, even null, and a null first
        // returns the second. A LinkedHashSet first is changed in place; any other first is copied
        // into a new set, which drops duplicates and keeps first-seen order.
        return if (collection.isEmpty()) {
            collection1
        } else {
            if (collection1 == null) collection else {
                if (collection1 is LinkedHashSet<*>) {
                    (collection1 as LinkedHashSet<Any?>).addAll(collection)
                    collection1
                } else {
                    val result: LinkedHashSet<Any?> = LinkedHashSet(collection1)
                    result.addAll(collection)
                    result
                }
            }
        }
    }

    /**
     * Sets bit i in byte i / 8 at position i % 8. With 10 methods, method 3 with flags 2 and 4
     * sets bits 3 and 13, so byte 0 gets 0x08 and byte 1 gets 0x20. Flag 1 is ignored here because
     * writeFlaggedMethodIndices stores it.
     */
    @JvmStatic
    fun writeFlagBitmap(stream: ByteArrayOutputStream, entry: DexProfile) {
        val bitmap = ByteArray((entry.methodCount * 2 + 8 - 1 and (8 - 1).inv()) / 8)
        for (method in entry.methods.entries) {
            val methodIndex: Int = method.key
            val flag: Int = method.value
            val methodCount = entry.methodCount

            if ((flag and 2) != 0) {
                val index: Int =
                    resolveFlagIndex(
                        2,
                        methodIndex,
                        methodCount
                    )
                bitmap[index / 8] =
                    ((1 shl index % 8) or bitmap[index / 8].toInt()).toByte()
            }

            if ((flag and 4) != 0) {
                val index: Int =
                    resolveFlagIndex(
                        4,
                        methodIndex,
                        methodCount
                    )
                bitmap[index / 8] =
                    ((1 shl index % 8) or bitmap[index / 8].toInt()).toByte()
            }
        }
        stream.write(bitmap)
    }

    @JvmStatic
    @Synchronized
    fun initWithProcessName(context: Context, p: String, moduleId: Int): ModuleApi? {
        val applicationContext = context.applicationContext
        // The process name is stored globally before the module is loaded, and the call holds the
        // object's lock like the other synchronized registry calls.
        SdkGlobals.processName = p
        return Registry.loadModule(applicationContext, moduleId)
    }

    /**
     * Writes only methods carrying flag 1, each as the delta from the previous written index
     * followed by 0. For methods {2: 1, 5: 6, 9: 3} the output is (2, 0) then (7, 0), because
     * index 5 is skipped and does not update lastIndex. The 0 is read back as the nested-record
     * count in parseProfileEntries.
     */
    @JvmStatic
    fun writeFlaggedMethodIndices(stream: ByteArrayOutputStream, entry: DexProfile) {
        var lastIndex = 0
        for (method in entry.methods.entries) {
            val methodIndex: Int = method.key
            if ((method.value and 1) == 0) continue
            z_2.e0(stream, methodIndex - lastIndex)
            z_2.e0(stream, 0)
            lastIndex = methodIndex
        }
    }

    @JvmStatic
    fun substituteTypeArgument(argument: c1_2, parameter: b1_2?): c1_2 {
        // Returns the argument unchanged when there is no parameter or when argument.a() is
        // INVARIANT.
        if (parameter == null || argument.a() == kotlin.reflect.jvm.internal.impl.types.p1_2.INVARIANT) {
            return argument
        }
        // When parameter.z() equals argument.a(), the result wraps either an n0_2 that computes
        // its value on demand from d_2(argument) (when argument.d() is true) or the type from
        // argument.b(). Otherwise it wraps an a_2 built from c_2(argument) with an empty
        // annotation set.
        if (parameter.z() == argument.a()) {
            val type: kotlin.reflect.jvm.internal.impl.types.e1_2
            if (argument.d()) {
                val storageManager = StorageManagers.noLocks
                val computation = kotlin.reflect.jvm.internal.impl.resolve.calls.inference.d_2(argument)
                val memoized: n0_2 = n0_2(storageManager, computation)
                type = kotlin.reflect.jvm.internal.impl.types.e1_2(memoized)
            } else {
                val approximatedType: i0_2 = argument.b()
                type = kotlin.reflect.jvm.internal.impl.types.e1_2(approximatedType)
            }
            return type
        } else {
            val typeProjection = kotlin.reflect.jvm.internal.impl.resolve.calls.inference.c_2(
                argument
            )
            val typeProjectionWithCycleDetection = kotlin.reflect.jvm.internal.impl.resolve.calls.inference.a_2(
                argument,
                typeProjection,
                false,
                AnnotationDefaults.empty
            )
            return kotlin.reflect.jvm.internal.impl.types.e1_2(typeProjectionWithCycleDetection)
        }
    }

    /**
     * Precomputes the exact output size, then writes the entries either header-then-data per entry
     * (methodsFirstProfileVersion) or with all headers before all data, and throws if the written
     * size differs. The count assumes hotMethodRegionSize equals the bytes
     * writeFlaggedMethodIndices produces and classCount equals classIds.size.
     */
    @JvmStatic
    fun serializeProfileEntries(entries: Array<DexProfile?>, magic: ByteArray): ByteArray {
        var profileSize = 0
        for (entry in entries) {
            val key = formatDexKey(
                entry!!.apkName,
                entry.dexName,
                magic
            )
            val entryHeaderSize = 16
            val dexKeySize =
                key.toByteArray(StandardCharsets.UTF_8).size + entryHeaderSize
            val entrySize = entry.classCount * 2 + dexKeySize + entry.hotMethodRegionSize
            // Worked size: an 8-byte key, 3 classes, an 8-byte hot region and 10 methods give 16 +
            // 8 + 6 + 8 + 3 = 41 bytes.
            profileSize += (entry.methodCount * 2 + 8 - 1 and (8 - 1).inv()) / 8 + entrySize
        }

        val output = ByteArrayOutputStream(profileSize)
        if (Arrays.equals(magic, Registry.methodsFirstProfileVersion)) {
            // Re-write as methods, classes, flags
            for (profileEntry in entries) {
                val key = formatDexKey(
                    profileEntry!!.apkName,
                    profileEntry.dexName,
                    magic
                )
                writeProfileEntryHeader(output, profileEntry, key)
                writeFlaggedMethodIndices(output, profileEntry)
                writeIndexDeltas(output, profileEntry)
                writeFlagBitmap(output, profileEntry)
            }
        } else {
            // Re-write the profile key section
            for (profileEntry in entries) {
                val key = formatDexKey(
                    profileEntry!!.apkName,
                    profileEntry.dexName,
                    magic
                )
                writeProfileEntryHeader(output, profileEntry, key)
            }
            // Re-write the profile data section
            for (profileEntry in entries) {
                writeFlaggedMethodIndices(output, profileEntry!!)
                writeIndexDeltas(output, profileEntry)
                writeFlagBitmap(output, profileEntry)
            }
        }

        if (output.size() != profileSize) {
            throw IllegalStateException("The bytes saved do not match expectation. actual=" + output.size() + " expected=" + profileSize)
        }
        return output.toByteArray()
    }

    @JvmStatic
    fun defaultCreationExtras(owner: h1_2): ViewModelExtras {
        // Owners of type androidx.lifecycle.j_2 supply their own default creation extras; every
        // other owner gets the shared EmptyExtras.instance.
        return if (owner is androidx.lifecycle.j_2) owner.defaultViewModelCreationExtras else EmptyExtras.instance
    }

    @JvmStatic
    fun charEquals(c: Char, other: Char, ignoreCase: Boolean): Boolean {
        // Identical characters match at once; without ignoreCase nothing else matches.
        if (c == other) {
            return true
        }
        if (!ignoreCase) {
            return false
        }
        val upper = Character.toUpperCase(c)
        val otherUpper = Character.toUpperCase(other)
        // Both the uppercase forms and the lowercase forms of those uppercase forms are compared,
        // which also catches characters whose uppercase forms differ but whose lowercase forms
        // agree.
        return !(upper != otherUpper && Character.toLowerCase(upper) != Character.toLowerCase(otherUpper))
    }

    @JvmStatic
    fun findKotlinClass(
        finder: kotlin.reflect.jvm.internal.impl.load.kotlin.w_2,
        classId: ClassKey
    ): kotlin.reflect.jvm.internal.impl.load.kotlin.a0_2? {
        // finder must be a ClassFinder or the cast throws; a null result gives null, otherwise the
        // result's field e.
        val result = (finder as ClassFinder).find(classId)
        return result?.e
    }

    @JvmStatic
    fun formatDexKey(
        dexMetadata: String,
        dexName: String,
        magic: ByteArray
    ): String {
        // The separator between apk name and dex name is ':' for the plain and padded versions and
        // '!' for every other version.
        val separator: String =
            if (Arrays.equals(
                    magic,
                    Registry.plainProfileVersion
                ) || Arrays.equals(
                    magic,
                    Registry.paddedProfileVersion
                )
            ) ":" else "!"
        if (dexMetadata.length <= 0) {
            // Normalize key
            val key =
                if ("!" == separator) {
                    // With no apk name, existing separators are only rewritten: for '!' versions
                    // "base.apk:classes2.dex" becomes "base.apk!classes2.dex".
                    dexName.replace(":", "!")
                } else if (":" == separator) dexName.replace("!", ":") else dexName
            return key
        } else {
            // The main dex is keyed by the apk name alone, and a bare name ending in ".apk" is
            // kept as it is.
            if (dexName == "classes.dex") {
                return dexMetadata
            }
            var key = dexName
            if (!dexName.contains("!") && !dexName.contains(":")) {
                if (!dexName.endsWith(".apk")) {
                    // Other bare dex names get a key built by i3_2.h from dexMetadata, the
                    // version's separator and dexName; names that already contain a separator are
                    // instead normalised to this version's separator.
                    key = i3_2.h(
                        i3_2.i(dexMetadata),
                        if (Arrays.equals(magic, Registry.plainProfileVersion) || Arrays.equals(magic, Registry.paddedProfileVersion)) ":" else "!",
                        dexName
                    )
                }
            } else {
                key =
                    if ("!" == separator) {
                        dexName.replace(":", "!")
                    } else if (":" == separator) dexName.replace("!", ":") else dexName
            }
            return key
        }
    }

    /**
     * Queries four fixed module ids in order, keeps the non-null ProviderInfo results and
     * serializes the list with ProviderUtils; the two System.currentTimeMillis() results are not
     * used. The nested synchronized calls don't block, because a thread can re-enter a monitor it
     * already holds.
     */
    @JvmStatic
    @Synchronized
    fun collectProviderIds(context: Context): String? {
        System.currentTimeMillis()
        val applicationLike: Context = context.applicationContext
        val providerInfoList: MutableList<ProviderInfo> = ArrayList<ProviderInfo>()
        var info: ProviderInfo?

        info = queryProviderInfo(applicationLike, 0x01)
        if (info != null) {
            providerInfoList.add(info)
        }

        info = queryProviderInfo(applicationLike, 0x04)
        if (info != null) {
            providerInfoList.add(info)
        }

        info = queryProviderInfo(applicationLike, Int.MIN_VALUE)
        if (info != null) {
            providerInfoList.add(info)
        }

        info = queryProviderInfo(applicationLike, 0x40000000)
        if (info != null) {
            providerInfoList.add(info)
        }

        val providerInfo: String? = ProviderUtils.serialize(providerInfoList)
        System.currentTimeMillis()

        return providerInfo
    }

    /**
     * Returns null when the module is not available, when loading returns null, or when any step
     * throws. The ProviderInfo constructor takes the versionInfo fields in the order a, c, d, b,
     * and then the version string and the two casts.
     */
    @JvmStatic
    @Synchronized
    fun queryProviderInfo(context: Context, moduleId: Int): ProviderInfo? {
        val applicationLike: Context = context.applicationContext

        try {
            if (!isModuleAvailable(applicationLike, moduleId)) {
                return null
            }

            val providerApi: ModuleApi? = Registry.loadModule(applicationLike, moduleId)
            if (providerApi != null) {
                val versionInfo = providerApi.versionInfo()
                val version: String = providerApi.version()
                // The status comes from providerApi.status(null) only when
                // ProviderUtils.isEmpty(null) is false; otherwise it is 2.
                val status = if (!ProviderUtils.isEmpty(null)) providerApi.status(null) else 2

                return ProviderInfo(
                    status,
                    versionInfo.a,
                    versionInfo.c,
                    versionInfo.d,
                    versionInfo.b,
                    version,
                    versionInfo.e as String?,
                    versionInfo.f as String?
                )
            }
            return null
        } catch (e: Exception) {
            return null
        }
    }

    @JvmStatic
    fun boundReceiver(property: k2_2): Any? {
        val container = property.x()
        val descriptor = container.t()
        return SdkGlobals.coerceReceiver(container.i, descriptor)
    }
}
