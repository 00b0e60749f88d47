/*
 * Maps a request or response Content-Type to a capture mode. A missing type and text-like types
 * give TEXT, protobuf gives CUSTOM, and multipart, media, octet-stream and PDF types give SKIP.
 */
package com.altarel.sniffer.core

import io.ktor.http.ContentType

internal class DefaultBodyCaptureStrategy : BodyCaptureStrategy {
    override operator fun invoke(contentType: ContentType?): BodyCaptureType {
        // Branches are tried in order and the first match wins. Parameters are ignored here, so
        // "application/json; charset=utf-8" still matches Json. Unlisted types, such as
        // application/javascript, fall to else and become TEXT.
        return when {
            // No content type -> assume text
            contentType == null -> BodyCaptureType.TEXT
            // TEXT: human-readable/ HTTP text content
            contentType.match(ContentType.Application.Json)
                    || contentType.match(ContentType.Application.Xml)
                    || contentType.match(
                ContentType.Application.FormUrlEncoded,
            )
                    || contentType.match(ContentType.Text.Any) -> {
                BodyCaptureType.TEXT
            }
            // CUSTOM hands protobuf bodies to a separate extraction strategy instead of plain
            // string conversion.
            contentType.match(ContentType.Application.ProtoBuf) -> BodyCaptureType.CUSTOM

            contentType.match(ContentType.MultiPart.Any) ||

                    // Binary content: images/video/audio
                    contentType.match(ContentType.Image.Any) ||
                    contentType.match(ContentType.Audio.Any) ||
                    contentType.match(ContentType.Video.Any) ||
                    contentType.match(ContentType.Image.JPEG) ||
                    contentType.match(ContentType.Image.PNG) ||

                    // Raw binary / unknown stream
                    contentType.match(ContentType.Application.OctetStream) ||
                    contentType.match(ContentType.Application.Pdf) -> {
                BodyCaptureType.SKIP
            }

            else -> BodyCaptureType.TEXT
        }
    }
}
