/*
 * Routes a click to one of three handlers on the details screen, chosen by a kind code fixed at
 * construction. The first constructor stores a printout with a caller-given kind, the second
 * stores an s_2 item and fixes kind at 2. onClick casts the stored item back to the type its kind
 * implies and passes it on with the fragment and the clicked view.
 */
package com.galmelor.posfiscal.ui.reports.non_fiscal_printouts.details

import android.view.View
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import kotlin.jvm.internal.s_2

class MibeNixPrintoutClickListener : View.OnClickListener {
    val any: Any
    val clickListener: MibeNixPrintoutDetailsFragment

    val kind: Int

    constructor(
        clickListener: MibeNixPrintoutDetailsFragment,
        item: MibeNixPrintout,
        kind: Int
    ){
        this.kind = kind
        this.clickListener = clickListener
        any = item
    }

    constructor(item: s_2, clickListener: MibeNixPrintoutDetailsFragment) {
        kind = 2
        any = item
        this.clickListener = clickListener
    }

    override fun onClick(v: View) {
        // Kind must match the stored item's type: 0 and 1 expect a printout, and every other value
        // is cast to s_2.
        when (kind) {
            0 -> MibeNixPrintoutDetailsFragmentObserveViewModel.onPrintClick(
                clickListener,
                any as MibeNixPrintout,
                v
            )

            1 -> MibeNixPrintoutDetailsFragmentObserveViewModel.onVerifyClick(
                clickListener,
                any as MibeNixPrintout,
                v
            )

            else -> MibeNixPrintoutDetailsFragment.onDocumentSignHeaderClick(
                any as s_2,
                clickListener,
                v
            )
        }
    }
}
