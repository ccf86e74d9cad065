package org.ixvelor.guard.data

import androidx.lifecycle.MediatorLiveData

import kotlin.jvm.internal.Lambda

class FirstSetUpdater (private val liveData: MediatorLiveData<Pair<HashSet<Any>, HashSet<Any>>>):
    Lambda<Unit>(1),
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val p1 = p1 as HashSet<Any>
        val old = liveData.value?.second
        // Replaces the first set and keeps the second; with no value yet the second becomes an
        // empty set.
        liveData.value =
            Pair(p1, old ?: HashSet())
    }
}
