/*
 * Room generates the blocking implementation of these calls, which read and write WindowBean rows
 * matched by their uuid key.
 */
package com.brilazo.tw.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface WindowDao {
    /**
     * Sorts ascending by time, and SQLite places rows with a null time first.
     */
    @Query("SELECT * FROM windowbean order by time")
    fun getAll(): List<WindowBean>

    /**
     * REPLACE overwrites any row whose uuid already exists instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg windows: WindowBean)

    /**
     * Rows are matched by uuid, so a bean whose uuid is not stored changes nothing.
     */
    @Update
    fun update(vararg window: WindowBean)

    /**
     * Returns null when no row has this uuid.
     */
    @Query("SELECT * FROM windowbean WHERE uuid = :id LIMIT 1")
    fun queryById(id: String): WindowBean?

    @Delete
    fun delete(window: WindowBean)
}
