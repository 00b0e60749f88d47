package com.altarel.sniffer.core

import io.ktor.http.ContentType

/**
 * A fun interface, so callers can pass a lambda as the strategy.
 */
fun interface BodyCaptureStrategy {
    /**
     * Decide how to capture the body based on Content-Type.
     */
    operator fun invoke(contentType: ContentType?): BodyCaptureType
}
