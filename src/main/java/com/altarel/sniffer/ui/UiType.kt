package com.altarel.sniffer.ui

/**
 * Represents the content
 */
internal enum class UiType {
    List,
    Detail,
    Error
}
