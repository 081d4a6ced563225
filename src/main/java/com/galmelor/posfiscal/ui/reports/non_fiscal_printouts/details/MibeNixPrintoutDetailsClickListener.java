/*
 * Sends a click on the printout details screen to the details handler or the back handler, chosen
 * by the index fixed at construction.
 */
package com.galmelor.posfiscal.ui.reports.non_fiscal_printouts.details;

import android.view.View;

public final class MibeNixPrintoutDetailsClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final MibeNixPrintoutDetailsFragment fragment;

    public MibeNixPrintoutDetailsClickListener(MibeNixPrintoutDetailsFragment mibeNixPrintoutDetailsFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = mibeNixPrintoutDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        // Only index 0 opens the details. Every other value runs the back handler, so a mistyped
        // index still compiles and silently navigates back.
        switch (caseIndex) {
            case 0: {
                MibeNixPrintoutDetailsFragment.onDetailsClick(fragment, view);
                break;
            }
            default: {
                MibeNixPrintoutDetailsFragment.onBackClick(fragment, view);
            }
        }
    }
}
