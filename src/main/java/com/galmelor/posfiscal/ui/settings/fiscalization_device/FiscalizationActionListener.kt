/*
 * Routes a view click to one of two static handlers on FiscalizationFormReadyFragment. The report
 * constructor selects the verify handler, and the Ref.IntRef constructor selects the document-sign
 * handler. Each constructor stores its argument in arg, and onClick casts arg back to the matching
 * type.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import android.view.View
import com.galmelor.posfiscal.db.beans.reports.FiscalizationReport
import kotlin.jvm.internal.Ref

class FiscalizationActionListener: View.OnClickListener {
    val fragment: FiscalizationFormReadyFragment

    // Selects which click handler runs: 0 for a report, 1 otherwise
    val kind: Int

    /**
     * Holds a FiscalizationReport when kind is 0 and a Ref.IntRef when kind is 1, so kind and arg
     * must always be set together.
     */
    val arg: Any?

    constructor(
        fragment: FiscalizationFormReadyFragment,
        arg: FiscalizationReport
    ): super() {
        this.kind = 0
        this.fragment = fragment
        this.arg = arg
    }

    constructor(
        arg: Ref.IntRef,
        fragment: FiscalizationFormReadyFragment
    ): super() {
        this.kind = 1
        this.arg = arg
        this.fragment = fragment
    }

    override fun onClick(v: View) {
        when (this.kind) {
            0 -> {
                FiscalizationFormReadyFragment.onVerifyClick(this.fragment, this.arg as FiscalizationReport, v)
                return
            }

            else -> {
                FiscalizationFormReadyFragment.onDocumentSignClick(this.arg as Ref.IntRef, this.fragment, v)
                return
            }
        }
    }
}
