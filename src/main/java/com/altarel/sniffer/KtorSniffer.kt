/*
 * Keeps one process-wide Room database of captured network logs and hands out its DAO. init must
 * run first: it builds the database at the application context's database path, using the bundled
 * SQLite driver, with queries on Dispatchers.IO. getNetworkLogDao reads that shared field, so
 * calling it before init throws.
 */
package com.altarel.sniffer

import android.content.Context
import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.altarel.sniffer.persist.DB_FILE_NAME
import com.altarel.sniffer.persist.NetworkLogDao
import com.altarel.sniffer.persist.SnifferDatabase
import kotlinx.coroutines.Dispatchers

object KtorSniffer {

    private lateinit var database: SnifferDatabase

    /**
     * Must run before getNetworkLogDao. Room gets the application context, so no Activity is held.
     * A second call closes the database it replaces.
     */
    fun init(context: Context) {
        // Closing the old instance before reassigning keeps a repeated init from leaving an open
        // database behind.
        if (::database.isInitialized) database.close()
        val dbFile = context.applicationContext.getDatabasePath(DB_FILE_NAME)
        database = Room.databaseBuilder<SnifferDatabase>(
            context = context.applicationContext,
            name = dbFile.absolutePath
        )
            .setDriver(BundledSQLiteDriver())
            .setQueryCoroutineContext(Dispatchers.IO)
            .build()
    }

    fun getNetworkLogDao(): NetworkLogDao {
        if(!::database.isInitialized) {
            throw IllegalArgumentException("SnifferDatabase not initialized")
        }
        // The DAO comes from whichever database the latest init built.
        return database.networkLogDao()
    }

}
