package org.ixvelor.guard.repo;

import androidx.room.RoomDatabase;

/**
 * The app's Room database (file guard.db) with its one table, usage_record; AppDatabase_Impl builds it.
 */
public abstract class AppDatabase extends RoomDatabase {
  public abstract UsageRecordDao usageRecordDao();
}
