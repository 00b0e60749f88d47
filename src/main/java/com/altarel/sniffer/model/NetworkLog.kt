package com.altarel.sniffer.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One captured HTTP call: the request part is written first, the response part is merged in later
 * under the same id.
 */
@Entity
data class NetworkLog(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "requestUrl") val url: String,
    @ColumnInfo(name = "requestMethod") val method: String,
    val requestHeaders: Map<String, List<String>>,
    @ColumnInfo(name = "requestBodyType") val requestContentType: String,
    @ColumnInfo(name = "requestBodyLength") val requestContentLength: Long,
    val requestBody: String? = null,
    @ColumnInfo(name = "requestTimestamp") val requestTime: Long? = null,
    @ColumnInfo(name = "responseTimestamp") val responseTime: Long? = null,
    @ColumnInfo(name = "responseStatusCode") val status: Int? = null,
    val responseHeaders: Map<String, List<String>>? = null,
    @ColumnInfo(name = "responseBodyType") val responseContentType: String? = null,
    @ColumnInfo(name = "responseBodyLength") val responseContentLength: Long? = null,
    val responseBody: String? = null,
    @ColumnInfo(name = "protocol") val httpVersion: String? = null,
    val errorDetails: String? = null
)
