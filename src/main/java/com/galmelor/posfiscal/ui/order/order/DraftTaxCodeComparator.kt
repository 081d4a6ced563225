/*
 * Sorts draft taxes by code using Kotlin's compareValues, which ranks a null code first.
 */
package com.galmelor.posfiscal.ui.order.order

import com.galmelor.posfiscal.db.beans.draft.DraftTax
import java.util.Comparator

class DraftTaxCodeComparator : Comparator<DraftTax> {
    override fun compare(o1: DraftTax, o2: DraftTax): Int {
        return compareValues(o1.code, o2.code)
    }
}
