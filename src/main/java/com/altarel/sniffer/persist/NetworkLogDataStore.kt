/*
 * Contract for storing a log in two steps: first the request is inserted, then a reducer applies
 * the response update.
 */
package com.altarel.sniffer.persist

import com.altarel.sniffer.model.NetworkLog

internal interface NetworkLogDataStore {
    suspend fun persistInitialRequest(log: NetworkLog)
    suspend fun updateWithResponseData(logId: String, reducer: (NetworkLog) -> NetworkLog)
}
