/*
 * Bundles several unrelated callback roles into one class whose two untyped slots, first and
 * second, are filled differently by each constructor, and every method casts them back to the
 * types its matching constructor stored. The insets listener pairs with the ViewPager constructor,
 * execute with the integer mode constructor, deliverResult with the callback-and-handler
 * constructor, and loadSoundId with the no-argument constructor. convertJavaType,
 * convertClassifierType, computeTypeArguments and convertArrayType call one another recursively
 * and share the context and type parameter resolver, while resolveJavaClass expects the package
 * provider constructor. Calling a method on an instance built by a different constructor fails at
 * its first cast.
 */
package app.support

import android.app.AlertDialog
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.j_2
import androidx.room.RoomDatabase
import androidx.viewpager.widget.ViewPager
import annotationsupport.AnnotationConstants
import app.telemetry.ListenerRegistry
import app.telemetry.PrivacyStatusCode
import app.telemetry.SdkInfo
import app.types.base.ResultCallback
import app.util2.MultiPurposeHolder
import availability.AvailabilityChecker
import availability.AvailabilityCheckerBase
import checks.Checks
import com.tencent.bugly.crashreport.biz.UserInfoBean
import com.tencent.bugly.proguard.ah
import com.tencent.bugly.proguard.al
import com.tencent.bugly.proguard.r_2
import common.ApiClient
import common.ClassMapper
import delivery.CallbackResult
import delivery.CallbackTask
import descriptorutils.DescriptorUtil
import dialogs.DialogHost
import graphics.Insets
import insets.InsetsBuilderImpl
import insets.InsetsListener
import insets.InsetsSnapshot
import insets.ViewInsets
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javamodel.ClassOriginKind
import javamodel.JavaModelArrayType
import javamodel.JavaModelClass
import javamodel.JavaModelClassifierType
import javamodel.JavaModelPrimitiveType
import javamodel.JavaModelType
import javamodel.JavaModelWildcardType
import jvmtypes.JvmPrimitiveKind
import kotlin.collections.o_2
import kotlin.collections.p_2
import kotlin.collections.y_2
import kotlin.reflect.jvm.internal.impl.descriptors.b1_2
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.d0_2
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.f0_2
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.h0_2
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.t_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.m_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.a_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.k_2
import kotlin.reflect.jvm.internal.impl.types.b0_2
import kotlin.reflect.jvm.internal.impl.types.d1_2
import kotlin.reflect.jvm.internal.impl.types.e1_2
import kotlin.reflect.jvm.internal.impl.types.i0_2
import kotlin.reflect.jvm.internal.impl.types.l0_2
import kotlin.reflect.jvm.internal.impl.types.n0_2
import kotlin.reflect.jvm.internal.impl.types.o1_2
import kotlin.reflect.jvm.internal.impl.types.p0_2
import kotlin.reflect.jvm.internal.impl.types.p1_2
import kotlin.reflect.jvm.internal.impl.types.v_2
import kotlin.reflect.jvm.internal.impl.types.z0_2
import kotlin.text.n
import listeners.DetachEvent
import listeners.DetachListener
import listeners.DetachTarget
import lookup.LookupLocation
import names.ClassIdentifier
import names.QualifiedName
import names.SimpleName
import projections.Projections

/**
 * Shared holder behind several small callbacks; what [first] and [second]
 * hold depends on the constructor that was used.
 */
class Coordinator : InsetsListener, ah, DetachListener {
    /**
     * First slot, whose runtime type depends on which constructor ran, for example a Rect for the
     * ViewPager constructor or a SparseIntArray cache for the no-argument one; methods cast it
     * back without checking.
     */
    @JvmField
    var first: Any? = null

    /**
     * Second slot, paired with first the same way; some constructors leave it null, such as the
     * TextView one and mode 9.
     */
    @JvmField
    var second: Any? = null

    /**
     * Stores the value together with the thread that is running this constructor.
     */
    constructor(value: Any?) {
        first = value
        second = Thread.currentThread()
    }

    /**
     * The parameter order is the reverse of the slot order: the first argument lands in second and
     * the second argument lands in first.
     */
    constructor(secondValue: Any?, firstValue: Any?) {
        first = firstValue
        second = secondValue
    }

    /**
     * Stores the context that the type conversion methods read through first and the resolver that
     * convertClassifierType asks for type parameter classifiers through second.
     */
    constructor(c: kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2, typeParameterResolver: m_2) {
        first = c
        second = typeParameterResolver
    }

    /**
     * The Rect is a scratch buffer that onApplyWindowInsets overwrites on every pass, so its
     * values only hold for the duration of one call.
     */
    constructor(pager: ViewPager) {
        second = pager
        first = Rect()
    }

    /**
     * resolveJavaClass reads first as this package provider.
     */
    constructor(packageProvider: kotlin.reflect.jvm.internal.impl.load.java.lazy.h_2) {
        val defaultValue = kotlin.reflect.jvm.internal.impl.load.java.components.j_2.c0
        first = packageProvider
        second = defaultValue
    }

    /**
     * failDialogHost reads the owner back from second.
     */
    constructor(owner: j_2, dialog: AlertDialog) {
        second = owner
        first = dialog
    }

    /**
     * deliverResult posts to this handler rather than calling the callback inline, so the callback
     * runs on the handler's thread.
     */
    constructor(callback: ResultCallback, handler: Handler) {
        first = callback
        second = handler
    }

    /**
     * Prepares loadSoundId: first becomes an empty version-to-status cache, and second holds the
     * shared availability checker that fills cache misses.
     */
    constructor() {
        val checker = AvailabilityChecker.instance
        first = SparseIntArray()
        second = checker
    }

    /**
     * Any mode other than 9, including the 0 used by getInstance, creates a cached thread pool for
     * execute and a handler bound to the main looper.
     */
    constructor(mode: Int) {
        // Mode 9 leaves both slots empty.
        if (mode != 9) {
            first = Executors.newCachedThreadPool()
            second = Handler(Looper.getMainLooper())
            return
        }
    }

    constructor(textView: TextView) {
        first = textView
    }

    /**
     * The set in second compares members by identity rather than equals, because it is backed by
     * an IdentityHashMap.
     */
    constructor(database: RoomDatabase) {
        first = database
        second = Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>())
    }

    /**
     * Keeps the status and builds a message for it, inserting the SDK name for every listed code
     * except IllegalArgument and SuccessCode; any status not listed gets an empty string.
     */
    constructor(status: PrivacyStatusCode, sdkInfo: SdkInfo) {
        first = status
        second = when (status) {
            PrivacyStatusCode.InfoUnknowCode -> {
                String.format(
                    "***\u786e\u4fdd\u8c03\u7528SDK\u4efb\u4f55\u63a5\u53e3\u524d\u5148\u8c03\u7528\u66f4\u65b0\u9690\u79c1\u5408\u89c4updatePrivacyShow\u3001updatePrivacyAgree\u4e24\u4e2a\u63a5\u53e3\u5e76\u4e14\u53c2\u6570\u503c\u90fd\u4e3atrue\uff0c\u82e5\u672a\u6b63\u786e\u8bbe\u7f6e\u6709\u5d29\u6e83\u98ce\u9669***\n\u4f7f\u7528%s SDK \u529f\u80fd\u524d\u8bf7\u786e\u4fdd\u8bbe\u7f6e\u9690\u79c1\u6743\u653f\u7b56\u662f\u5426\u5305\u542b\u9ad8\u5fb7\u5f00\u5e73\u9690\u79c1\u6743\u653f\u7b56",
                    sdkInfo.sdkName())
            }
            PrivacyStatusCode.InfoNotContainCode -> {
                String.format(
                    "***\u786e\u4fdd\u8c03\u7528SDK\u4efb\u4f55\u63a5\u53e3\u524d\u5148\u8c03\u7528\u66f4\u65b0\u9690\u79c1\u5408\u89c4updatePrivacyShow\u3001updatePrivacyAgree\u4e24\u4e2a\u63a5\u53e3\u5e76\u4e14\u53c2\u6570\u503c\u90fd\u4e3atrue\uff0c\u82e5\u672a\u6b63\u786e\u8bbe\u7f6e\u6709\u5d29\u6e83\u98ce\u9669***\n\u4f7f\u7528%s SDK \u529f\u80fd\u524d\u8bf7\u786e\u4fdd\u9690\u79c1\u6743\u653f\u7b56\u5df2\u7ecf\u5305\u542b\u9ad8\u5fb7\u5f00\u5e73\u9690\u79c1\u6743\u653f\u7b56",
                    sdkInfo.sdkName())
            }
            PrivacyStatusCode.ShowUnknowCode -> {
                String.format(
                    "***\u786e\u4fdd\u8c03\u7528SDK\u4efb\u4f55\u63a5\u53e3\u524d\u5148\u8c03\u7528\u66f4\u65b0\u9690\u79c1\u5408\u89c4updatePrivacyShow\u3001updatePrivacyAgree\u4e24\u4e2a\u63a5\u53e3\u5e76\u4e14\u53c2\u6570\u503c\u90fd\u4e3atrue\uff0c\u82e5\u672a\u6b63\u786e\u8bbe\u7f6e\u6709\u5d29\u6e83\u98ce\u9669***\n\u4f7f\u7528%s SDK \u529f\u80fd\u524d\u8bf7\u8bbe\u7f6e\u9690\u79c1\u6743\u653f\u7b56\u662f\u5426\u5f39\u7a97\u544a\u77e5\u7528\u6237",
                    sdkInfo.sdkName())
            }
            PrivacyStatusCode.ShowNoShowCode -> {
                String.format(
                    "***\u786e\u4fdd\u8c03\u7528SDK\u4efb\u4f55\u63a5\u53e3\u524d\u5148\u8c03\u7528\u66f4\u65b0\u9690\u79c1\u5408\u89c4updatePrivacyShow\u3001updatePrivacyAgree\u4e24\u4e2a\u63a5\u53e3\u5e76\u4e14\u53c2\u6570\u503c\u90fd\u4e3atrue\uff0c\u82e5\u672a\u6b63\u786e\u8bbe\u7f6e\u6709\u5d29\u6e83\u98ce\u9669***\n\u4f7f\u7528%s SDK \u529f\u80fd\u524d\u8bf7\u786e\u4fdd\u9690\u79c1\u6743\u653f\u7b56\u5df2\u5f39\u7a97\u544a\u77e5\u7528\u6237",
                    sdkInfo.sdkName())
            }
            PrivacyStatusCode.AgreeUnknowCode -> {
                String.format(
                    "***\u786e\u4fdd\u8c03\u7528SDK\u4efb\u4f55\u63a5\u53e3\u524d\u5148\u8c03\u7528\u66f4\u65b0\u9690\u79c1\u5408\u89c4updatePrivacyShow\u3001updatePrivacyAgree\u4e24\u4e2a\u63a5\u53e3\u5e76\u4e14\u53c2\u6570\u503c\u90fd\u4e3atrue\uff0c\u82e5\u672a\u6b63\u786e\u8bbe\u7f6e\u6709\u5d29\u6e83\u98ce\u9669***\n\u4f7f\u7528%s SDK \u529f\u80fd\u524d\u8bf7\u786e\u4fdd\u8bbe\u7f6e\u9690\u79c1\u6743\u653f\u7b56\u662f\u5426\u53d6\u5f97\u7528\u6237\u540c\u610f",
                    sdkInfo.sdkName())
            }
            PrivacyStatusCode.AgreeNotAgreeCode -> {
                String.format(
                    "***\u786e\u4fdd\u8c03\u7528SDK\u4efb\u4f55\u63a5\u53e3\u524d\u5148\u8c03\u7528\u66f4\u65b0\u9690\u79c1\u5408\u89c4updatePrivacyShow\u3001updatePrivacyAgree\u4e24\u4e2a\u63a5\u53e3\u5e76\u4e14\u53c2\u6570\u503c\u90fd\u4e3atrue\uff0c\u82e5\u672a\u6b63\u786e\u8bbe\u7f6e\u6709\u5d29\u6e83\u98ce\u9669***\n\u4f7f\u7528%s SDK \u529f\u80fd\u524d\u8bf7\u786e\u4fdd\u9690\u79c1\u6743\u653f\u7b56\u5df2\u53d6\u5f97\u7528\u6237\u540c\u610f",
                    sdkInfo.sdkName())
            }
            PrivacyStatusCode.InvaildUserKeyCode -> {
                String.format(
                    "***\u786e\u4fdd\u8c03\u7528SDK\u4efb\u4f55\u63a5\u53e3\u524d\u5148\u8c03\u7528\u66f4\u65b0\u9690\u79c1\u5408\u89c4updatePrivacyShow\u3001updatePrivacyAgree\u4e24\u4e2a\u63a5\u53e3\u5e76\u4e14\u53c2\u6570\u503c\u90fd\u4e3atrue\uff0c\u82e5\u672a\u6b63\u786e\u8bbe\u7f6e\u6709\u5d29\u6e83\u98ce\u9669***\n\u4f7f\u7528%s SDK \u529f\u80fd\u4f7f\u7528\u524d\u8bf7\u786e\u4fdd\u5df2\u7ecf\u6b63\u786e\u8bbe\u7f6eapiKey\uff0c\u5982\u6709\u7591\u95ee\u8bf7\u5728\u9ad8\u5fb7\u5f00\u653e\u5e73\u53f0\u5b98\u7f51\u4e2d\u641c\u7d22\u3010INVALID_USER_KEY\u3011\u76f8\u5173\u5185\u5bb9\u8fdb\u884c\u89e3\u51b3\u3002",
                    sdkInfo.sdkName())
            }
            PrivacyStatusCode.IllegalArgument -> {
                String.format(
                    "***\u786e\u4fdd\u8c03\u7528SDK\u4efb\u4f55\u63a5\u53e3\u524d\u5148\u8c03\u7528\u66f4\u65b0\u9690\u79c1\u5408\u89c4updatePrivacyShow\u3001updatePrivacyAgree\u4e24\u4e2a\u63a5\u53e3\u5e76\u4e14\u53c2\u6570\u503c\u90fd\u4e3atrue\uff0c\u82e5\u672a\u6b63\u786e\u8bbe\u7f6e\u6709\u5d29\u6e83\u98ce\u9669***\n\u53c2\u6570\u975e\u6cd5\uff0ccontext \u6216 sdkInfo\u4e3a\u7a7a")
            }
            PrivacyStatusCode.SuccessCode -> {
                String.format("\u8bbe\u7f6e\u9690\u79c1\u653f\u7b56\u6210\u529f")
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Only a successful upload does anything, and message is ignored. Every record in first
     * receives the same timestamp, taken once before the loop, and is then passed with true to
     * r_2.a together with second.
     */
    override fun a(success: Boolean, message: String?) {
        if (success) {
            al.c("[UserInfo] Successfully uploaded user info.")
            val currentTimeMillis = System.currentTimeMillis()
            for (userInfoBean in first as List<UserInfoBean>) {
                userInfoBean.f = currentTimeMillis
                r_2.a(second as r_2?, userInfoBean, true)
            }
        }
    }

    /**
     * Removes first from the listener map of the registry held in second; the event itself is not
     * inspected.
     */
    override fun onDetached(event: DetachEvent?) {
        val obj = (second as ListenerRegistry).listeners as MutableMap<Any?, Any?>
        obj.remove(first as DetachTarget?)
    }

    /**
     * Applies the insets to the pager, dispatches them to every child, and keeps the smallest
     * value per side across the pager and all children. Example: the pager reports top 80, and its
     * children return top 80 and 0, so the result has top 0.
     */
    override fun onApplyWindowInsets(v: View?, insets: InsetsSnapshot?): InsetsSnapshot? {
        val applied = ViewInsets.applyInsets(v, insets)
        // Consumed insets are returned as they are, without dispatching to any child.
        if (applied.impl.isConsumed()) return applied
        val t = first as Rect
        t.left = applied.leftInset()
        t.top = applied.topInset()
        t.right = applied.rightInset()
        t.bottom = applied.bottomInset()
        val childCount = (second as ViewPager).childCount
        for (i in 0 until childCount) {
            val childInsets = ViewInsets.dispatchInsets((second as ViewPager).getChildAt(i), applied)
            t.left = Math.min(childInsets.leftInset(), t.left)
            t.top = Math.min(childInsets.topInset(), t.top)
            t.right = Math.min(childInsets.rightInset(), t.right)
            t.bottom = Math.min(childInsets.bottomInset(), t.bottom)
        }
        val left: Int = t.left
        val top: Int = t.top
        val right: Int = t.right
        val bottom: Int = t.bottom
        // The result is built from applied, with its system insets replaced by the per-side
        // minimum computed above.
        val holder = MultiPurposeHolder(applied)
        val a2: Insets = Insets.of(left, top, right, bottom)
        (holder.data as InsetsBuilderImpl).setSystemInsets(a2)
        return (holder.data as InsetsBuilderImpl).build()
    }

    /**
     * The Future returned by submit is discarded, so an exception thrown by msg stays inside that
     * Future and is not reported here. This requires an instance from the mode constructor with a
     * mode other than 9.
     */
    fun execute(msg: Runnable) {
        (first as ExecutorService).submit(msg)
    }

    /**
     * Builds one projection per constructor parameter in one of three ways. When the type is raw,
     * or when classType.d() is empty while the constructor has parameters, each parameter gets an
     * argument built from a per-parameter computation. When the counts differ, each parameter gets
     * an error type. Otherwise each entry of classType.d() is converted and matched to the
     * parameter at the same index.
     */
    fun computeTypeArguments(
        reflectJavaClassifier: JavaModelClassifierType,
        attr: a_2,
        constructor: z0_2
    ): List<d1_2> {
        val classType = reflectJavaClassifier as t_2
        val isRaw = classType.e()
        // Example: a non-raw use with an empty classType.d() against a constructor with two
        // parameters takes the first branch and yields two arguments.
        val eraseTypeParameters = if (!isRaw) {
            classType.d().isEmpty() && !constructor.b().isEmpty()
        } else {
            true
        }
        val parameters = constructor.b()
        if (eraseTypeParameters) {
            val arguments = ArrayList<d1_2>(p_2.r0(parameters, 10))
            for (parameter in parameters as List<b1_2>) {
                val storageManager = (first as kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2).a.a
                val computation = kotlin.reflect.jvm.internal.impl.load.java.lazy.types.d_2(parameter, attr, constructor)
                val lazyType = n0_2(storageManager, computation)
                // A raw type keeps attr as given; the non-raw empty-list case switches its
                // flexibility to INFLEXIBLE first.
                arguments.add(
                    kotlin.reflect.jvm.internal.impl.load.java.lazy.types.i_2.g(
                        parameter,
                        if (isRaw) attr else attr.a(kotlin.reflect.jvm.internal.impl.load.java.lazy.types.b_2.INFLEXIBLE),
                        lazyType
                    )
                )
            }
            return kotlin.collections.t_2.b1(arguments)
        }
        // Entries cannot be paired by index when the counts differ, so every parameter receives an
        // error type that carries its own name.
        if (parameters.size != classType.d().size) {
            val arguments = ArrayList<d1_2>(p_2.r0(parameters, 10))
            val iterator = parameters.iterator()
            while (iterator.hasNext()) {
                val errorType = b0_2.d((iterator.next() as b1_2).name.asString())
                arguments.add(e1_2(errorType))
            }
            return kotlin.collections.t_2.b1(arguments)
        }
        // Pairs each entry with its position, which indexes parameters; the count check above
        // keeps that index in range.
        val indexedArguments = kotlin.collections.t_2.f1(classType.d())
        val arguments = ArrayList<d1_2>(p_2.r0(indexedArguments, 10))
        for (indexed in indexedArguments as Iterable<y_2<*>>) {
            val index = indexed.a
            val argument = indexed.b as JavaModelType?
            val parameter = parameters[index] as b1_2
            val usage = kotlin.reflect.jvm.internal.impl.load.java.components.p_2.COMMON
            val defaultAttributes = kotlin.reflect.jvm.internal.impl.load.java.lazy.types.f_2.c(usage, false, null, 3)
            val projection: d1_2
            if (argument is JavaModelWildcardType) {
                val wildcard = argument as h0_2
                val bound = wildcard.d()
                val upperBounds = wildcard.a.upperBounds
                // The variance is OUT when o_2.n0 of the wildcard's upperBounds is anything other
                // than Object::class.java, and IN when it is exactly Object.
                val variance = if (o_2.n0(upperBounds) != Any::class.java) p1_2.OUT_VARIANCE else p1_2.IN_VARIANCE
                // A bound whose variance does not clash with the parameter becomes a real projection.
                projection = if (bound != null && (parameter.z() == p1_2.INVARIANT || variance == parameter.z())) {
                    Projections.createProjection(
                        convertJavaType(
                            bound,
                            kotlin.reflect.jvm.internal.impl.load.java.lazy.types.f_2.c(usage, false, null, 3)
                        ),
                        variance,
                        parameter
                    )
                } else {
                    // A wildcard with no bound, or one whose variance clashes with a parameter
                    // that declares a fixed variance, falls back to f_2.b for that parameter.
                    kotlin.reflect.jvm.internal.impl.load.java.lazy.types.f_2.b(parameter, defaultAttributes)
                }
            } else {
                // A non-wildcard argument becomes an invariant projection of its converted type.
                val variance = p1_2.INVARIANT
                val type = convertJavaType(argument, defaultAttributes)
                projection = e1_2(type, variance)
            }
            arguments.add(projection)
        }
        return kotlin.collections.t_2.b1(arguments)
    }

    /**
     * Turns a classifier use into a simple type in three stages. It picks annotations, taking them
     * from lowerBound when given. It then finds a type constructor, either through a class
     * descriptor or, for a type parameter, through the resolver in second. Finally it decides
     * nullability from attr and builds the type with arguments from computeTypeArguments. It
     * returns null only when a type parameter yields no constructor; a missing class or an unknown
     * classifier kind throws.
     */
    fun convertClassifierType(
        reflectJavaClassifier: JavaModelClassifierType,
        attr: a_2,
        lowerBound: p0_2?
    ): p0_2? {
        var annotation: kotlin.reflect.jvm.internal.impl.descriptors.annotations.i_2? = lowerBound?.f()
        if (annotation == null) {
            annotation = kotlin.reflect.jvm.internal.impl.load.java.lazy.f_2(
                first as kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2,
                reflectJavaClassifier,
                false
            )
        }
        val classType = reflectJavaClassifier as t_2
        val classifier = classType.b
        if (classifier == null) {
            throw UnsupportedOperationException("Type not found: " + classType.a)
        }
        val howThisTypeIsUsed = attr.a
        val flexibility = attr.b
        val forAnnotationParameter = attr.c
        val constructor: z0_2?
        if (classifier is JavaModelClass) {
            val javaClass: JavaModelClass = classifier
            val fqName = (javaClass as kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.r_2).d()
            var classDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.g_2?
            if (forAnnotationParameter && fqName == kotlin.reflect.jvm.internal.impl.load.java.lazy.types.f_2.a) {
                val reflectionTypes = (first as kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2).a.p
                val property = kotlin.reflect.jvm.internal.impl.builtins.q_2.d[1]
                val name = SimpleName.identifier(n.s0(property.name))
                val classifierDescriptor = (reflectionTypes.b.value as kotlin.reflect.jvm.internal.impl.resolve.scopes.o_2)
                    .g(name, LookupLocation.FROM_REFLECTION)
                classDescriptor = classifierDescriptor as? kotlin.reflect.jvm.internal.impl.descriptors.g_2
                if (classDescriptor == null) {
                    val classId = ClassIdentifier(kotlin.reflect.jvm.internal.impl.builtins.s_2.h, name)
                    classDescriptor = reflectionTypes.a.a(classId, Checks.listOf(1))
                }
            } else {
                // Every other class first tries the Java-to-Kotlin mapping; a mapped class found
                // in readOnlyToMutable may then be swapped for its mutable form.
                classDescriptor = ClassMapper.mapJavaToKotlin(
                    ClassMapper.DEFAULT,
                    fqName,
                    (first as kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2).a.o.h()
                )
                if (classDescriptor != null) {
                    val readOnlyFqName = kotlin.reflect.jvm.internal.impl.resolve.f_2.g(classDescriptor)
                    val readOnlyToMutable = kotlin.reflect.jvm.internal.impl.builtins.jvm.d_2.k
                    if (readOnlyToMutable.containsKey(readOnlyFqName)) {
                        // Flexible lower bounds and supertype uses always take the mutable form
                        // through the else branch. Other uses stay read-only unless the entry
                        // chosen by t_2.M0 is a bounded wildcard whose upper bound is exactly
                        // Object and the mutable class's chosen parameter is not OUT.
                        if (flexibility != kotlin.reflect.jvm.internal.impl.load.java.lazy.types.b_2.FLEXIBLE_LOWER_BOUND
                            && howThisTypeIsUsed != kotlin.reflect.jvm.internal.impl.load.java.components.p_2.SUPERTYPE
                        ) {
                            val firstArgument = kotlin.collections.t_2.M0(classType.d()) as JavaModelType?
                            val wildcard = firstArgument as? JavaModelWildcardType
                            var isSuperWildcard = false
                            if (wildcard != null) {
                                val wildcardType = wildcard as h0_2
                                if (wildcardType.d() != null) {
                                    val upperBounds = wildcardType.a.upperBounds
                                    isSuperWildcard = o_2.n0(upperBounds) == Any::class.java
                                }
                            }
                            var convertToMutable = false
                            if (isSuperWildcard) {
                                val collectionFqName = kotlin.reflect.jvm.internal.impl.resolve.f_2.g(classDescriptor)
                                val mutableFqName = readOnlyToMutable.get(collectionFqName) as QualifiedName?
                                if (mutableFqName == null) {
                                    throw IllegalArgumentException("Given class $classDescriptor is not a read-only collection")
                                }
                                val parameters = DescriptorUtil.getBuiltIns(classDescriptor).j(mutableFqName).i().b()
                                val parameter = kotlin.collections.t_2.M0(parameters) as b1_2?
                                val variance = parameter?.z()
                                convertToMutable = variance != null && variance != p1_2.OUT_VARIANCE
                            }
                            if (convertToMutable) {
                                classDescriptor = ClassMapper.convertReadOnlyToMutable(classDescriptor)
                            }
                        } else {
                            classDescriptor = ClassMapper.convertReadOnlyToMutable(classDescriptor)
                        }
                    }
                }
            }
            // Classes that neither path produced are resolved through the resolver held in the
            // context.
            if (classDescriptor == null) {
                val resolver = (first as kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2).a.k.a
                classDescriptor = resolver.resolveJavaClass(javaClass)
            }
            constructor = classDescriptor?.i()
            if (constructor == null) {
                throw UnsupportedOperationException("Type not found: " + classType.a)
            }
        } else {
            if (classifier !is f0_2) {
                throw IllegalStateException("Unknown classifier kind: $classifier")
            }
            val typeParameter = (second as m_2).e(classifier)
            constructor = typeParameter?.i()
        }
        if (constructor == null) {
            return null
        }
        // The type is nullable only when it is not a flexible lower bound, not an annotation
        // parameter and not a supertype. For example, in an ordinary use the flexible upper bound
        // is nullable and its lower bound is not.
        val nullable = !(flexibility == kotlin.reflect.jvm.internal.impl.load.java.lazy.types.b_2.FLEXIBLE_LOWER_BOUND
                || forAnnotationParameter
                || howThisTypeIsUsed == kotlin.reflect.jvm.internal.impl.load.java.components.p_2.SUPERTYPE)
        // On the upper-bound pass for a non-raw class, a lowerBound with the same constructor is
        // reused through F0_2(true), so the arguments are not converted a second time.
        if (lowerBound?.y0() == constructor && !classType.e() && nullable) {
            return lowerBound!!.F0_2(true)
        }
        return l0_2.c(annotation, constructor, computeTypeArguments(reflectJavaClassifier, attr, constructor), nullable, null)
    }

    /**
     * Code 0 posts a CallbackTask that carries the value; any other code posts a task that carries
     * the code instead. Both are posted to the handler in second rather than run inline.
     */
    fun deliverResult(result: CallbackResult) {
        val code = result.code
        if (code == 0) {
            val callback = first as ResultCallback?
            (second as Handler).post(CallbackTask(0, this, callback, result.value))
        } else {
            val callback = first as ResultCallback?
            (second as Handler).post(androidx.activity.e_2(this, callback, code, 3))
        }
    }

    /**
     * Resolves a top-level class in the package fragment that t_2.E0 picks for its parent package
     * name, and resolves a nested class by first resolving its outer class recursively and then
     * looking its name up in the outer member scope. Returns null when there is no fragment, the
     * outer class does not resolve, or the lookup finds something that is not a class descriptor.
     */
    fun resolveJavaClass(reflectJavaClass: JavaModelClass): kotlin.reflect.jvm.internal.impl.descriptors.g_2? {
        val javaClass = reflectJavaClass as kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.r_2
        val fqName = javaClass.d()
        val sourceElement: ClassOriginKind? = ClassOriginKind.SOURCE
        var resolved: kotlin.reflect.jvm.internal.impl.descriptors.g_2? = null
        if (sourceElement == null) {
            second as kotlin.reflect.jvm.internal.impl.load.java.components.j_2
            return null
        }
        val outerClass = javaClass.i()
        if (outerClass == null) {
            val packageProvider = first as kotlin.reflect.jvm.internal.impl.load.java.lazy.h_2
            val parentName = fqName.parent()
            val packageFragment = kotlin.collections.t_2.E0(packageProvider.a(parentName))
                    as kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.e0_2?
            if (packageFragment != null) {
                val packageScope = packageFragment.i.d
                resolved = packageScope.v(javaClass.name, reflectJavaClass)
            }
            return resolved
        }
        val outerDescriptor = resolveJavaClass(outerClass)
        val memberScope = outerDescriptor?.P()
        val classifier = memberScope?.g(javaClass.name, LookupLocation.FROM_JAVA_LOADER)
        return if (classifier is kotlin.reflect.jvm.internal.impl.descriptors.g_2) classifier else resolved
    }

    /**
     * Converts an array type. Non-void primitive components use a built-in primitive array type,
     * and other components are converted and wrapped in an array with a chosen variance. Outside
     * annotation parameters, the result passes an INVARIANT array and an OUT_VARIANCE array, the
     * second run through F0_2(true), to l0_2.a.
     */
    fun convertArrayType(
        arrayType: JavaModelArrayType,
        reflectiveAnnotationImpl: a_2,
        isVararg: Boolean,
    ): o1_2 {
        val componentType = (arrayType as kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.i_2).b
        val primitiveComponent = componentType as? JavaModelPrimitiveType
        val primitiveType: kotlin.reflect.jvm.internal.impl.builtins.o_2?
        if (primitiveComponent != null) {
            val type = (primitiveComponent as d0_2).a
            // A void component counts as non-primitive here, so void arrays take the component
            // conversion path below.
            primitiveType = if (type != Void.TYPE) JvmPrimitiveKind.get(type.name).getPrimitiveType() else null
        } else {
            primitiveType = null
        }
        val b = kotlin.reflect.jvm.internal.impl.load.java.lazy.f_2(
            first as kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2,
            arrayType,
            true
        )
        val forAnnotationParameter = reflectiveAnnotationImpl.c
        if (primitiveType != null) {
            val c = (first as kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2).a.o.h().q(primitiveType)
            // Joins the annotations from b with those already on c; an empty join is stored as
            // AnnotationConstants.EMPTY.
            val d = kotlin.collections.t_2.Q0(b, c.f())
            c.G0_2(
                if (d.isEmpty()) AnnotationConstants.EMPTY
                else kotlin.reflect.jvm.internal.impl.descriptors.annotations.j_2(0, d)
            )
            return if (!forAnnotationParameter) l0_2.a(c, c.F0_2(true)) else c
        }
        val componentKotlinType = convertJavaType(
            componentType,
            kotlin.reflect.jvm.internal.impl.load.java.lazy.types.f_2.c(
                kotlin.reflect.jvm.internal.impl.load.java.components.p_2.COMMON,
                forAnnotationParameter,
                null,
                2
            )
        )
        if (forAnnotationParameter) {
            // Inside annotation parameters a vararg array gets OUT_VARIANCE and any other array
            // gets INVARIANT, and no second form is built.
            val p1 = if (isVararg) p1_2.OUT_VARIANCE else p1_2.INVARIANT
            return (first as kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2).a.o.h().i(p1, componentKotlinType, b)
        }
        return l0_2.a(
            (first as kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2).a.o.h().i(p1_2.INVARIANT, componentKotlinType, b),
            (first as kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2).a.o.h().i(p1_2.OUT_VARIANCE, componentKotlinType, b)
                .F0_2(true)
        )
    }

    /**
     * Dispatches on the kind of Java type. Primitives map to built-in types, with void mapped to
     * h().w(), and classifier types become either one simple type or a lower and upper bound pair.
     * Arrays go to convertArrayType, and a wildcard converts its bound. A null type or an
     * unbounded wildcard gives h().m().
     */
    fun convertJavaType(
        javaType: JavaModelType?,
        type: a_2
    ): i0_2 {
        if (javaType is JavaModelPrimitiveType) {
            val primitive = (javaType as d0_2).a
            var primitiveType: kotlin.reflect.jvm.internal.impl.builtins.o_2? = null
            if (primitive != Void.TYPE) {
                primitiveType = JvmPrimitiveKind.get(primitive.name).getPrimitiveType()
            }
            val context = first as kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2
            return if (primitiveType != null) context.a.o.h().s(primitiveType) else context.a.o.h().w()
        }
        if (javaType is JavaModelClassifierType) {
            // A type may be flexible unless it is used as an annotation parameter or as a
            // supertype.
            var mayBeFlexible = false
            if (!type.c) {
                if (type.a != kotlin.reflect.jvm.internal.impl.load.java.components.p_2.SUPERTYPE) {
                    mayBeFlexible = true
                }
            }
            val isRaw = (javaType as t_2).e()
            // A non-flexible, non-raw use is converted once; a null result falls through to
            // createUnresolvedClassType.
            if (!isRaw && !mayBeFlexible) {
                val simpleType = convertClassifierType(javaType, type, null)
                if (simpleType != null) {
                    return simpleType
                }
            } else {
                // The lower bound is converted first because the upper-bound conversion receives
                // it and may reuse it.
                val lowerBound = convertClassifierType(
                    javaType,
                    type.a(kotlin.reflect.jvm.internal.impl.load.java.lazy.types.b_2.FLEXIBLE_LOWER_BOUND),
                    null
                )
                if (lowerBound != null) {
                    val upperBound = convertClassifierType(
                        javaType,
                        type.a(kotlin.reflect.jvm.internal.impl.load.java.lazy.types.b_2.FLEXIBLE_UPPER_BOUND),
                        lowerBound
                    )
                    if (upperBound != null) {
                        // Raw types are combined through k_2, and other flexible types through
                        // l0_2.a.
                        if (isRaw) {
                            return k_2(lowerBound, upperBound)
                        }
                        return l0_2.a(lowerBound, upperBound)
                    }
                }
            }
            // Reached whenever a conversion this path needed returned null.
            return createUnresolvedClassType(javaType)
        }
        if (javaType is JavaModelArrayType) {
            return convertArrayType(javaType, type, false)
        }
        if (javaType is JavaModelWildcardType) {
            val bound = (javaType as h0_2).d()
            if (bound != null) {
                return convertJavaType(bound, type)
            }
        } else if (javaType != null) {
            throw UnsupportedOperationException("Unsupported type: $javaType")
        }
        return (first as kotlin.reflect.jvm.internal.impl.load.java.lazy.i_2).a.o.h().m()
    }

    /**
     * Never returns normally: it throws a NullPointerException after the cast, or a
     * ClassCastException if the owner's c field holds another type.
     */
    fun failDialogHost() {
        (second as j_2).c as DialogHost
        throw NullPointerException()
    }

    /**
     * Looks up the cached status for the client's minApkVersion in first. On a miss, the status is
     * 0 if a higher version is already cached as 0; otherwise the checker in second supplies it.
     * Either result is then cached for that version. Example: with a cache of {20: 0}, version 15
     * returns 0 and stores 15 as 0 without calling the checker.
     */
    fun loadSoundId(context: Context?, client: ApiClient?): Int {
        Checks.checkNotNull(context)
        Checks.checkNotNull(client)
        val h: Int = client!!.minApkVersion()
        // -1 is the miss marker, so a -1 stored from the checker also counts as a miss on the next
        // call.
        var status: Int = (first as SparseIntArray).get(h, -1)
        if (status == -1) {
            status = 0
            var i = 0
            while (true) {
                // Scanning the whole cache without finding a higher version cached as 0 restores
                // -1, which sends the lookup to the checker.
                if (i >= (first as SparseIntArray).size()) {
                    status = -1
                    break
                }
                val keyAt = (first as SparseIntArray).keyAt(i)
                // A higher version already cached as 0 gives 0 here as well.
                if (keyAt > h && (first as SparseIntArray).get(keyAt) == 0) {
                    break
                }
                i++
            }
            if (status == -1) {
                status = (second as AvailabilityCheckerBase).checkAvailability(context, h)
            }
            (first as SparseIntArray).put(h, status)
            return status
        }
        return status
    }

    companion object {
        /**
         * Volatile so that the double-checked locking in getInstance publishes a fully constructed
         * instance to other threads.
         */
        @Volatile
        @JvmField
        var instance: Coordinator? = null

        /**
         * Lazily creates one shared instance with mode 0, which gives a cached thread pool and a
         * main-looper handler. The second null check inside the lock stops two racing threads from
         * each creating an instance.
         */
        @JvmStatic
        fun getInstance(): Coordinator {
            if (instance == null) {
                synchronized(Coordinator::class.java) {
                    if (instance == null) {
                        instance = Coordinator(0)
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun createUnresolvedClassType(javaClass: JavaModelClassifierType): v_2 {
            return b0_2.d("Unresolved java class " + (javaClass as t_2).a.toString())
        }
    }
}
