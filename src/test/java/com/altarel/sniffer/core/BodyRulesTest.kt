/*
 * Pins down the two default body rules. DefaultBodyCaptureStrategy maps a content type, or no type
 * at all, to TEXT, CUSTOM or SKIP, and DefaultTextBodyFormatter turns each kind of OutgoingContent
 * into a string. The strategy is called as a function on a parsed ContentType. The formatter takes
 * an optional charset and, as the last case shows, returns a bracketed message instead of
 * throwing.
 */
package com.altarel.sniffer.core

import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.content.TextContent
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BodyRulesTest {

    @Test
    fun defaultStrategyPicksTextCustomOrSkipByContentType() {
        val strategy = DefaultBodyCaptureStrategy()
        // A missing content type and zip both count as TEXT, octet-stream and pdf are skipped, and
        // protobuf is the only CUSTOM case.
        val expected = mapOf(
            null to BodyCaptureType.TEXT,
            "application/json; charset=UTF-8" to BodyCaptureType.TEXT,
            "application/xml" to BodyCaptureType.TEXT,
            "application/x-www-form-urlencoded" to BodyCaptureType.TEXT,
            "text/html" to BodyCaptureType.TEXT,
            "application/protobuf" to BodyCaptureType.CUSTOM,
            "multipart/form-data" to BodyCaptureType.SKIP,
            "image/webp" to BodyCaptureType.SKIP,
            "audio/mpeg" to BodyCaptureType.SKIP,
            "video/mp4" to BodyCaptureType.SKIP,
            "application/octet-stream" to BodyCaptureType.SKIP,
            "application/pdf" to BodyCaptureType.SKIP,
            "application/zip" to BodyCaptureType.TEXT
        )
        for ((type, capture) in expected) {
            // The content type string serves as the assertion message, so a failure names its
            // case.
            assertEquals(type, capture, strategy(type?.let(ContentType::parse)))
        }
    }

    @Test
    fun textFormatterReadsEachContentKindAndNeverThrows() = runBlocking {
        val formatter = DefaultTextBodyFormatter()
        suspend fun format(content: OutgoingContent, charset: java.nio.charset.Charset? = null) =
            formatter.formatRequestBody(content, charset)

        assertEquals("{}", format(TextContent("{}", ContentType.Application.Json)))
        assertEquals("bytes", format(object : OutgoingContent.ByteArrayContent() {
            override fun bytes() = "bytes".encodeToByteArray()
        }))
        // The bytes are ISO-8859-1, so é is a single byte that decodes correctly only when that
        // charset is passed.
        assertEquals("café", format(object : OutgoingContent.ReadChannelContent() {
            override fun readFrom() = ByteReadChannel("café".toByteArray(Charsets.ISO_8859_1))
        }, Charsets.ISO_8859_1))
        assertEquals("[WriteChannelContent - body not captured by default printer]", format(object : OutgoingContent.WriteChannelContent() {
            override suspend fun writeTo(channel: ByteWriteChannel) = Unit
        }))
        assertEquals("[NoContent - no body]", format(object : OutgoingContent.NoContent() {}))
        // The exception's message is wrapped in the bracketed text instead of reaching the caller.
        assertEquals("[Error reading request body: gone]", format(object : OutgoingContent.ByteArrayContent() {
            override fun bytes(): ByteArray = throw IllegalStateException("gone")
        }))
    }
}
