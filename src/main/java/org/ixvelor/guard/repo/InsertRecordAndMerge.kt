package org.ixvelor.guard.repo

import androidx.room.withTransaction
import org.ixvelor.guard.data.model.UsageRecord
import upload.UploadStatus

/** Sessions of one app less than this far apart are one session. */
const val MERGE_GAP_MS = 60_000L

/**
 * Stores a session of an app: when the app's last row ends at most MERGE_GAP_MS before this one starts and is not
 * uploaded yet, that row is extended to cover this session; otherwise a new row is inserted.
 */
suspend fun insertRecordAndMerge(dao: UsageRecordDao, record: UsageRecord) {
    dao.db.withTransaction {
        val last = dao.getLast(record.packagename)
        if (last != null && last.status == UploadStatus.UNUPLOAD.value &&
            record.fromtime >= last.totime && record.fromtime - last.totime <= MERGE_GAP_MS
        ) {
            last.totime = record.totime
            last.duration += record.duration
            dao.update(last)
        } else {
            dao.insert(record)
        }
    }
}
