/*
 * Sends clicks on the print-out preview to PrintOutPreviewFragment's print, e-receipt or back
 * handler. Each handler is a static method taking the fragment held here and the clicked view, and
 * the index chosen at construction decides which one runs.
 */
package com.galmelor.posfiscal.ui.print;

import android.view.View;

public final class PrintOutPreviewClickListener implements View.OnClickListener {

    public final PrintOutPreviewFragment fragment;

    // Selects which fragment handler this listener forwards to.
    public final int index;

    public PrintOutPreviewClickListener(final PrintOutPreviewFragment printOutPreviewFragment, final int index) {
        this.index = index;
        this.fragment = printOutPreviewFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                PrintOutPreviewFragment.onPrintClick(fragment, view);
                break;
            }
            case 1: {
                PrintOutPreviewFragment.onEReceiptClick(fragment, view);
                break;
            }
            // Back is the fallback for any index besides 0 and 1.
            default:
                PrintOutPreviewFragment.onBackClick(fragment, view);
                break;
        }
    }
}
