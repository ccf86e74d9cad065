package org.ixvelor.guard.repo

import androidx.room.Room
import me.hgj.jetpackmvvm.base.appContext

/**
 * The one AppDatabase of the process, opened on first use.
 */
object AppDatabaseHolder {
    val database: AppDatabase by lazy {
        Room.databaseBuilder(appContext, AppDatabase::class.java, "guard.db").build()
    }
}
