package org.ixvelor.guard.repo

import org.ixvelor.guard.data.model.UsageRecord
import java.util.concurrent.Callable

/**
 * Inserts a record, for CoroutinesRoom.execute (kind 0 is the insert; it is the only kind).
 */
class InsertCallable(private val dao: UsageRecordDao, private val record: UsageRecord, val kind: Int) : Callable<Long> {
    override fun call(): Long = dao.insert(record)
}
