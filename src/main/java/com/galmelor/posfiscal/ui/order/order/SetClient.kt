/*
 * Attaches the client to the draft and posts its tax number. A null client or a missing draft
 * deletes the tax number instead.
 */
package com.galmelor.posfiscal.ui.order.order

import com.galmelor.posfiscal.db.beans.draft.Client

suspend fun OrderViewModel.setClientCoroutine(client: Client?) {
    if (client != null && draft.value != null) {
        draft.value?.addOrderClient(client, dbRepository)
        taxNumber.postValue(draft.value?.taxNumber)
    } else {
        draft.value?.deleteTaxNumber(dbRepository)
        taxNumber.postValue(draft.value?.taxNumber)
    }
}
