package com.altarel.sniffer

import io.ktor.http.HeadersBuilder
import java.util.UUID

/**
 * Logcat tag used by every Logger call in this library.
 */
const val TAG = "KtorSniffer"

/**
 * A new random id for each captured call.
 */
internal fun generateId(): String = UUID.randomUUID().toString()

/**
 * The request builder's headers as the map that NetworkLog stores.
 */
internal fun HeadersBuilder.toMapList(): Map<String, List<String>> = entries().associate { it.key to it.value }
