package com.altarel.sniffer

import com.altarel.sniffer.model.NetworkLog
import org.robolectric.RuntimeEnvironment

/** Opens the library's database as an app does, in this test's own data folder. */
fun initSniffer() = KtorSniffer.init(RuntimeEnvironment.getApplication())

/** Robolectric keeps objects between tests: puts KtorSniffer back to its state before any init. */
fun forgetSniffer() = KtorSniffer::class.java.getDeclaredField("database").run {
    isAccessible = true
    set(null, null)
}

fun log(id: String, url: String = "https://api.test/$id", method: String = "GET", status: Int? = 200, time: Long? = null) =
    NetworkLog(
        id = id, url = url, method = method, requestHeaders = mapOf("Accept" to listOf("*/*")),
        requestContentType = "N/A", requestContentLength = -1, status = status, requestTime = time,
        responseHeaders = emptyMap()
    )
