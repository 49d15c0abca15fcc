/*
 * Room database at schema version 1 with WindowBean as its single table, reached through
 * windowDao(); no schema file is exported.
 */
package com.brilazo.tw.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [WindowBean::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun windowDao(): WindowDao
}
