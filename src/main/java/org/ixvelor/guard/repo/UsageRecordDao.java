package org.ixvelor.guard.repo;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.room.Update;

import java.util.List;

import org.ixvelor.guard.data.model.UsageRecord;

/**
 * The usage_record table: one row per foreground session of an app (durations in ms).
 */
@Dao
public abstract class UsageRecordDao {
  public final RoomDatabase db;

  public UsageRecordDao(RoomDatabase db) {
    this.db = db;
  }

  @Insert
  public abstract long insert(UsageRecord record);

  @Update
  public abstract void update(UsageRecord record);

  @Query("SELECT * FROM usage_record WHERE packagename = :packageName ORDER BY totime DESC LIMIT 1")
  public abstract UsageRecord getLast(String packageName);

  @Query("SELECT COALESCE(SUM(duration), 0) FROM usage_record WHERE packagename = :packageName AND fromtime >= :fromTime")
  public abstract long getDurationSince(String packageName, long fromTime);

  @Query("SELECT * FROM usage_record WHERE status = :status")
  public abstract List<UsageRecord> getByStatus(int status);

  @Query("UPDATE usage_record SET status = :status WHERE id IN (:ids)")
  public abstract void setStatus(List<Integer> ids, int status);
}
