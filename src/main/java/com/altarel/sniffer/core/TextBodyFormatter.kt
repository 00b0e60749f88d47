package com.altarel.sniffer.core

import io.ktor.client.statement.HttpResponse
import io.ktor.http.content.OutgoingContent
import java.nio.charset.Charset

/**
 * A simple interface for converting Ktor's outgoing request body content and incoming HttpResponse object
 * to a String representation.
 */
interface TextBodyFormatter {

    /**
     * Asynchronously converts the outgoing request content to its string representation.
     *
     * @param content The outgoing request content.
     * @param charset The charset to use for converting the content to a string.
     * @return A [String] representing the request body.
     */
    suspend fun formatRequestBody(content: OutgoingContent, charset: Charset?): String?

    /**
     * Asynchronously converts the [HttpResponse] to its string representation.
     *
     * @param response The HttpResponse from the Ktor pipeline.
     * @return A [String] representing the response body.
     */
    suspend fun formatResponseBody(response: HttpResponse): String?
}
