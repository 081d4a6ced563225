/*
 * Fiscalizes through FiscalFixture, then checks the document chain in four tests. The first issues
 * two sales, a cancel, a non-fiscal printout and a daily report, then checks numbering, JWS types,
 * the signature and the hash links. Each of the other three changes one stored row with raw SQL
 * and expects the matching check to throw. runBlocking runs the suspend repository calls on the
 * test thread.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.FiscalFixture.app
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.utils.DBUtils
import com.galmelor.posfiscal.utils.crk.ShipmentType
import com.galmelor.posfiscal.utils.jwe.Base64Utils
import com.galmelor.posfiscal.utils.security.IllegalDBError
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.Signature

/**
 * Job: each fiscal document gets its JPK number, JWS and hash linked to the one before, and the
 * database check finds a broken link.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentChainTest {

    @Test
    fun documentsAreNumberedSignedAndChained() = runBlocking {
        val db = app.dbRepository
        val owner = FiscalFixture.fiscalize()

        val first = FiscalFixture.sell(owner, "Chleb", 500).receipt!!
        val second = FiscalFixture.sell(owner, "Mleko", 350).receipt!!
        val canceled = db.cancelOrder(FiscalFixture.openOrder("Ser", 1200), owner, app).receipt!!
        val printout = db.createMibeNixPrintOutFromString(db.getJPKSettings().getCertificatesSettings(db), owner, listOf("Informacja"), app)!!
        val report = db.finishDailyReport(db.getDailyReport(), owner, app, FiscalDailyReportEndType.Normal, true)!!

        // numbered in order, one JWS record each
        val numbers = listOf(first.jpkNo, second.jpkNo, canceled.jpkNo, printout.jpkNo, report.jpkNo)
        // Sorting must leave the list unchanged, so JPK numbers rise in issue order across all
        // five kinds; the next line rules out repeats.
        assertEquals(numbers.sorted(), numbers)
        assertEquals(numbers.size, numbers.toSet().size)
        // Each kind gets its own shipment type in its JWS record: PR for a sale, PA for a cancel,
        // WN for the printout.
        assertEquals(ShipmentType.PR, db.getJWSData(first.jpkNo).shipmentType)
        assertEquals(ShipmentType.PA, db.getJWSData(canceled.jpkNo).shipmentType)
        assertEquals(ShipmentType.WN, db.getJWSData(printout.jpkNo).shipmentType)
        // The report's stored hash must equal the SHA field under podpis in the JSON of its JWS
        // data.
        assertEquals(report.hash, JSONObject(db.getJWSData(report.jpkNo).data).getJSONObject("podpis").getString("SHA"))

        // the receipt JWS is signed with the data key and the next receipt links to its hash
        val jws = db.getJWSData(second.jpkNo).data.split(".")
        // The JWS has three dot-separated parts; the third, Base64URL-decoded, must be an RSA
        // SHA-256 signature over the first two joined by a dot, checked against the data
        // certificate.
        val verifier = Signature.getInstance("SHA256withRSA")
        verifier.initVerify(db.getJPKSettings().getCertificatesSettings(db).dataTLSCertificate)
        verifier.update("${jws[0]}.${jws[1]}".toByteArray())
        assertTrue(verifier.verify(Base64Utils.decodeFromBase64URLArray(jws[2])))
        // The chain link: the second receipt's previousSign is the first receipt's JWS sign.
        assertEquals(first.jwsObjectSign, db.getReceiptById(second.id)!!.previousSign)
        // One item plus one cash payment makes 2, so both are stored and read back with the
        // receipt.
        assertEquals(2, db.getReceiptById(second.id)!!.items.size + db.getReceiptById(second.id)!!.payments.size)

        // the day is closed: receipts counted, limits reset
        assertEquals(2, report.receiptCount)
        assertEquals(0, db.getJPKSettings().checkRFDReceiptCount())
        // Both checks must pass on the untouched chain; they throw only when something stored is
        // off, as the next tests show.
        DBUtils.verifyDBReceiptsAsync(db, true)
        DBUtils.verifyDBFiscalReportsAsync(db)
    }

    @Test
    fun theCheckFindsATamperedReceipt() = runBlocking {
        val db = app.dbRepository
        val owner = FiscalFixture.fiscalize()
        FiscalFixture.sell(owner, "Chleb", 500)
        val receipt = FiscalFixture.sell(owner, "Mleko", 350).receipt!!
        // The check passes first, so the later failure comes from the update alone.
        DBUtils.verifyDBReceiptsAsync(db, true)

        (db as DBRepositoryImpl).execSQL("UPDATE receipts SET totalPrice = 1 WHERE id = '${receipt.id}';")
        try {
            DBUtils.verifyDBReceiptsAsync(db, true)
            fail("tampered receipt not found")
        } catch (e: IllegalDBError.ReceiptIllegalDBError) {
            assertTrue(Preferences.getBoolean(db, PreferencesKey.DatabaseIntegrityBroken, false))
        }
    }

    @Test
    fun theCheckFindsAChangedDailyReportTotal() = runBlocking {
        val db = app.dbRepository
        val owner = FiscalFixture.fiscalize()
        FiscalFixture.sell(owner, "Chleb", 500)
        // the report hash covers its Base64 RS256 sign, which the hex hashing must take as it is
        val report = db.finishDailyReport(db.getDailyReport(), owner, app, FiscalDailyReportEndType.Normal, true)!!
        DBUtils.verifyDBFiscalReportsAsync(db)

        (db as DBRepositoryImpl).execSQL("UPDATE fiscal_daily_reports SET saleTotal = saleTotal + 1 WHERE id = '${report.id}';")
        try {
            DBUtils.verifyDBFiscalReportsAsync(db)
            fail("changed daily report not found")
        } catch (e: IllegalDBError.FiscalDailyReportIllegalDBError) {
            assertTrue(Preferences.getBoolean(db, PreferencesKey.DatabaseIntegrityBroken, false))
        }
    }

    @Test
    fun theCheckFindsABrokenCanceledReceiptLink() = runBlocking {
        val db = app.dbRepository
        val owner = FiscalFixture.fiscalize()
        db.cancelOrder(FiscalFixture.openOrder("Ser", 1200), owner, app)
        val second = db.cancelOrder(FiscalFixture.openOrder("Kawa", 900), owner, app).receipt!!
        assertNotNull(db.getCanceledReceiptById(second.id))

        (db as DBRepositoryImpl).execSQL("UPDATE canceled_receipts SET hash = 'AB' WHERE jpkNo < ${second.jpkNo};")
        try {
            DBUtils.verifyDBReceiptsAsync(db, true)
            fail("broken link not found")
        } catch (e: IllegalDBError.CanceledReceiptIllegalDBError) {
            // Reaching the catch is the pass; unlike the two tests above, the integrity flag is
            // not checked here.
            assertTrue(true)
        }
    }
}
