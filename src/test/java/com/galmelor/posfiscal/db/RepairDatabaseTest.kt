/*
 * Breaks the taxpayer id in the JPK settings and on every receipt of a fiscalized register that
 * has one sale. It then expects verification to throw and the integrity flag to stay raised,
 * repairs the database, and expects both checks to pass.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.FiscalFixture.app
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.DBUtils
import com.galmelor.posfiscal.utils.security.IllegalDBError
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: after a verification error the database is repaired (fixBrokenDatabase) and passes again. */
@RunWith(RobolectricTestRunner::class)
class RepairDatabaseTest {

    @Test
    fun fixBrokenDatabaseRestoresTheFiscalIdsAndClearsTheFlag() = runBlocking {
        // brokeTaxPayerId, execSQL and fixBrokenDatabase are called on this implementation type,
        // so the cast throws if the app holds any other repository.
        val db = app.dbRepository as DBRepositoryImpl
        val owner = FiscalFixture.fiscalize()
        FiscalFixture.sell(owner, "Chleb", 500)

        db.brokeTaxPayerId()
        db.execSQL("UPDATE receipts SET taxPayerId = '0000000000';")
        try {
            DBUtils.verifyDBReceiptsAsync(db, true)
            // Reached only if verification returned normally; the AssertionError thrown here is
            // not caught by the ReceiptIllegalDBError handler below.
            fail("broken database not found")
        } catch (e: IllegalDBError.ReceiptIllegalDBError) {
            try {
                // While the flag is raised this call throws IntegrityBrokenIllegalError rather
                // than returning true; after the repair it returns false.
                AppSettings.isDatabaseIntegrityBroken(db)
                fail("integrity flag not kept")
            } catch (e: IllegalDBError.IntegrityBrokenIllegalError) {
                // the flag holds until the repair
            }
        }

        db.fixBrokenDatabase(app)
        assertEquals("5260250995", db.getJPKSettings().taxPayerId)
        DBUtils.verifyDBReceiptsAsync(db, true)
        assertFalse(AppSettings.isDatabaseIntegrityBroken(db))
    }
}
