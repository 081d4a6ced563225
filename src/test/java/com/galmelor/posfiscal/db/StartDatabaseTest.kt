/*
 * Checks what start-up leaves in the database and how start-up compares the JPK counters stored by
 * CertUtils with the database's own counters. restart() closes the helper and runs onCreate again
 * on the same application and files, so a test can see how a new start reacts to what earlier
 * steps left behind.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.FiscalFixture.app
import com.galmelor.posfiscal.db.beans.config.AppStatus
import com.galmelor.posfiscal.utils.certs.CertUtils
import com.galmelor.posfiscal.utils.usecase.DatabaseIDs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: POSFiscalApp opens the database at start and checks the JPK counters kept with the certificate. */
@RunWith(RobolectricTestRunner::class)
class StartDatabaseTest {

    @Test
    fun freshStartCreatesTheSchema() = runBlocking {
        assertFalse(app.isCorruptedDatabase)
        val helper = (app.dbRepository as DBRepositoryImpl).dbHelper
        // Collects every table name. generateSequence stops at the first null, which comes when
        // the cursor runs out, and use closes the cursor.
        val tables = helper.db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet() }
        POSFiscalDBHelper.tablesConfiguration.forEach { assertTrue(it.tableName, it.tableName in tables) }

        // Fails whenever the helper's version changes, so this number has to move with every
        // schema upgrade.
        assertEquals(48, helper.db.version)
        assertEquals(AppStatus.Fresh, app.dbRepository.getFiscalConfig().status)
        assertTrue(app.dbRepository.getAllTaxes().isNotEmpty())
        assertFalse(app.dbRepository.getTimeRegistry().isDailyReportOpen)
        assertEquals(DatabaseIDs(0, 0), app.dbRepository.getCurrentJPKId())
    }

    /** Starts the app again on the same files, as after a restart of the device. */
    private fun restart() {
        (app.dbRepository as DBRepositoryImpl).dbHelper.close()
        // Cleared so that the assertions after onCreate read the outcome of this start, not a
        // value left from before.
        app.isCorruptedDatabase = false
        app.onCreate()
    }

    @Test
    fun certificateCounterAheadOfTheDatabaseMarksItCorrupted() {
        // A restart with matching counters must not raise the flag, so the later flag can only
        // come from the saved counter.
        restart()
        assertFalse(app.isCorruptedDatabase)
        // The database has no documents yet, so a saved jpkId of 5 is ahead of it.
        CertUtils.saveLastJPKId(app, DatabaseIDs(5, 0))
        restart()
        assertTrue(app.isCorruptedDatabase)
    }

    @Test
    fun countersKeptWithTheCertificateFollowTheDocuments() = runBlocking {
        FiscalFixture.sell(FiscalFixture.fiscalize(), "Chleb", 500)
        val ids = app.dbRepository.getCurrentJPKId()
        assertTrue(ids.jpkId >= 3)
        // Equal counters are the case a restart must accept, and the next two assertions check
        // exactly that.
        assertEquals(ids, CertUtils.getJPKIdFromCert(app))
        restart()
        assertFalse(app.isCorruptedDatabase)
        assertEquals(ids, app.dbRepository.getCurrentJPKId())
    }
}
