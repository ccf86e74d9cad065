package beltatro

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.m_2

class FunctionItemRef : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(receiver: Any?): Any? {
        // Any receiver that is not m_2 throws ClassCastException.
        return (receiver as m_2).l_3()
    }

    companion object {
        val instance: Function1<Any?, Any?> = FunctionItemRef()
    }
}
