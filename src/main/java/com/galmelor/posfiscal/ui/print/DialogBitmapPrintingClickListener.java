/*
 * Dispatches clicks from the bitmap printing dialog to its static cancel, OK or retry handler,
 * picked by the index stored at construction. The dialog instance is passed through with the
 * clicked view.
 */
package com.galmelor.posfiscal.ui.print;

import android.view.View;

public final class DialogBitmapPrintingClickListener implements View.OnClickListener {

    public final DialogBitmapPrinting printing;

    // Selects which dialog handler this listener forwards to.
    public final int index;

    public DialogBitmapPrintingClickListener(final DialogBitmapPrinting dialogBitmapPrinting, final int index) {
        this.index = index;
        this.printing = dialogBitmapPrinting;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                DialogBitmapPrinting.onCancelClick(printing, view);
                break;
            }
            case 1: {
                DialogBitmapPrinting.onOkClick(printing, view);
                break;
            }
            // Indexes other than 0 and 1, including negatives, map to retry.
            default:
                DialogBitmapPrinting.onRetryClick(printing, view);
                break;
        }
    }
}
