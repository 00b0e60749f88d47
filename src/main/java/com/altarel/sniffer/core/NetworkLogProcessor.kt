/*
 * Records each HTTP exchange in two steps under one id. processRequest builds a NetworkLog from
 * the request builder and persists it, and processResponse later merges the response data into the
 * stored log through dataStore.updateWithResponseData. For each body, captureStrategy picks a
 * capture type from the content type: TEXT bodies are read by textBodyFormatter, CUSTOM bodies are
 * rendered by customBodyFormatter from the object and its type info, and SKIP stores no body.
 * processRequest has to run before processResponse, because the response step changes the log that
 * the request step stored.
 */
package com.altarel.sniffer.core

import com.altarel.sniffer.model.NetworkLog
import com.altarel.sniffer.persist.NetworkLogDataStore
import com.altarel.sniffer.toMapList
import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.http.ContentType
import io.ktor.http.charset
import io.ktor.http.contentLength
import io.ktor.http.contentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.toMap
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal class NetworkLogProcessor(
    private val dataStore: NetworkLogDataStore,
    private val captureStrategy: BodyCaptureStrategy,
    private val textBodyFormatter: TextBodyFormatter,
    private val customBodyFormatter: (TypeInfo?, Any?, ContentType?) -> String?
) {

    /**
     * The id given here is the key that processResponse later gets as logId.
     */
    suspend fun processRequest(
        id: String, request: HttpRequestBuilder, requestBodyRaw: Any
    ) {
        val requestContentType = request.contentType()

        // Any exception from the strategy or the formatter becomes a marker string, so the initial
        // log is still persisted.
        val requestBodyToLog: String? = try {
            val captureType = captureStrategy(requestContentType)
            when (captureType) {
                // Text bodies are captured from the sent request in processResponse
                BodyCaptureType.TEXT -> null
                // CUSTOM gets the declared body type and the raw body object before the body is
                // serialized.
                BodyCaptureType.CUSTOM -> customBodyFormatter(
                    request.bodyType, requestBodyRaw, requestContentType
                )

                BodyCaptureType.SKIP -> null
            }
        } catch (e: Throwable) {
            "[Error capturing request body: ${e.message}]"
        }

        val baseLog = NetworkLog(
            id = id,
            url = request.url.toString(),
            method = request.method.value,
            requestHeaders = request.headers.toMapList(),
            requestContentType = requestContentType?.toString() ?: "N/A",
            requestContentLength = request.contentLength() ?: -1,
            requestBody = requestBodyToLog
        )

        dataStore.persistInitialRequest(baseLog)
    }

    suspend fun processResponse(
        logId: String, httpClientCall: HttpClientCall, httpResponseContainer: HttpResponseContainer
    ) {
        val requestToLog = httpClientCall.request
        val responseToLog = httpClientCall.response

        // A TEXT request body is only readable from the content that was actually sent, so it is
        // captured here and not in processRequest.
        val requestBodyText: String? = try {
            // The sent request carries its Content-Type, charset included, on the content, not in
            // its headers.
            val sentContentType = requestToLog.content.contentType ?: requestToLog.contentType()
            val reqCaptureType = captureStrategy(sentContentType)
            when (reqCaptureType) {
                BodyCaptureType.TEXT -> textBodyFormatter.formatRequestBody(
                    requestToLog.content, sentContentType?.charset()
                )

                // CUSTOM and SKIP give null, so the copy below keeps the request body that
                // processRequest stored, such as the custom-formatted text.
                BodyCaptureType.CUSTOM -> null
                BodyCaptureType.SKIP -> null
            }
        } catch (_: Throwable) {
            null
        }

        val responseContentType = responseToLog.contentType()

        val body: String? = try {
            val resCaptureType = captureStrategy(responseContentType)
            when (resCaptureType) {
                BodyCaptureType.TEXT -> textBodyFormatter.formatResponseBody(responseToLog)
                BodyCaptureType.CUSTOM -> customBodyFormatter(
                    httpResponseContainer.expectedType, httpResponseContainer.response, responseContentType
                )

                BodyCaptureType.SKIP -> null
            }
        } catch (e: Throwable) {
            // If the coroutine was cancelled, ensureActive throws here, so the cancellation
            // propagates and is not stored as an error string.
            currentCoroutineContext().ensureActive()
            "[Error capturing response body: ${e.message}]"
        }

        // The lambda gets the stored log, and copy keeps its id, URL, method and request headers.
        dataStore.updateWithResponseData(logId) { existingLog ->
            existingLog.copy(
                requestBody = requestBodyText ?: existingLog.requestBody,
                requestTime = responseToLog.requestTime.timestamp,
                responseTime = responseToLog.responseTime.timestamp,
                status = responseToLog.status.value,
                responseHeaders = responseToLog.headers.toMap(),
                responseContentType = responseContentType?.toString() ?: "",
                responseContentLength = responseToLog.contentLength() ?: 0,
                responseBody = body,
                httpVersion = responseToLog.version.toString()
            )
        }
    }

}
