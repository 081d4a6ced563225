package com.galmelor.posfiscal.ui.order.sale

import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.utils.Event
import events.FiservPaymentEvent
import java.math.BigDecimal
import kotlinx.coroutines.launch
import logging.logException
import app.protocol.rtr.OutcomeStatus

internal fun SaleViewModel.handleFiservPayment(event: FiservPaymentEvent): Unit {
    event.toString()

    val response = event.response.paymentResponse

    if (response != null) {
        // Amounts are used only on SUCCESS; any other status takes the failure branch.
        val amounts = if (response.response.result == OutcomeStatus.SUCCESS) response.paymentResult?.amountsResp else null
        if (amounts != null) {
            // Terminal reports the amount in major units; onPay expects minor units
            onPay(amounts.authorizedAmount.multiply(BigDecimal(100)).toLong())
        } else {
            paymentTerminalFailure.postValue(Event(true))
        }

        // Printouts are created for both outcomes: first without, then with the flag set
        viewModelScope.launch {
            // Printout errors are only logged; the payment result posted above stands.
            try {
                createFiservPrintout(event.response, false)
                createFiservPrintout(event.response, true)
            } catch (e: Exception) {
                logException(SaleViewModel::class, e)
            }
        }
    } else {
        // No payment response is a terminal failure, with no printout.
        paymentTerminalFailure.postValue(Event(true))
    }
}
