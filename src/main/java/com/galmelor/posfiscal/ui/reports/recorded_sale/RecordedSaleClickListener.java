/*
 * Sends a click on the recorded sale screen to print, export or back, chosen by the index given at
 * construction. The fragment and view are forwarded as they are.
 */
package com.galmelor.posfiscal.ui.reports.recorded_sale;

import android.view.View;

public final class RecordedSaleClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final RecordedSaleFragment fragment;

    public RecordedSaleClickListener(RecordedSaleFragment recordedSaleFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = recordedSaleFragment;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 prints and index 1 exports. Every other value, such as 2 or −1, runs the back
        // handler.
        switch (caseIndex) {
            case 0: {
                RecordedSaleFragment.onPrintButtonClick(fragment, view);
                break;
            }
            case 1: {
                RecordedSaleFragment.onExportButtonClick(fragment, view);
                break;
            }
            default: {
                RecordedSaleFragment.onBackButtonClick(fragment, view);
            }
        }
    }
}
