package com.altarel.sniffer

/**
 * Logcat tag used by every Logger call in this library.
 */
const val TAG = "KtorSniffer"
