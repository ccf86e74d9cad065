/*
 * Wraps a Kotlin function as a LiveData Observer. getFunctionDelegate exposes the wrapped
 * function, and equals and hashCode both defer to it, so two adapters built around the same lambda
 * count as the same observer. Every branch on kind does the same thing, so kind never changes the
 * result.
 */
package org.ixvelor.guard.data

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

class CallbackAdapter(val callback: Function1<Any?, Any?>, val kind: Int): Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = callback

    override fun onChanged(p0: Any?) {
           when (kind){
               0-> callback.invoke(p0)
               1-> callback.invoke(p0)
               2-> callback.invoke(p0)
               3-> callback.invoke(p0)
               else-> callback.invoke(p0)
           }
    }

    /**
     * kind takes no part in the comparison, so adapters that hold the same callback but have
     * different kinds are equal.
     */
    override fun equals(other: Any?): Boolean {
        return when (kind){
            0-> other is Observer<*> && other is FunctionAdapter && callback == (other as CallbackAdapter).callback
            1-> other is Observer<*> && other is FunctionAdapter && callback == (other as CallbackAdapter).callback
            2-> other is Observer<*> && other is FunctionAdapter && callback == (other as CallbackAdapter).callback
            3-> other is Observer<*> && other is FunctionAdapter && callback == (other as CallbackAdapter).callback
            else-> other is Observer<*> && other is FunctionAdapter && callback == (other as CallbackAdapter).callback
        }
    }

    /**
     * Hashes only the callback, which keeps it consistent with equals, so hash-based collections
     * treat all wrappers of one callback as a single key.
     */
    override fun hashCode(): Int {
     return when (kind){
            0-> callback.hashCode()
            1-> callback.hashCode()
            2-> callback.hashCode()
            3-> callback.hashCode()
            else-> callback.hashCode()
        }
    }


}
