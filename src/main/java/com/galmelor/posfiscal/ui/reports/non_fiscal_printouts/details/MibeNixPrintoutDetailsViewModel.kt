/*
 * Loads one non-fiscal printout from the repository into LiveData for a details screen, renders it
 * to print bitmaps and checks its hash against its certificate settings. Building the view model
 * with a non-null id starts the load at once. generatePrintOut and validateHash take the printout
 * as an argument, so callers run them after printout has a value. A failed load sets error, a
 * failed hash check marks database integrity as broken through AppSettings, and a popup menu can
 * alter the stored row to exercise that check.
 */
package com.galmelor.posfiscal.ui.reports.non_fiscal_printouts.details

import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBBaseRepositoryImpl
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.printing.printouts.MibeNixPrint
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.Event
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MibeNixPrintoutDetailsViewModel(
    val dbRepository: DBRepository,
    val printoutId: UUID?,
    private val app: POSFiscalApp
) : AndroidViewModel(app) {
    /**
     * Set by init and replaced by a fresh read after each menu edit.
     */
    val printout = MutableLiveData<MibeNixPrintout>()
    val error = MutableLiveData<String>()
    val printOutBitmap = MutableLiveData<Event<List<PrintingBitmap>>>()
    /**
     * Has no value until validateHash finishes.
     */
    val isCorrectDatabase = MutableLiveData<Boolean>()
    /**
     * Starts false and takes the stored AppSettings flag once init completes.
     */
    val isBrokeDatabase = MutableLiveData(false)

    init {
        // Without an id there is nothing to load, and the printoutId!! in init would throw.
        if (printoutId != null) {
            init()
        }
    }

    fun generatePrintOut(mibeNixPrintout: MibeNixPrintout) {
        viewModelScope.launch {
            // Settings and subject are read again on each call, not cached.
            val jpkSettings = app.dbRepository.getJPKSettings()
            val subject = app.dbRepository.getSubject(mibeNixPrintout.subjectId)
            val bitmaps = MibeNixPrint(jpkSettings, subject, mibeNixPrintout).getPrintBitmaps()
            printOutBitmap.value = Event(bitmaps)
        }
    }

    fun init() {
        viewModelScope.launch {
            try {
                // Any exception here, including a null id, leaves printout as it was and sets
                // error to a fixed string resource.
                printout.value = dbRepository.getMibeNixPrintoutById(printoutId!!)
                isBrokeDatabase.value = AppSettings.isBrokeDatabase(app.dbRepository)
            } catch (exception: Exception) {
                error.value = app.getString(R.string.ProofOfSaleLbl)
            }
        }
    }

    fun showPopup(view: View) {
        val popup = PopupMenu(view.context, view)
        popup.inflate(R.menu.menu_history_cancelled_sales_details)
        // Passes this view model to the companion handler so menu actions can reach its repository
        // and LiveData.
        popup.setOnMenuItemClickListener { menuItem -> handleMenuItemClick(this, menuItem) }
        popup.show()
    }

    companion object {
        // Deliberately alters the stored printout so the integrity check can be exercised
        fun handleMenuItemClick(viewModel: MibeNixPrintoutDetailsViewModel, menuItem: MenuItem): Boolean {
            when (menuItem.itemId) {
                R.id.menu_item_reportPrintingIntegrity2 -> {
                    viewModel.viewModelScope.launch {
                        // Does nothing before a printout has loaded, or when the repository is not
                        // the base implementation that can run raw SQL.
                        val item = viewModel.printout.value ?: return@launch
                        val dbBaseRepositoryImpl = viewModel.dbRepository as? DBBaseRepositoryImpl
                            ?: return@launch
                        dbBaseRepositoryImpl.execSQL("UPDATE fiscal_non_fiscal_printouts SET taxPayerId = '1111111111' WHERE id = '${item.id}';")
                        // The reload shows the altered field, and then the integrity flag is saved
                        // as broken.
                        viewModel.printout.value =
                            viewModel.dbRepository.getMibeNixPrintoutById(viewModel.printoutId!!)
                        AppSettings.saveDatabaseIntegrityBroken(viewModel.dbRepository)
                    }
                }

                R.id.menu_item_reportPrintingIntegrity4 -> {
                    viewModel.viewModelScope.launch {
                        val item = viewModel.printout.value ?: return@launch
                        val dbBaseRepositoryImpl = viewModel.dbRepository as? DBBaseRepositoryImpl
                            ?: return@launch
                        dbBaseRepositoryImpl.execSQL("UPDATE fiscal_non_fiscal_printouts SET deviceFiscalId = 'WAR1000000000' WHERE id = '${item.id}';")
                        viewModel.printout.value =
                            viewModel.dbRepository.getMibeNixPrintoutById(viewModel.printoutId!!)
                        AppSettings.saveDatabaseIntegrityBroken(viewModel.dbRepository)
                    }
                }
            }
            // Returns true for every item, including ids neither branch handles, so the menu
            // treats each click as consumed.
            return true
        }
    }

    fun validateHash(mibeNixPrintout: MibeNixPrintout) {
        viewModelScope.launch {
            // The check starts only after a fixed 300 ms pause.
            delay(300L)
            val certificateSettings =
                dbRepository.getCertificates(mibeNixPrintout.certificateSettingsId)
            val isCorrectHash =
                mibeNixPrintout.validateHash(certificateSettings, null)
            // postValue hands the result to observers on the main thread.
            isCorrectDatabase.postValue(isCorrectHash)
            // Only a failed check writes the flag, and a passing check never clears an earlier
            // broken mark.
            if (!isCorrectHash){
                AppSettings.saveDatabaseIntegrityBroken(app.dbRepository)
            }
        }
    }

}
