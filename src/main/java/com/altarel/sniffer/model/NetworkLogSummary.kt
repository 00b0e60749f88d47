package com.altarel.sniffer.model

/**
 * A lightweight data class for displaying a summary of a network log in a list.
 *
 * @property id A unique identifier for the network log entry.
 * @property requestUrl The URL of the request.
 * @property requestMethod The HTTP method of the request (e.g., GET, POST).
 * @property responseStatusCode The HTTP status code of the response, or null if not available.
 * @property requestTimestamp The timestamp of when the request was made.
 */
data class NetworkLogSummary(
    val id: String,
    val requestUrl: String,
    val requestMethod: String,
    val responseStatusCode: Int?,
    val requestTimestamp: Long?
)
