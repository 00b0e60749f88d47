/*
 * Stand-in for androidx.sqlite:sqlite-bundled's BundledSQLiteDriver, whose natives are built for
 * Android only and whose JVM artifact is not served. It hands every call on to the platform's
 * SQLite through AndroidSQLiteDriver.
 */
package androidx.sqlite.driver.bundled

import androidx.sqlite.SQLiteDriver
import androidx.sqlite.driver.AndroidSQLiteDriver

class BundledSQLiteDriver : SQLiteDriver by AndroidSQLiteDriver()
