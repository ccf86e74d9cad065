package org.ixvelor.guard.repo;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.ixvelor.guard.data.model.UsageRecord;

/**
 * The usage_record table (written by hand, as Room's compiler does not run here): one row per foreground session of
 * an app, durations in ms.
 */
public class UsageRecordDao {
  public final RoomDatabase db;

  public UsageRecordDao(RoomDatabase db) {
    this.db = db;
  }

  public long insert(UsageRecord record) {
    SupportSQLiteStatement statement = db.compileStatement("INSERT INTO usage_record "
        + "(fromtime, totime, packagename, appname, duration, status) VALUES (?, ?, ?, ?, ?, ?)");
    bind(statement, record);
    return statement.executeInsert();
  }

  public void update(UsageRecord record) {
    SupportSQLiteStatement statement = db.compileStatement("UPDATE usage_record SET fromtime = ?, totime = ?, "
        + "packagename = ?, appname = ?, duration = ?, status = ? WHERE id = ?");
    bind(statement, record);
    statement.bindLong(7, record.getId());
    statement.executeUpdateDelete();
  }

  public UsageRecord getLast(String packageName) {
    List<UsageRecord> records = read(db.query(
        "SELECT * FROM usage_record WHERE packagename = ? ORDER BY totime DESC LIMIT 1", new Object[] {packageName}));
    return records.isEmpty() ? null : records.get(0);
  }

  public long getDurationSince(String packageName, long fromTime) {
    try (Cursor cursor = db.query("SELECT COALESCE(SUM(duration), 0) FROM usage_record "
        + "WHERE packagename = ? AND fromtime >= ?", new Object[] {packageName, fromTime})) {
      return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
    }
  }

  public List<UsageRecord> getByStatus(int status) {
    return read(db.query("SELECT * FROM usage_record WHERE status = ?", new Object[] {status}));
  }

  public void setStatus(List<Integer> ids, int status) {
    db.runInTransaction(() -> {
      SupportSQLiteStatement statement = db.compileStatement("UPDATE usage_record SET status = ? WHERE id = ?");
      for (int id : ids) {
        statement.bindLong(1, status);
        statement.bindLong(2, id);
        statement.executeUpdateDelete();
      }
    });
  }

  private static void bind(SupportSQLiteStatement statement, UsageRecord record) {
    statement.bindLong(1, record.getFromtime());
    statement.bindLong(2, record.getTotime());
    statement.bindString(3, record.getPackagename());
    statement.bindString(4, record.getAppname());
    statement.bindLong(5, record.getDuration());
    statement.bindLong(6, record.getStatus());
  }

  private static List<UsageRecord> read(Cursor cursor) {
    List<UsageRecord> records = new ArrayList<>();
    try {
      while (cursor.moveToNext()) {
        records.add(new UsageRecord(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("fromtime")),
            cursor.getLong(cursor.getColumnIndexOrThrow("totime")),
            cursor.getString(cursor.getColumnIndexOrThrow("packagename")),
            cursor.getString(cursor.getColumnIndexOrThrow("appname")),
            cursor.getInt(cursor.getColumnIndexOrThrow("duration")),
            cursor.getInt(cursor.getColumnIndexOrThrow("status"))));
      }
    } finally {
      cursor.close();
    }
    return records;
  }
}
