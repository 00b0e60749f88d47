/*
 * Persists captured network logs through the DAO from KtorSniffer. A log is inserted when its
 * request is captured, and later it is re-read by id, passed through the caller's reducer and
 * written back. Every exception is caught and only logged, so failures never reach the caller.
 */
package com.altarel.sniffer.persist

import com.altarel.sniffer.KtorSniffer
import com.altarel.sniffer.Logger
import com.altarel.sniffer.model.NetworkLog

internal class KtorSnifferDataStore : NetworkLogDataStore {

    override suspend fun persistInitialRequest(log: NetworkLog) {
        try {
            KtorSniffer.getNetworkLogDao().insert(log)
        } catch (e: Exception) {
            Logger.e("Error persisting initial request (ID: ${log.id}): ${e.message}")
        }
    }

    override suspend fun updateWithResponseData(
        logId: String, reducer: (existingLog: NetworkLog) -> NetworkLog
    ) {
        try {
            val dao = KtorSniffer.getNetworkLogDao()
            val existingLog = dao.getById(logId)
            if (existingLog == null) {
                Logger.e("Log with ID '$logId' not found for update. Response data not fully persisted.")
                return
            }
            val updatedLog = reducer(existingLog)
            // The REPLACE strategy of insert overwrites the existing row, as long as the reducer
            // keeps the same id.
            dao.insert(updatedLog)
        } catch (e: Exception) {
            Logger.e("Error updating with response (ID: $logId): ${e.message}")
        }
    }

}
