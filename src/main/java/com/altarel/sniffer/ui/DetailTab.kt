package com.altarel.sniffer.ui

/**
 * Represents a single tab.
 */
internal data class DetailTab(
    val title: String
)
