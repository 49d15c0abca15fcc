/*
 * Room entity for one saved window row, keyed by a non-null uuid string; every other column is
 * nullable.
 */
package com.brilazo.tw.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With no tableName given, Room names the table after the class, which is why WindowDao queries
 * windowbean.
 */
@Entity
data class WindowBean(
    @PrimaryKey val uuid: String,
    @ColumnInfo val name: String?,
    @ColumnInfo val bm: String?,
    @ColumnInfo val url: String?,
    @ColumnInfo val icon: String?,
    @ColumnInfo val time: Long?
)
