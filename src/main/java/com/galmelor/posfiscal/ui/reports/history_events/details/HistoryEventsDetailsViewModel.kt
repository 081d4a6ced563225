/*
 * Loads one fiscal event by id for a details screen and, on request, turns it into a stored
 * printout and print bitmaps. State moves through LiveData. Loading fills fiscalEvent.
 * generatePrintOut reads fiscalEvent, then writes printout, then printOutBitmap. User-facing
 * failures go to error as one-shot Event wrappers. generatePrintOut does nothing until fiscalEvent
 * holds a value, so the load must finish before a print is requested.
 */
package com.galmelor.posfiscal.ui.reports.history_events.details

import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.printing.printouts.MibeNixPrint
import com.galmelor.posfiscal.utils.Event
import kotlinx.coroutines.launch
import java.util.UUID

class HistoryEventsDetailsViewModel(
    private val dbRepository: DBRepository,
    private val eventID: UUID?,
    private val app: POSFiscalApp
) : AndroidViewModel(app) {

    val fiscalEvent = MutableLiveData<FiscalEvent?>()
    val printout = MutableLiveData<MibeNixPrintout?>()
    val printOutBitmap = MutableLiveData<Event<List<PrintingBitmap>>>()
    val error = MutableLiveData<Event<String>>()

    /**
     * The load starts only when an id was given. With a null eventID, fiscalEvent stays null and
     * init() must not be called, because it dereferences eventID with !!.
     */
    init {
        eventID?.let {
            init()
        }
    }

    /**
     * The function returns silently when the device is not fiscal, no event is loaded, or no
     * cashier is signed in. Only the open-order case reports an error.
     */
    fun generatePrintOut() {
        viewModelScope.launch {
            if (!dbRepository.getFiscalConfig().isFiscal)
                return@launch

            val e = fiscalEvent.value ?: return@launch

            // Reprinting is refused while the current order holds items. For example, one item in
            // the order posts the message and nothing is printed.
            if (app.dbRepository.setOrGetOrder().items.isNotEmpty()) {
                error.postValue(Event(app.getString(R.string.cannot_reprint_events_while_selling)))
                return@launch
            }

            val settings = dbRepository.getJPKSettings()
            val b = ArrayList(MibeNixPrint.getEvent(e))
            val user = CurrentCashier.getCurrentCashier() ?: return@launch

            try {
                // Assigning .value directly is allowed here because viewModelScope runs on the
                // main dispatcher by default.
                printout.value = dbRepository.createMibeNixPrintOutFromParams(
                    UUID.randomUUID(),
                    settings.getCertificatesSettings(dbRepository),
                    user,
                    b,
                    app = app
                )

                // The bitmaps are built only after the printout record exists, because
                // MibeNixPrint renders from that stored printout.
                val po = printout.value ?: return@launch

                val subject = app.dbRepository.getSubject(settings.subjectId)
                val nfp =
                    MibeNixPrint(settings, subject, po)
                printOutBitmap.value = Event(nfp.getPrintBitmaps())
            } catch (e: Exception) {
                Log.e(HistoryEventsDetailsViewModel::class.simpleName, "$e", e)
            }
        }
    }

    fun init() {
        viewModelScope.launch {
            try {
                val e = dbRepository.getFiscalEventById(eventID!!)
                fiscalEvent.value = e
            } catch (e: Exception) {
                // Any failure during the lookup, whatever its cause, shows the same generic
                // loading message, and fiscalEvent keeps its previous value.
                error.value = Event(app.getString(R.string.error_loading_event))
            }
        }
    }
}
