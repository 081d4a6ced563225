package com.galmelor.posfiscal.ui.order.order

suspend fun OrderViewModel.setTaxNumberCoroutine(tin: String?) {
    if (tin != null) {
        // This is posted even without a draft, and is then reset to null below.
        taxNumber.postValue(tin)
        val current = draft.value
        if (current != null) {
            current.addTaxNumber(tin, dbRepository)
            return
        }
    }
    // Without a tax number or without a draft the tax number is cleared.
    taxNumber.postValue(null)
    draft.value?.deleteTaxNumber(dbRepository)
}
