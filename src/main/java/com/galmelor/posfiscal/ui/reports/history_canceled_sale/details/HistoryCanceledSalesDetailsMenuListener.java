/*
 * Handles popup menu item clicks for four different view models. It casts the stored ViewModel to
 * the type that the index names, calls that class's static handler and returns the handler's
 * boolean as the click result. The caller must pair each index with a view model of the matching
 * type, because a mismatch throws ClassCastException only when an item is clicked, not at
 * construction.
 */
package com.galmelor.posfiscal.ui.reports.history_canceled_sale.details;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.lifecycle.ViewModel;

import com.galmelor.posfiscal.ui.reports.history_fiscal_reports.details.FiscalDailyReportViewModel;
import com.galmelor.posfiscal.ui.reports.non_fiscal_printouts.details.MibeNixPrintoutDetailsViewModel;
import com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormReadyViewModel;

public final class HistoryCanceledSalesDetailsMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final ViewModel viewModel;
    // Selects which view model handler this listener forwards to; the view model is cast accordingly.
    public final int index;

    public HistoryCanceledSalesDetailsMenuListener(final ViewModel vm, final int index) {
        this.index = index;
        this.viewModel = vm;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The returned boolean goes back to PopupMenu, which by its contract treats true as the
        // click being consumed.
        switch (index) {
            case 0: {
                return HistoryCanceledSalesDetailsViewModel.onMenuItemClick((HistoryCanceledSalesDetailsViewModel) viewModel, menuItem);
            }
            case 1: {
                return FiscalDailyReportViewModel.onPopupItemSelected((FiscalDailyReportViewModel) viewModel, menuItem);
            }
            case 2: {
                return MibeNixPrintoutDetailsViewModel.handleMenuItemClick((MibeNixPrintoutDetailsViewModel) viewModel, menuItem);
            }
            default:
                return FiscalizationFormReadyViewModel.onPopupMenuItemClick((FiscalizationFormReadyViewModel) viewModel, menuItem);
        }
    }
}
