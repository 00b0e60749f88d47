/*
 * Room data access for the NetworkLog table, which writes captured logs and reads them back as
 * full rows or as lightweight summaries.
 */
package com.altarel.sniffer.persist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.altarel.sniffer.model.NetworkLog
import com.altarel.sniffer.model.NetworkLogSummary
import kotlinx.coroutines.flow.Flow

@Dao
interface NetworkLogDao {

    /**
     * REPLACE makes inserting an existing id overwrite that row, which is how updates are stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(log: NetworkLog)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(logs: List<NetworkLog>)

    @Delete
    suspend fun delete(log: NetworkLog)

    /**
     * An empty query matches every row. Otherwise a row matches when the text appears anywhere in
     * the URL, method or status code, so "40" matches status 404. Results come newest first, and
     * offset skips that many sorted rows.
     */
    @Query(
        """
        SELECT * FROM NetworkLog
        WHERE (:query = '' OR requestUrl LIKE '%' || :query || '%' OR requestMethod LIKE '%' || :query || '%' OR responseStatusCode LIKE '%' || :query || '%')
        ORDER BY requestTimestamp DESC
        LIMIT :limit OFFSET :offset
    """
    )
    suspend fun getPagedLog(query: String, limit: Int, offset: Int): List<NetworkLog>

    /**
     * Uses the same filter and order as getPagedLog, but selects only the summary columns and has
     * no offset.
     */
    @Query(
        """
        SELECT id, requestUrl, requestMethod, responseStatusCode, requestTimestamp FROM NetworkLog
        WHERE (:query = '' OR requestUrl LIKE '%' || :query || '%' OR requestMethod LIKE '%' || :query || '%' OR responseStatusCode LIKE '%' || :query || '%')
        ORDER BY requestTimestamp DESC
        LIMIT :limit 
    """
    )
    fun getAllAsFlow(query: String, limit: Int): Flow<List<NetworkLogSummary>>

    @Query("SELECT * FROM NetworkLog WHERE id = :id")
    suspend fun getById(id: String): NetworkLog?

    @Query("SELECT COUNT(*) as count FROM NetworkLog")
    suspend fun count(): Int

    @Query("DELETE FROM NetworkLog")
    suspend fun clearAllLogs()
}
