/*
 * Turns epoch-millisecond timestamps into local date and time text, and picks a display color for
 * an HTTP status code.
 */
package com.altarel.sniffer.ui

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

internal fun formatTimestamp(timestamp: Long): String {
    val instant = Instant.fromEpochMilliseconds(timestamp)
    // Date and time come from the system's current zone and are joined by " - ".
    return "${instant.toLocalDateTime(TimeZone.currentSystemDefault()).date} - " +
        "${instant.toLocalDateTime(TimeZone.currentSystemDefault()).time}"
}

@Composable
internal fun colorByHttpCode(code: Int?): Color {
    // A null code, or one outside these ranges such as 302, falls back to the surrounding content
    // color.
    return when {
        code in 200..299 -> Color.Green
        code in 400..499 -> Color.Yellow
        code in 500..599 -> Color.Red
        else -> LocalContentColor.current
    }
}
