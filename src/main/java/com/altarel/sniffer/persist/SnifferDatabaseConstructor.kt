/*
 * Gives Room the concrete SnifferDatabase instance when the database is built.
 */
package com.altarel.sniffer.persist

import androidx.room.RoomDatabaseConstructor

internal object SnifferDatabaseConstructor : RoomDatabaseConstructor<SnifferDatabase> {

    override fun initialize(): SnifferDatabase {
        return SnifferDatabase_Impl()
    }

}
