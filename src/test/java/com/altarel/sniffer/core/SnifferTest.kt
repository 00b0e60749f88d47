/*
 * Drives the Sniffer client plugin against a MockEngine and reads back what it stored through
 * KtorSniffer's DAO. The engine echoes the method and body and takes the response content type
 * from the URL, so each test picks that type by its path. The tests cover how a request and its
 * response end up in one row, and how the capture strategy and custom formatter decide each body.
 * They also check that a missing database leaves the call working while the error is logged under
 * the KtorSniffer tag.
 */
package com.altarel.sniffer.core

import com.altarel.sniffer.KtorSniffer
import com.altarel.sniffer.forgetSniffer
import com.altarel.sniffer.initSniffer
import com.altarel.sniffer.model.NetworkLog
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.headersOf
import io.ktor.http.withCharset
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SnifferTest {

    /** Answers each call with its path's last segment as the content type, and the request's method and body. */
    private val engine = MockEngine { request ->
        val type = request.url.segments.last().replace('_', '/')
        // Only ByteArrayContent bodies are echoed, so other content kinds get back just the
        // method.
        val body = (request.body as? OutgoingContent.ByteArrayContent)?.bytes()?.decodeToString()
        val text = "${request.method.value} ${body ?: ""}".trim()
        respond(
            text,
            if (type == "missing") HttpStatusCode.NotFound else HttpStatusCode.OK,
            headersOf(
                HttpHeaders.ContentType to listOf(if (type == "missing") "text/plain" else type),
                HttpHeaders.ContentLength to listOf(text.length.toString())
            )
        )
    }

    private fun client(block: Sniffer.Configuration.() -> Unit = {}) = HttpClient(engine) { install(Sniffer, block) }

    /**
     * Searches the newest 50 rows and fails unless exactly one of them has that URL.
     */
    private suspend fun row(url: String): NetworkLog =
        KtorSniffer.getNetworkLogDao().getPagedLog("", 50, 0).single { it.url == url }

    @Test
    fun eachCallIsOneRowMergedFromRequestAndResponse() = runBlocking {
        initSniffer()
        val url = "https://api.test/echo/application_json"
        val text = client().post(url) {
            header("X-Trace", "7")
            contentType(ContentType.Application.Json)
            setBody("""{"a":1}""")
        }.bodyAsText()
        client().get("https://api.test/missing").bodyAsText()

        assertEquals("""POST {"a":1}""", text)
        val log = row(url)
        assertEquals("POST", log.method)
        assertEquals(listOf("7"), log.requestHeaders["X-Trace"])
        assertEquals("application/json", log.requestContentType)
        // The request length is stored as -1 here, while the response length comes from the
        // response's Content-Length header.
        assertEquals(-1L, log.requestContentLength)
        assertEquals("""{"a":1}""", log.requestBody)
        assertEquals(200, log.status)
        assertEquals(listOf("application/json"), log.responseHeaders!![HttpHeaders.ContentType])
        assertEquals("application/json", log.responseContentType)
        assertEquals(text.length.toLong(), log.responseContentLength)
        assertEquals(text, log.responseBody)
        assertTrue(log.requestTime!! <= log.responseTime!!)
        // The mock engine's responses report HTTP/1.1, and the row keeps that as its protocol.
        assertEquals("HTTP/1.1", log.httpVersion)

        val missing = row("https://api.test/missing")
        // A GET without a body has no content type, which is stored as N/A.
        assertEquals("N/A", missing.requestContentType)
        assertEquals(404, missing.status)
        assertEquals("GET", missing.responseBody)
        // Two calls give two rows, so the response step did not add a row of its own.
        assertEquals(2, KtorSniffer.getNetworkLogDao().count())
    }

    @Test
    fun bodiesAreCapturedAsTheStrategyDecides() = runBlocking {
        initSniffer()
        val custom = client { customBodyFormatter = { _, body, type -> "$type:${(body as? ByteArray)?.size}" } }
        val png = "https://api.test/image_png"
        custom.get(png).bodyAsText()
        // The default strategy skips image/png, so no response body is stored even though a custom
        // formatter is set.
        assertNull(row(png).responseBody)

        // A CUSTOM request body is formatted at request time and kept when the response step adds none.
        val proto = "https://api.test/proto/application_octet-stream"
        custom.post(proto) {
            contentType(ContentType.Application.ProtoBuf)
            setBody(byteArrayOf(1, 2, 3))
        }.bodyAsText()
        // The formatter received the type application/protobuf and a 3-byte array, which gives
        // "application/protobuf:3".
        assertEquals("application/protobuf:3", row(proto).requestBody)
        // The mock answers with application/octet-stream, which is skipped, so the response body
        // stays null.
        assertNull(row(proto).responseBody)

        // A text body sent with its own charset on the content is decoded in that charset.
        val latin = "https://api.test/latin/text_plain"
        custom.post(latin) {
            setBody(object : OutgoingContent.ReadChannelContent() {
                override val contentType = ContentType.Text.Plain.withCharset(Charsets.ISO_8859_1)
                override fun readFrom() = ByteReadChannel("café".toByteArray(Charsets.ISO_8859_1))
            })
        }.bodyAsText()
        assertEquals("café", row(latin).requestBody)

        // The caller's strategy replaces the default. It is asked once for the request at request
        // time and once each for request and response at response time: reading the response
        // body inside the response step does not run that step again.
        var asked = 0
        val textOnly = client {
            bodyCaptureStrategy = BodyCaptureStrategy {
                asked++
                if (it?.match(ContentType.Text.Plain) == true) BodyCaptureType.TEXT else BodyCaptureType.SKIP
            }
        }
        val json = "https://api.test/own/text_plain"
        textOnly.post(json) {
            contentType(ContentType.Application.Json)
            setBody("{}")
        }.bodyAsText()
        // This strategy accepts only text/plain, so the JSON request body is not stored while the
        // text response is.
        assertNull(row(json).requestBody)
        assertEquals("POST {}", row(json).responseBody)
        assertEquals(3, asked)
    }

    @Test
    fun beforeInitTheCallSucceedsAndTheStorageErrorIsLogged() = runBlocking {
        forgetSniffer()
        ShadowLog.clear()
        // The call still returns the echoed method, so a storage failure does not break the
        // request.
        assertEquals("GET", client().get("https://api.test/text_plain").bodyAsText())
        val error = ShadowLog.getLogsForTag("KtorSniffer").firstOrNull()
        assertNotNull(error)
        // The logged message carries the exception text from getNetworkLogDao.
        assertTrue(error!!.msg.contains("SnifferDatabase not initialized"))
    }
}
