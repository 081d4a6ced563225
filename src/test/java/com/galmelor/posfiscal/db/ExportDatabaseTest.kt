/*
 * Fiscalizes and issues one non-fiscal printout so there is a signed object to export, then asks
 * ExportDBViewModel for a FiscalObject export, waits at most 20 seconds for its result file and
 * opens it as a zip.
 */
package com.galmelor.posfiscal.db

import android.os.Looper
import com.galmelor.posfiscal.db.FiscalFixture.app
import com.galmelor.posfiscal.ui.reports.ExportDBViewModel
import com.galmelor.posfiscal.utils.ExportType
import com.galmelor.posfiscal.utils.FileExtension
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.zip.ZipFile

/** Job: the database is exported as a zip of its fiscal objects (error screen, Export DB). */
@RunWith(RobolectricTestRunner::class)
class ExportDatabaseTest {

    @Test
    fun exportWritesTheFiscalObjectsToAZip() {
        runBlocking {
            val owner = FiscalFixture.fiscalize()
            app.dbRepository.createMibeNixPrintOutFromString(
                app.dbRepository.getJPKSettings().getCertificatesSettings(app.dbRepository), owner, listOf("Informacja"), app
            )
        }
        val viewModel = ExportDBViewModel(app)
        viewModel.exportDBToFile(FileExtension.FiscalObject, ExportType.SEND)

        // Each pass idles the paused main looper so posted results are delivered, then sleeps so
        // other threads can work; the deadline ends the wait even when no file arrives.
        val deadline = System.currentTimeMillis() + 20_000
        while (viewModel.getExportFile().value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val exported = viewModel.getExportFile().value?.peekContent()
        assertNotNull(exported)
        ZipFile(exported!!.file).use { zip ->
            val names = zip.entries().toList().map { it.name }
            assertTrue(names.toString(), names.isNotEmpty())
            // The zip must hold at least one entry, and the last one, read as text, must contain
            // podpis.
            val text = zip.getInputStream(zip.entries().toList().last()).bufferedReader().readText()
            assertTrue(text, text.contains("podpis"))
        }
    }
}
