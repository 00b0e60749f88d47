/*
 * Checks KtorSniffer's lifecycle. init creates sniffer.db in the app's database folder, and a
 * second init hands out a new DAO over the same file, so earlier rows stay readable. Asking for
 * the DAO after forgetSniffer fails with the set message.
 */
package com.altarel.sniffer

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KtorSnifferTest {

    @Test
    fun initOpensSnifferDbAndASecondInitReplacesIt() = runBlocking {
        initSniffer()
        val first = KtorSniffer.getNetworkLogDao()
        first.insert(log("a"))
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("sniffer.db").isFile)

        initSniffer()
        val second = KtorSniffer.getNetworkLogDao()
        assertNotSame(first, second)
        // The row written through the first DAO is read back through the second one, which shows
        // the file was reopened rather than recreated.
        assertEquals(log("a"), second.getById("a"))
    }

    @Test
    fun getNetworkLogDaoBeforeInitThrows() {
        forgetSniffer()
        val error = assertThrows(IllegalArgumentException::class.java) { KtorSniffer.getNetworkLogDao() }
        assertEquals("SnifferDatabase not initialized", error.message)
    }
}
