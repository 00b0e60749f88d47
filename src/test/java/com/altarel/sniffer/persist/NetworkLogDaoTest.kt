/*
 * Exercises NetworkLogDao on the database that KtorSniffer opens, using rows built by the log
 * helper. A fresh DAO is taken before each test. The tests check the order and filtering of both
 * list queries and that inserting an existing id replaces its row. They also check that delete and
 * clearAllLogs remove rows, that the summary flow emits after each change, and that header maps
 * survive the text conversion.
 */
package com.altarel.sniffer.persist

import com.altarel.sniffer.KtorSniffer
import com.altarel.sniffer.initSniffer
import com.altarel.sniffer.log
import com.altarel.sniffer.model.MapListStringConverter
import com.altarel.sniffer.model.NetworkLogSummary
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkLogDaoTest {

    private lateinit var dao: NetworkLogDao

    @Before
    fun open() {
        initSniffer()
        dao = KtorSniffer.getNetworkLogDao()
    }

    @Test
    fun readLogs() = runBlocking {
        dao.insert(listOf(log("old", time = 1), log("new", status = 404, time = 2)))

        assertEquals(listOf("new", "old"), dao.getPagedLog("", 10, 0).map { it.id })
        // The limit of 1 keeps only the newest row, and the flow's first emission reflects the
        // table as it is now.
        assertEquals(listOf(NetworkLogSummary("new", "https://api.test/new", "GET", 404, 2)), dao.getAllAsFlow("", 1).first())
        // "old" matches only the URL of the row whose id is old.
        assertEquals(listOf(NetworkLogSummary("old", "https://api.test/old", "GET", 200, 1)), dao.getAllAsFlow("old", 10).first())
        assertEquals(log("old", time = 1), dao.getById("old"))
        assertNull(dao.getById("unknown"))
        assertEquals(2, dao.count())
    }

    @Test
    fun removeAndRewriteLogs() = runBlocking {
        dao.insert(log("a"))
        dao.insert(listOf(log("b"), log("c")))
        // Inserting the same id again replaces the row, so the count stays at 3 and the new status
        // shows.
        dao.insert(log("a", status = 500))
        dao.insert(listOf(log("b", method = "PUT")))
        assertEquals(3, dao.count())
        assertEquals(500, dao.getById("a")!!.status)
        assertEquals("PUT", dao.getById("b")!!.method)

        // delete matches by id only, so a freshly built log with id c removes the stored row.
        dao.delete(log("c"))
        assertNull(dao.getById("c"))
        assertEquals(2, dao.count())
        dao.clearAllLogs()
        assertEquals(0, dao.count())
    }

    @Test
    fun pagedQueryMatchesUrlMethodOrStatusNewestFirst() = runBlocking {
        dao.insert(
            listOf(
                log("1", url = "https://api.test/users", time = 1),
                log("2", method = "DELETE", time = 2),
                log("3", status = 503, time = 3),
                log("4", time = 4)
            )
        )
        suspend fun ids(query: String, limit: Int = 10, offset: Int = 0) = dao.getPagedLog(query, limit, offset).map { it.id }

        assertEquals(listOf("4", "3", "2", "1"), ids(""))
        assertEquals(listOf("1"), ids("users"))
        // "DEL" is a substring of DELETE in the method column.
        assertEquals(listOf("2"), ids("DEL"))
        assertEquals(listOf("3"), ids("503"))
        assertEquals(emptyList<String>(), ids("absent"))
        // Newest first the order is 4, 3, 2, 1, so offset 1 skips row 4 and limit 2 stops after
        // row 2.
        assertEquals(listOf("3", "2"), ids("", limit = 2, offset = 1))
    }

    @Test
    fun summaryFlowEmitsAgainAfterEachChange() = runBlocking {
        val emitted = Channel<List<String>>(Channel.UNLIMITED)
        // Channel.UNLIMITED lets the collector send without waiting, so emissions queue up until
        // they are awaited.
        val collector = launch { dao.getAllAsFlow("", 10).collect { rows -> emitted.send(rows.map { it.id }) } }
        // Drops emissions until one equals the expected ids, since the flow may emit more than
        // once per change, and gives up after 5 seconds.
        suspend fun awaitIds(vararg ids: String) = withTimeout(5_000) {
            while (emitted.receive() != ids.toList()) Unit
        }

        awaitIds()
        dao.insert(log("a", time = 1))
        awaitIds("a")
        dao.insert(log("b", time = 2))
        awaitIds("b", "a")
        dao.delete(log("a"))
        awaitIds("b")
        dao.clearAllLogs()
        awaitIds()
        collector.cancel()
    }

    @Test
    fun headerMapsComeBackAsWrittenAndBadJsonReadsAsEmpty() = runBlocking {
        val headers = mapOf("Accept" to listOf("text/html", "*/*"), "X-Empty" to emptyList())
        dao.insert(log("h").copy(requestHeaders = headers, responseHeaders = mapOf("Set-Cookie" to listOf("a=1", "b=2"))))

        val read = dao.getById("h")!!
        assertEquals(headers, read.requestHeaders)
        assertEquals(mapOf("Set-Cookie" to listOf("a=1", "b=2")), read.responseHeaders)
        // Text that is not JSON reads back as an empty map instead of throwing.
        assertEquals(emptyMap<String, List<String>>(), MapListStringConverter.fromStringMap("{not json"))
    }
}
