/*
 * One click listener class serves many list rows and detail screens. The clickType, fixed at
 * construction, selects a static handler. Holder and item are cast to the types that handler
 * expects, and the handler is then called with the clicked view. A holder or item of another type
 * throws ClassCastException at click time, not when the listener is built.
 */
package app.listeners

import android.view.View
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt
import com.galmelor.posfiscal.db.beans.draft.Client
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.models.CanceledOrderWrapper
import com.galmelor.posfiscal.models.ConnectedDeviceWrapper
import com.galmelor.posfiscal.ui.login.list_user.adapter.ListUserViewHolder
import com.galmelor.posfiscal.ui.order.clients.adapter.ClientsAdapter
import com.galmelor.posfiscal.ui.reports.history_canceled_sale.adapter.content.ContentCanceledSalesAdapter
import com.galmelor.posfiscal.ui.reports.history_canceled_sale.details.HistoryCanceledSalesDetailsFragment
import com.galmelor.posfiscal.ui.reports.history_events.adapter.EventsAdapter
import com.galmelor.posfiscal.ui.reports.history_fiscal_reports.adapter.FiscalReportsAdapter
import com.galmelor.posfiscal.ui.reports.history_sales.adapter.content.ContentSalesAdapter
import com.galmelor.posfiscal.ui.reports.history_sales.details.HistorySalesDetailsFragment
import com.galmelor.posfiscal.ui.reports.non_fiscal_printouts.adapter.MibeNixPrintoutAdapter
import com.galmelor.posfiscal.ui.settings.conntected_app.adapter.ConnectedDevicesAdapter
import kotlin.jvm.internal.s_2

class SwitchClickListener constructor(val clickType: Int, val holder: Any?, val item: Any?) :
    View.OnClickListener {

    override fun onClick(view: View) {

        // Every label is a distinct constant, so case order does not matter, and any clickType
        // outside 0 to 10 falls through to the connected-device handler. Cases 0, 1, 5, 6 and 10
        // pass a row view holder with its bound item.
        when (clickType) {
            6 -> FiscalReportsAdapter.FiscalReportsViewHolder.onReportClick(
                    holder as FiscalReportsAdapter.FiscalReportsViewHolder,
                    item as FiscalDailyReport,
                    view
            )
            0 -> ListUserViewHolder.bindViewClick(
                    holder as ListUserViewHolder,
                    item as User,
                    view
            )
            10 -> MibeNixPrintoutAdapter.PrintOutHolder.onPrintoutClick(
                    holder as MibeNixPrintoutAdapter.PrintOutHolder,
                    item as MibeNixPrintout,
                    view
            )
            // For this case and case 7, the holder is the adapter itself, not a row view holder.
            2 -> ContentCanceledSalesAdapter.ContentSalesViewHolder.handleItemClick(
                    holder as ContentCanceledSalesAdapter,
                    item as CanceledOrderWrapper,
                    view
            )
            1 -> ClientsAdapter.ClientViewHolder.handleBindClick(
                    holder as ClientsAdapter.ClientViewHolder,
                    item as Client,
                    view
            )
            5 -> EventsAdapter.EventsViewHolder.handleItemClick(
                    holder as EventsAdapter.EventsViewHolder,
                    item as FiscalEvent,
                    view
            )
            // Cases 4 and 9 take an s_2 holder with the fragment as item, the reverse of cases 3
            // and 8, where the fragment is the holder.
            4 -> HistoryCanceledSalesDetailsFragment.onDocumentSignHeaderClicked(
                    holder as s_2,
                    item as HistoryCanceledSalesDetailsFragment,
                    view
            )
            9 -> HistorySalesDetailsFragment.onDocumentSignHeaderClicked(
                    holder as s_2,
                    item as HistorySalesDetailsFragment,
                    view
            )
            // Receipt rows of the sales history, again with the adapter as holder.
            7 -> ContentSalesAdapter.ContentSalesViewHolder.onReceiptClicked(
                    holder as ContentSalesAdapter,
                    item as Receipt,
                    view
            )
            // Here the fragment is the holder and the canceled receipt the item.
            3 -> HistoryCanceledSalesDetailsFragment.onVerifyClicked(
                    holder as HistoryCanceledSalesDetailsFragment,
                    item as CanceledReceipt,
                    view
            )
            // Verify on the sales details screen; case 3 is the canceled-sales counterpart.
            8 -> HistorySalesDetailsFragment.onVerifyClicked(
                    holder as HistorySalesDetailsFragment,
                    item as Receipt,
                    view
            )
            else -> ConnectedDevicesAdapter.ConnectedDeviceViewHolder.onItemClicked(
                    holder as ConnectedDevicesAdapter,
                    item as ConnectedDeviceWrapper,
                    view
            )
        }
    }

}
