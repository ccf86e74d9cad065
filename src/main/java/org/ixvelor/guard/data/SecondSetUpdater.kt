package org.ixvelor.guard.data

import androidx.lifecycle.MediatorLiveData

import kotlin.jvm.internal.Lambda

class SecondSetUpdater(private val liveData: MediatorLiveData<Pair<HashSet<Any>, HashSet<Any>>>):
    Lambda<Unit>(1),
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val p1 = p1 as HashSet<Any>
        val new = liveData.value?.first
        // Replaces the second set and keeps the first; with no value yet the first becomes an
        // empty set.
        liveData.value =
            Pair(
                new ?: HashSet(),p1 )
    }
}
