package com.altarel.sniffer.core

/**
 * Returned by BodyCaptureStrategy for each Content-Type, including a missing one.
 */
enum class BodyCaptureType {
    TEXT,   // will be converted to string
    CUSTOM, // A custom strategy will be used to extract body
    SKIP    // body won't be stored
}
