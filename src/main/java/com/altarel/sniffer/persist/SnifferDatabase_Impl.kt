/*
 * Concrete Room database for SnifferDatabase that creates, validates and drops the single
 * NetworkLog table, wires change tracking for it, and hands out one lazily built
 * NetworkLogDao_Impl. When Room opens the database it uses createOpenDelegate. On a fresh file,
 * createAllTables builds the schema and records the identity hash in room_master_table.
 * onValidateSchema compares the on-disk table with the expected column set and reports any
 * mismatch. Both auto-migration methods return empty collections.
 */
package com.altarel.sniffer.persist

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

internal class SnifferDatabase_Impl : SnifferDatabase() {

    /**
     * Lazy, so the DAO is built on the first networkLogDao() call and that same instance is
     * returned on every later call.
     */
    private val _networkLogDao by lazy { NetworkLogDao_Impl(this) }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // The version 2 here matches the @Database version, and the first hash string is the one
        // createAllTables stores in room_master_table.
        val _openDelegate = object : RoomOpenDelegate(2, "fe8a9502ff193963d30e6bf97580b047", "3f2d7add70dbff6fea0e89d33ee61099") {

            override fun createAllTables(connection: SQLiteConnection) {
                // The column types and NOT NULL flags must agree with onValidateSchema below, or
                // validation fails. id is the text primary key, and the request URL, method,
                // headers, body type and body length columns are required. requestBody,
                // requestTimestamp and every response column may be null.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `NetworkLog` (`id` TEXT NOT NULL, `requestUrl` TEXT NOT NULL, `requestMethod` TEXT NOT NULL, `requestHeaders` TEXT NOT NULL, `requestBodyType` TEXT NOT NULL, `requestBodyLength` INTEGER NOT NULL, `requestBody` TEXT, `requestTimestamp` INTEGER, `responseTimestamp` INTEGER, `responseStatusCode` INTEGER, `responseHeaders` TEXT, `responseBodyType` TEXT, `responseBodyLength` INTEGER, `responseBody` TEXT, `protocol` TEXT, `errorDetails` TEXT, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Stores the same identity hash that is passed to the delegate, so a later open
                // can tell whether the schema on disk matches.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fe8a9502ff193963d30e6bf97580b047')")
            }

            // Drops only the NetworkLog table and leaves room_master_table in place.
            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `NetworkLog`")
            }

            override fun onCreate(connection: SQLiteConnection) {
            }

            override fun onOpen(connection: SQLiteConnection) {
                // Sets up invalidation tracking on the opened connection, so observing queries
                // such as getAllAsFlow learn about table changes.
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                // Removes full-text-search sync triggers before a migration runs.
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsNetworkLog = mutableMapOf<String, TableInfo.Column>()
                // Each Column gives the name, SQL type, not-null flag, primary-key position,
                // default value and origin. The position is 1 only for id and 0 for every other
                // column, and no column has a default.
                _columnsNetworkLog.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNetworkLog.put("requestUrl", TableInfo.Column("requestUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNetworkLog.put("requestMethod", TableInfo.Column("requestMethod", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNetworkLog.put("requestHeaders", TableInfo.Column("requestHeaders", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNetworkLog.put("requestBodyType", TableInfo.Column("requestBodyType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNetworkLog.put("requestBodyLength", TableInfo.Column("requestBodyLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNetworkLog.put("requestBody", TableInfo.Column("requestBody", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNetworkLog.put("requestTimestamp", TableInfo.Column("requestTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNetworkLog.put("responseTimestamp", TableInfo.Column("responseTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNetworkLog.put("responseStatusCode", TableInfo.Column("responseStatusCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNetworkLog.put("responseHeaders", TableInfo.Column("responseHeaders", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNetworkLog.put("responseBodyType", TableInfo.Column("responseBodyType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNetworkLog.put("responseBodyLength", TableInfo.Column("responseBodyLength", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNetworkLog.put("responseBody", TableInfo.Column("responseBody", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNetworkLog.put("protocol", TableInfo.Column("protocol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNetworkLog.put("errorDetails", TableInfo.Column("errorDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // The expected table declares no foreign keys and no indices.
                val _foreignKeysNetworkLog = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesNetworkLog = mutableSetOf<TableInfo.Index>()
                val _infoNetworkLog = TableInfo("NetworkLog", _columnsNetworkLog, _foreignKeysNetworkLog, _indicesNetworkLog)
                // read loads the live table description from the connection. Any difference
                // returns an invalid result whose message prints both the Expected and the Found
                // descriptions.
                val _existingNetworkLog = read(connection, "NetworkLog")
                if (!_infoNetworkLog.equals(_existingNetworkLog)) {
                    return RoomOpenDelegate.ValidationResult(false, "NetworkLog(com.altarel.sniffer.model.NetworkLog).\n" + " Expected:\n" + _infoNetworkLog + "\n" + " Found:\n" + _existingNetworkLog)
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // There are no shadow tables or views, so the tracker watches only the NetworkLog table.
        val _shadowTablesMap = mutableMapOf<String, String>()
        val _viewTables = mutableMapOf<String, Set<String>>()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "NetworkLog")
    }

    public override fun clearAllTables() {
        // Deletes all rows from NetworkLog, and false tells Room the schema has no foreign keys to
        // handle.
        super.performClear(false, "NetworkLog")
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
        // Maps the DAO interface to the converter classes its implementation reports as required,
        // so Room can check that they are supplied.
        _typeConvertersMap.put(NetworkLogDao::class, NetworkLogDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        // Both auto-migration hooks return empty collections, so no automatic migrations or specs
        // are registered.
        val _autoMigrationSpecsSet = mutableSetOf<KClass<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations = mutableListOf<Migration>()
        return _autoMigrations
    }

    override fun networkLogDao(): NetworkLogDao {
        return _networkLogDao
    }
}
