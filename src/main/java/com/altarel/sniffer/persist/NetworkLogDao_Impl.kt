/*
 * Maps NetworkLog rows to and from SQLite for NetworkLogDao. Two adapters hold the insert and
 * delete SQL, and each read method prepares its own statement, binds arguments by position, steps
 * through the rows and closes the statement in a finally block. Writes run through
 * performSuspending on a write connection inside a transaction, while single reads use a read-only
 * connection. The summary list runs inside createFlow, which runs the query again whenever the
 * NetworkLog table changes. Full rows are built by one shared converter that finds each column by
 * name, and nullable values are bound through two helpers that turn null into SQL NULL.
 */
package com.altarel.sniffer.persist

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.altarel.sniffer.model.MapListStringConverter
import com.altarel.sniffer.model.NetworkLog
import com.altarel.sniffer.model.NetworkLogSummary
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Every method runs NetworkLogDao's own SQL; the header maps go through MapListStringConverter.
 */
internal class NetworkLogDao_Impl(
    __db: RoomDatabase,
) : NetworkLogDao {

    /**
     * Every method reaches the database only through this RoomDatabase.
     */
    private val __db: RoomDatabase = __db

    /**
     * INSERT OR REPLACE deletes any row with the same id and writes the new one whole. A later
     * write under that id must therefore carry every request field again, or those fields are
     * lost.
     */
    private val __insertAdapterOfNetworkLog: EntityInsertAdapter<NetworkLog> = object : EntityInsertAdapter<NetworkLog>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `NetworkLog` (`id`,`requestUrl`,`requestMethod`,`requestHeaders`,`requestBodyType`,`requestBodyLength`,`requestBody`,`requestTimestamp`,`responseTimestamp`,`responseStatusCode`,`responseHeaders`,`responseBodyType`,`responseBodyLength`,`responseBody`,`protocol`,`errorDetails`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Placeholders are 1-based and follow the column list in createQuery, so a new column
        // needs both its own index here and its own place in the SQL.
        protected override fun bind(statement: SQLiteStatement, entity: NetworkLog) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.url)
            statement.bindText(3, entity.method)
            // Each header map is stored as a single text column, made by MapListStringConverter.
            __bindNullableText(statement, 4, MapListStringConverter.toStringMap(entity.requestHeaders))
            statement.bindText(5, entity.requestContentType)
            statement.bindLong(6, entity.requestContentLength)
            __bindNullableText(statement, 7, entity.requestBody)
            __bindNullableLong(statement, 8, entity.requestTime)
            __bindNullableLong(statement, 9, entity.responseTime)
            // status is an Int in the model but is bound as a Long into an integer column, and the
            // converter narrows it back with toInt.
            __bindNullableLong(statement, 10, entity.status?.toLong())
            __bindNullableText(statement, 11, MapListStringConverter.toStringMap(entity.responseHeaders))
            __bindNullableText(statement, 12, entity.responseContentType)
            __bindNullableLong(statement, 13, entity.responseContentLength)
            __bindNullableText(statement, 14, entity.responseBody)
            __bindNullableText(statement, 15, entity.httpVersion)
            __bindNullableText(statement, 16, entity.errorDetails)
        }
    }

    /**
     * Deletion matches on id alone, so any NetworkLog with the same id removes the stored row,
     * whatever its other fields hold.
     */
    private val __deleteAdapterOfNetworkLog: EntityDeleteOrUpdateAdapter<NetworkLog> = object : EntityDeleteOrUpdateAdapter<NetworkLog>() {
        protected override fun createQuery(): String = "DELETE FROM `NetworkLog` WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: NetworkLog) {
            statement.bindText(1, entity.id)
        }
    }

    /**
     * The arguments false, true ask for a connection that is not read-only, with the insert
     * wrapped in a transaction.
     */
    public override suspend fun insert(log: NetworkLog): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfNetworkLog.insert(_connection, log)
    }

    /**
     * The whole list is written in one transaction, so a failure part way through leaves none of
     * this batch behind.
     */
    public override suspend fun insert(logs: List<NetworkLog>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfNetworkLog.insert(_connection, logs)
    }

    public override suspend fun delete(log: NetworkLog): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfNetworkLog.handle(_connection, log)
    }

    /**
     * Rows are sorted newest first by requestTimestamp, then LIMIT and OFFSET cut out one page.
     * With rows timed 1 to 4, limit 2 and offset 1 skip the newest row and return the rows timed 3
     * and 2.
     */
    public override suspend fun getPagedLog(query: String, limit: Int, offset: Int): List<NetworkLog> {
        // An empty query makes the first test true, so every row is returned. Otherwise the query
        // matches as a substring of the URL, the method or the status code, and SQLite's LIKE
        // compares the integer status as text, so "503" finds 503.
        val _sql: String = "SELECT * FROM NetworkLog WHERE (? = '' OR requestUrl LIKE '%' || ? || '%' OR requestMethod LIKE '%' || ? || '%' OR responseStatusCode LIKE '%' || ? || '%') ORDER BY requestTimestamp DESC LIMIT ? OFFSET ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Room binds a named argument once for each place it stands in.
                for (_argIndex in 1..4) {
                    _stmt.bindText(_argIndex, query)
                }
                // Positions 5 and 6 come after the four query placeholders.
                _stmt.bindLong(5, limit.toLong())
                _stmt.bindLong(6, offset.toLong())
                val _result: MutableList<NetworkLog> = mutableListOf()
                // step returns false after the last row, and each true step leaves the statement
                // on one row for the converter to read.
                while (_stmt.step()) {
                    _result.add(__entityStatementConverter_comAltarelSnifferModelNetworkLog(_stmt))
                }
                _result
            } finally {
                // Closing in finally releases the statement even when binding or reading throws.
                _stmt.close()
            }
        }
    }

    /**
     * Emits lightweight summaries of five columns rather than full rows, so body text is not read
     * for the list. It uses the same filter and order as getPagedLog but has no offset.
     */
    public override fun getAllAsFlow(query: String, limit: Int): Flow<List<NetworkLogSummary>> {
        val _sql: String = "SELECT id, requestUrl, requestMethod, responseStatusCode, requestTimestamp FROM NetworkLog WHERE (? = '' OR requestUrl LIKE '%' || ? || '%' OR requestMethod LIKE '%' || ? || '%' OR responseStatusCode LIKE '%' || ? || '%') ORDER BY requestTimestamp DESC LIMIT ?"
        // The array names the table whose changes make the flow run the block again and emit a new
        // list. The false argument means the read is not wrapped in a transaction.
        return createFlow(__db, false, arrayOf("NetworkLog")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                for (_argIndex in 1..4) {
                    _stmt.bindText(_argIndex, query)
                }
                _stmt.bindLong(5, limit.toLong())
                val _result: MutableList<NetworkLogSummary> = mutableListOf()
                // The columns stand in the order the query names them.
                while (_stmt.step()) {
                    _result.add(
                        NetworkLogSummary(
                            id = _stmt.getText(0),
                            requestUrl = _stmt.getText(1),
                            requestMethod = _stmt.getText(2),
                            responseStatusCode = if (_stmt.isNull(3)) null else _stmt.getLong(3).toInt(),
                            requestTimestamp = if (_stmt.isNull(4)) null else _stmt.getLong(4)
                        )
                    )
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun getById(id: String): NetworkLog? {
        val _sql: String = "SELECT * FROM NetworkLog WHERE id = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, id)
                // id is the primary key, so at most one row matches, and no matching row gives
                // null.
                if (_stmt.step()) __entityStatementConverter_comAltarelSnifferModelNetworkLog(_stmt) else null
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun count(): Int {
        val _sql: String = "SELECT COUNT(*) as count FROM NetworkLog"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // COUNT(*) yields one row even on an empty table, giving 0, and the else branch
                // covers a statement that yields no row at all.
                if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every row in one write transaction, after which the flow from getAllAsFlow emits an
     * empty list.
     */
    public override suspend fun clearAllLogs() {
        val _sql: String = "DELETE FROM NetworkLog"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // A DELETE returns no rows, so a single step runs it to completion.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Builds a NetworkLog from the row the statement currently stands on. Because each column is
     * found by name, it works for SELECT * whatever order the columns come in.
     */
    private fun __entityStatementConverter_comAltarelSnifferModelNetworkLog(statement: SQLiteStatement): NetworkLog {
        // getColumnIndexOrThrow throws when the result has no such column, while a column that is
        // present but NULL reads as null.
        fun text(column: String): String? {
            val _index: Int = getColumnIndexOrThrow(statement, column)
            return if (statement.isNull(_index)) null else statement.getText(_index)
        }
        fun long(column: String): Long? {
            val _index: Int = getColumnIndexOrThrow(statement, column)
            return if (statement.isNull(_index)) null else statement.getLong(_index)
        }
        // The non-null model fields use !!, so a NULL in id, requestUrl, requestMethod,
        // requestBodyType or requestBodyLength throws here.
        return NetworkLog(
            id = text("id")!!,
            url = text("requestUrl")!!,
            method = text("requestMethod")!!,
            requestHeaders = MapListStringConverter.fromStringMap(text("requestHeaders")),
            requestContentType = text("requestBodyType")!!,
            requestContentLength = long("requestBodyLength")!!,
            requestBody = text("requestBody"),
            requestTime = long("requestTimestamp"),
            responseTime = long("responseTimestamp"),
            status = long("responseStatusCode")?.toInt(),
            responseHeaders = MapListStringConverter.fromStringMap(text("responseHeaders")),
            responseContentType = text("responseBodyType"),
            responseContentLength = long("responseBodyLength"),
            responseBody = text("responseBody"),
            httpVersion = text("protocol"),
            errorDetails = text("errorDetails")
        )
    }

    /**
     * Binds SQL NULL for a null value, because bindText takes only a non-null String.
     */
    private fun __bindNullableText(statement: SQLiteStatement, index: Int, value: String?) {
        if (value == null) statement.bindNull(index) else statement.bindText(index, value)
    }

    private fun __bindNullableLong(statement: SQLiteStatement, index: Int, value: Long?) {
        if (value == null) statement.bindNull(index) else statement.bindLong(index, value)
    }

    public companion object {
        /**
         * MapListStringConverter is an object with static members, so no converter instance has to
         * be provided to the database.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
