package com.altarel.sniffer.core

import com.altarel.sniffer.generateId
import com.altarel.sniffer.persist.KtorSnifferDataStore
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.http.ContentType
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.TypeInfo

/**
 * The Ktor client plugin for capturing network traffic.
 *
 * To use it, install it on your [HttpClient]:
 *
 * ```kotlin
 * val client = HttpClient {
 *     install(Sniffer)
 * }
 * ```
 */
class Sniffer private constructor(private val processor: NetworkLogProcessor) {

    /**
     * Configuration for the [Sniffer] plugin.
     *
     * @property bodyCaptureStrategy Determines which request bodies should be captured. Defaults to [DefaultBodyCaptureStrategy].
     */
    class Configuration {

        /**
         * The strategy that decides whether a request body should be captured.
         * Defaults to [DefaultBodyCaptureStrategy].
         */
        var bodyCaptureStrategy: BodyCaptureStrategy = DefaultBodyCaptureStrategy()

        /**
         * A custom formatter for request and response bodies. This allows you to provide
         * custom logic for converting the body object (which can be of any type) into a
         * string representation.
         *
         * It receives the [TypeInfo] of the object, the object itself, and the [ContentType]
         * of the content.
         *
         * Defaults to calling `toString()` on the body.
         */
        var customBodyFormatter: (TypeInfo?, Any?, ContentType?) -> String? = { _, body, _ ->
            body.toString()
        }
    }

    /**
     * The companion object is the plugin itself, so `install(Sniffer)` refers to it and each
     * install gets a new instance from prepare.
     */
    companion object Plugin : HttpClientPlugin<Configuration, Sniffer> {
        /**
         * Ties a request to its response: the request interceptor stores the id and the response
         * interceptor reads it back under this key.
         */
        internal val LOG_ID_KEY = AttributeKey<String>("NetworkLogID")

        override val key: AttributeKey<Sniffer> = AttributeKey("Sniffer")

        /**
         * Each client that installs the plugin gets its own data store and processor.
         */
        override fun prepare(block: Configuration.() -> Unit): Sniffer {
            val userConfig = Configuration().apply(block)
            // Create the data store and processor instances.
            val store = KtorSnifferDataStore()
            val processor = NetworkLogProcessor(
                dataStore = store,
                captureStrategy = userConfig.bodyCaptureStrategy,
                textBodyFormatter = DefaultTextBodyFormatter(), // Use the default formatter as a fallback.
                customBodyFormatter = userConfig.customBodyFormatter
            )
            return Sniffer(processor)
        }

        override fun install(plugin: Sniffer, scope: HttpClient) {

            // Intercept the request pipeline.
            scope.requestPipeline.intercept(HttpRequestPipeline.Phases.Before) {
                val logId = generateId()
                // Stored before processRequest so the id is in place for the response even if
                // processing fails.
                context.attributes.put(LOG_ID_KEY, logId)
                plugin.processor.processRequest(logId, context, subject)
            }

            // Intercept the response pipeline.
            scope.responsePipeline.intercept(HttpResponsePipeline.Phases.After) { receivedResponse ->
                val logId = context.attributes.takeOrNull(LOG_ID_KEY) ?: return@intercept
                // Reached only when this call carries an id from the request interceptor; other
                // responses are skipped. The id is taken, so the body read inside processResponse,
                // which runs this pipeline again, and any later read skip too.
                plugin.processor.processResponse(logId, context, receivedResponse)
            }
        }

    }

}
