@file:JvmName("SnifferDatabaseKt")

package com.altarel.sniffer.persist

/**
 * The name of the Room-managed SQLite database file used to persist
 * captured [com.altarel.sniffer.model.NetworkLog] data.
 */
const val DB_FILE_NAME = "sniffer.db"
