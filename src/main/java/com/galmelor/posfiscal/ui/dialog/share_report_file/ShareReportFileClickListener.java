/*
 * Routes clicks in the share-report-file dialog to its cancel or send handler, selected by the
 * action code set in the constructor.
 */
package com.galmelor.posfiscal.ui.dialog.share_report_file;

import android.view.View;

public final class ShareReportFileClickListener implements View.OnClickListener {
    /**
     * 0 runs onCancelClick; every other value runs onSendClicked, so an unexpected code sends
     * instead of doing nothing.
     */
    public final int action;

    public final ShareReportFileDialogFragment fragment;

    public ShareReportFileClickListener(ShareReportFileDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        ShareReportFileDialogFragment fragment = this.fragment;
        switch (i) {
            case 0:
                ShareReportFileDialogFragment.onCancelClicked(fragment, v);
                break;
            default:
                ShareReportFileDialogFragment.onSendClicked(fragment, v);
                break;
        }
    }
}
