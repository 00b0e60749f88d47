package com.altarel.sniffer.persist

import androidx.room.ConstructedBy
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.altarel.sniffer.model.MapListStringConverter
import com.altarel.sniffer.model.NetworkLog

/**
 * Any change to NetworkLog's columns needs a version bump, or Room's schema check fails on open.
 */
@Database(entities = [NetworkLog::class], version = 2, exportSchema = true)
@TypeConverters(MapListStringConverter::class)
@ConstructedBy(SnifferDatabaseConstructor::class)
internal abstract class SnifferDatabase : RoomDatabase() {

    abstract fun networkLogDao(): NetworkLogDao
}

/**
 * The name of the Room-managed SQLite database file used to persist
 * captured [com.altarel.sniffer.model.NetworkLog] data.
 */
const val DB_FILE_NAME = "sniffer.db"
