package com.altarel.sniffer.core

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.content.OutgoingContent
import io.ktor.http.content.TextContent
import io.ktor.utils.io.core.readText
import io.ktor.utils.io.readRemaining
import java.nio.charset.Charset
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Turns bodies into strings. Every failure becomes bracketed placeholder text and is never thrown;
 * only the cancellation of the calling coroutine is passed on.
 */
internal class DefaultTextBodyFormatter : TextBodyFormatter {

    override suspend fun formatRequestBody(
        content: OutgoingContent,
        charset: Charset?
    ): String {
        return try {
            when (content) {

                is TextContent -> content.text

                is OutgoingContent.ByteArrayContent -> content.bytes().toString(charset ?: Charsets.UTF_8)

                is OutgoingContent.ReadChannelContent -> {
                    val channel = content.readFrom()
                    // The whole remaining body is buffered in memory before decoding.
                    val bytes = channel.readRemaining()
                    // Uses UTF-8 when the caller passes no charset.
                    bytes.readText(charset = charset ?: Charsets.UTF_8)
                }

                is OutgoingContent.WriteChannelContent -> {
                    "[WriteChannelContent - body not captured by default printer]"

                }

                is OutgoingContent.ProtocolUpgrade -> {
                    "[ProtocolUpgrade - no body]"
                }

                is OutgoingContent.NoContent -> {
                    "[NoContent - no body]"
                }

                else -> {
                    "[Unknown OutgoingContent type: ${content::class.simpleName}]"
                }
            }
        } catch (e: Throwable) {
            // SAFETY: never throw from formatter, but let a cancelled call stop
            currentCoroutineContext().ensureActive()
            "[Error reading request body: ${e.message}]"
        }
    }

    /**
     * bodyAsText reads the entire response. Any error is returned as placeholder text, unless the
     * calling coroutine was cancelled.
     */
    override suspend fun formatResponseBody(response: HttpResponse): String {
        return try {
            // SAFETY: this MUST be fully consumed.
            response.bodyAsText()
        } catch (e: Throwable) {
            currentCoroutineContext().ensureActive()
            "[Error reading response body: ${e.message}]"
        }
    }
}
