/*
 * Maps clicks on the fiscal verification screen to one of four static FiscalVerificationFragment
 * handlers by an action code fixed per listener. The fragment and the clicked view are passed
 * through.
 */
package com.galmelor.posfiscal.ui.fiscalization.fiscal_verification;

import android.view.View;

public final class FiscalVerificationClickListener implements View.OnClickListener {
    /**
     * 0 runs onExportDbToFileClick, 1 onFixDbClick and 2 onTryAgainClick; 3 and any other value
     * run onFixExportDbClick.
     */
    public final int action;

    public final FiscalVerificationFragment fragment;

    public FiscalVerificationClickListener(FiscalVerificationFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        FiscalVerificationFragment fragment = this.fragment;
        switch (i) {
            case 0:
                FiscalVerificationFragment.onExportDbToFileClick(fragment, v);
                break;
            case 1:
                FiscalVerificationFragment.onFixDbClick(fragment, v);
                break;
            case 2:
                FiscalVerificationFragment.onTryAgainClick(fragment, v);
                break;
            default:
                FiscalVerificationFragment.onFixExportDbClick(fragment, v);
                break;
        }
    }
}
