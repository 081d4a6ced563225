/*
 * Runs setup when a dialog appears, either for the order screen's add-TIN dialog or for a reports
 * dialog. The title and subtitle views, the fragment and the dialog go to the chosen static
 * handler.
 */
package com.galmelor.posfiscal.ui.order.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.galmelor.posfiscal.ui.base.BaseFragment;
import com.galmelor.posfiscal.ui.reports.reports.ReportsFragment;

public final class OrderShowListener implements DialogInterface.OnShowListener {

    public final int action;
    public final TextView subtitleView;
    public final TextView titleView;
    public final AlertDialog dialog;

    /**
     * Declared as BaseFragment. onShow casts it to OrderFragment for action 0 and to
     * ReportsFragment otherwise, and throws ClassCastException if the pair does not match.
     */
    public final BaseFragment fragment;

    public OrderShowListener(TextView titleView, TextView subtitleView, BaseFragment fragment, AlertDialog dialog, int i) {
        this.action = i;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Action comes straight from the caller, so any non-zero value selects the reports path.
        switch (this.action) {
            case 0:
                OrderFragment.setupAddTinDialogClicks(this.titleView, this.subtitleView, (OrderFragment) this.fragment, this.dialog, dialogInterface);
                return;
            default:
                ReportsFragment.onDialogShow(this.titleView, this.subtitleView, (ReportsFragment) this.fragment, this.dialog, dialogInterface);
        }
    }
}
