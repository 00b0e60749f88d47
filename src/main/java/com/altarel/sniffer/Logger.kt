/*
 * Forwards messages to Android Log at error, warning, info and debug levels, all tagged with the
 * shared TAG constant.
 */
package com.altarel.sniffer

import android.util.Log

object Logger {

    fun e(error: String) {
        Log.e(TAG, error)
    }

    fun w(warning: String) {
        Log.w(TAG, warning)
    }

    fun i(info: String) {
        Log.i(TAG, info)
    }

    fun d(debug: String) {
        Log.d(TAG, debug)
    }
}
