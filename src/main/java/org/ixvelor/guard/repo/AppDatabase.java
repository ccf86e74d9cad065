package org.ixvelor.guard.repo;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import org.ixvelor.guard.data.model.UsageRecord;

/**
 * The app's Room database (file guard.db).
 */
@Database(entities = {UsageRecord.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
  public abstract UsageRecordDao usageRecordDao();
}
