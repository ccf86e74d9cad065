package org.ixvelor.guard.repo;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * AppDatabase as Room's compiler would generate it (no annotation processor runs in this build): creates the
 * usage_record table and hands out the DAO. Room.databaseBuilder finds it by its name.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private volatile UsageRecordDao usageRecordDao;

  @NonNull
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `usage_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "`fromtime` INTEGER NOT NULL, `totime` INTEGER NOT NULL, `packagename` TEXT NOT NULL, "
            + "`appname` TEXT NOT NULL, `duration` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `usage_record`");
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    }, "usage_record_v1", "usage_record_v1");
    return config.sqliteOpenHelperFactory.create(
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build());
  }

  @NonNull
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), "usage_record");
  }

  @Override
  public void clearAllTables() {
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `usage_record`");
  }

  @Override
  public UsageRecordDao usageRecordDao() {
    if (usageRecordDao == null) {
      synchronized (this) {
        if (usageRecordDao == null) {
          usageRecordDao = new UsageRecordDao(this);
        }
      }
    }
    return usageRecordDao;
  }
}
