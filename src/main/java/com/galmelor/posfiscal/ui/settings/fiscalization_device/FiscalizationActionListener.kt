package com.galmelor.posfiscal.ui.settings.fiscalization_device

import android.view.View
import com.galmelor.posfiscal.db.beans.reports.FiscalizationReport
import kotlin.jvm.internal.s_2

/**
 * One click listener serves two handlers. The constructor used fixes kind, and onClick casts arg
 * back to that constructor's argument type.
 */
class FiscalizationActionListener: View.OnClickListener {
    val fragment: FiscalizationFormReadyFragment

    // Selects which click handler runs: 0 for a report, 1 otherwise
    val kind: Int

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
        arg: s_2,
        fragment: FiscalizationFormReadyFragment
    ): super() {
        this.kind = 1
        this.arg = arg
        this.fragment = fragment
    }

    override fun onClick(v: View) {
        // Any kind other than 0 takes the document sign path, so a new kind needs its own branch
        // here.
        when (this.kind) {
            0 -> {
                `FiscalizationFormReadyFragment$initUI$12`.onVerifyClick(this.fragment, this.arg as FiscalizationReport, v)
                return
            }

            else -> {
                FiscalizationFormReadyFragment.onDocumentSignClick(this.arg as s_2, this.fragment, v)
                return
            }
        }
    }
}
