package beltatro

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.descriptors.g1_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.z0_2

/**
 * Function reference of arity 1 for declaresDefaultValue on g1_2; the signature is the JVM
 * descriptor of a no-argument method returning boolean.
 */
class DeclaresDefaultValueRef : FunctionReference(1), Function1<Any?, Any?> {
    override val name: String
        get() = "declaresDefaultValue"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(g1_2::class.java)
    }

    override fun getSignature(): String {
        return "declaresDefaultValue()Z"
    }

    override fun invoke(receiver: Any?): Any? {
        // The receiver must be both g1_2 and z0_2, otherwise ClassCastException.
        return ((receiver as g1_2) as z0_2).n0()
    }

    companion object {
        val instance: Function1<Any?, Any?> = DeclaresDefaultValueRef()
    }
}
