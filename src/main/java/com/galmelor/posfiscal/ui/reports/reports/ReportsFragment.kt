/*
 * Shows the reports menu and sends each button to a report or history screen. The history buttons
 * navigate straight through ReportsFragmentDirections actions. The total, periodic and monthly
 * buttons call viewModel.showReport and hand it showReportTypeDialog, which offers a regular or
 * full variant. The chosen PeriodicReportType then goes through handleClick, either to a date or
 * month picker or directly to navigateToPeriodicScreen. Read-only state comes from the view
 * model's isReadOnlyMode LiveData, which a sticky ReadOnlySuccess event also sets to true after
 * opening the total-report dialog.
 */
package com.galmelor.posfiscal.ui.reports.reports

import android.app.AlertDialog
import android.os.Bundle
import android.view.KeyCharacterMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentReportsBinding
import com.galmelor.posfiscal.models.events.ReadOnlySuccess
import com.galmelor.posfiscal.models.report.PeriodicReportType
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.custom_view.month_picker.MonthPicker
import com.galmelor.posfiscal.utils.custom_view.month_picker.listener.MonthRangeListener
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.openFilterDataPicker
import com.galmelor.posfiscal.utils.extensions.shouldBeHideIf
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import java.util.Date
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Most navigation here first checks that the current destination is still navigation_reports. A
 * second tap that lands after navigation has started would otherwise ask the new destination for
 * an action it does not have, and NavController.navigate throws IllegalArgumentException in that
 * case.
 */
class ReportsFragment : BaseFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView. It is nulled when the
     * view is destroyed so the fragment keeps no stale view references.
     */
    private var _binding: FragmentReportsBinding? = null
    /**
     * Created on first access and scoped to this fragment by ViewModelProvider, so it survives
     * configuration changes. The factory lambda builds ReportsViewModel from the application's
     * dbRepository.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory { ReportsViewModel(getPOSFiscalApp().dbRepository) }
        )[ReportsViewModel::class.java]
    }

    /**
     * Throws NullPointerException if used before onCreateView or after onDestroyView, so only call
     * it while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Opens the filter date picker configured by the fiscal and read-only flags. When the user
     * picks a range, it forwards fromDate and toDate with the given report type, but only if this
     * screen is still the current destination.
     */
    private fun displayDateRangeReport(isFiscal: Boolean, isReadOnly: Boolean, periodicReportType: PeriodicReportType) {
        openFilterDataPicker(isFiscal = isFiscal, isReadOnly = isReadOnly) { fromDate, toDate ->
            if (findNavController().currentDestination?.id == R.id.navigation_reports)
                navigateToPeriodicScreen(fromDate, toDate, periodicReportType)
        }
    }

    /**
     * Month picker for the regular monthly report. The listener receives the first and last dates
     * of the chosen month and navigates with type MONTHLY.
     */
    private fun displayMonthRangeReport() {
        MonthPicker(activity as FiscalActivity).apply {
            setNegativeButton { dialog ->
                dialog?.dismiss()
            }.setPositiveButton(object : MonthRangeListener {
                override fun monthRange(startOfTheMonth: Date, endOfTheMonth: Date) {
                    if (findNavController().currentDestination?.id == R.id.navigation_reports)
                        navigateToPeriodicScreen(startOfTheMonth, endOfTheMonth, PeriodicReportType.MONTHLY)
                }
            }).show()
        }
    }

    /**
     * Identical to displayMonthRangeReport except that the chosen month is reported as
     * MONTHLY_FULL.
     */
    private fun displayMonthRangeReportFull() {
        MonthPicker(activity as FiscalActivity).apply {
            setNegativeButton { dialog ->
                dialog?.dismiss()
            }.setPositiveButton(object : MonthRangeListener {
                override fun monthRange(startOfTheMonth: Date, endOfTheMonth: Date) {
                    if (findNavController().currentDestination?.id == R.id.navigation_reports)
                        navigateToPeriodicScreen(startOfTheMonth, endOfTheMonth, PeriodicReportType.MONTHLY_FULL)
                }
            }).show()
        }
    }

    /**
     * Maps the type chosen in the dialog to its next step. The total types need no range, the
     * monthly types open a month picker, and the periodic types open a date range picker.
     */
    private fun handleClick(periodicReportType: PeriodicReportType) {
        when (periodicReportType) {
            PeriodicReportType.TOTAL -> {
                // Total reports take no user range, so the current date is passed as both start
                // and end.
                navigateToPeriodicScreen(
                    DateUtils.getCurrentDate(),
                    DateUtils.getCurrentDate(),
                    periodicReportType
                )
            }

            PeriodicReportType.MONTHLY -> displayMonthRangeReport()
            PeriodicReportType.PERIODIC -> {
                // Runs in a coroutine because getFiscalConfig is called inside launch. The
                // config's isFiscal and isReadOnly then decide how the date picker opens.
                viewModel.viewModelScope.launch {
                    with(getPOSFiscalApp().dbRepository.getFiscalConfig()) {
                        displayDateRangeReport(isFiscal, isReadOnly, PeriodicReportType.PERIODIC)
                    }
                }
            }

            PeriodicReportType.TOTAL_FULL -> {
                navigateToPeriodicScreen(
                    DateUtils.getCurrentDate(),
                    DateUtils.getCurrentDate(),
                    periodicReportType
                )
            }

            PeriodicReportType.MONTHLY_FULL -> {
                displayMonthRangeReportFull()
            }

            PeriodicReportType.PERIODIC_FULL -> {
                // Same flow as PERIODIC, but the range is forwarded as PERIODIC_FULL.
                viewModel.viewModelScope.launch {
                    with(getPOSFiscalApp().dbRepository.getFiscalConfig()) {
                        displayDateRangeReport(isFiscal, isReadOnly, PeriodicReportType.PERIODIC_FULL)
                    }
                }
            }
            else -> {}
        }
    }

    private fun initUI() {
        // Back arrow pops this screen off the navigation stack.
        binding.toolbar.back.setOnClickListener { findNavController().navigateUp() }
        binding.toolbar.title.text = getString(R.string.reports)

        binding.dailyReportButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_reports)
                findNavController().navigate(
                    ReportsFragmentDirections
                        .actionNavigationReportsToDailyReportFragment()
                )
        }

        // showReport receives both the regular and the full variant. It also gets
        // showReportTypeDialog as a callback that takes those two types.
        binding.periodicReportButton.setOnClickListener {
            viewModel.showReport(
                PeriodicReportType.PERIODIC,
                PeriodicReportType.PERIODIC_FULL,
                ::showReportTypeDialog
            )
        }

        binding.monthlyReportButton.setOnClickListener {
            viewModel.showReport(
                PeriodicReportType.MONTHLY,
                PeriodicReportType.MONTHLY_FULL,
                ::showReportTypeDialog
            )
        }

        binding.fiscalReportsButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_reports)
                findNavController().navigate(
                    ReportsFragmentDirections
                        .actionNavigationReportsToHistoryFiscalReportsFragment()
                )
        }

        binding.saleHistoryButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_reports)
                findNavController().navigate(
                    ReportsFragmentDirections
                        .actionNavigationReportsToHistorySalesFragment()
                )
        }

        binding.canceledSaleHistoryButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_reports)
                findNavController().navigate(
                    ReportsFragmentDirections
                        .actionNavigationReportsToHistoryCanceledSalesFragment()
                )
        }

        binding.eventsHistoryButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_reports)
                findNavController().navigate(
                    ReportsFragmentDirections
                        .actionNavigationReportsToHistoryEventsFragment()
                )
        }

        binding.recordedSaleButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_reports)
                findNavController().navigate(
                    ReportsFragmentDirections
                        .actionNavigationReportsToRecordedSaleFragment()
                )
        }

        binding.mibeNixPrintoutsButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_reports)
                findNavController().navigate(
                    ReportsFragmentDirections
                        .actionNavigationReportsToMibeNixPrintOuts()
                )
        }

        // When the read-only flag changes, both the total and daily buttons are passed to
        // shouldBeHideIf with that flag.
        viewModel.isReadOnlyMode.observe(viewLifecycleOwner) { isReadOnly ->
            binding.totalReportButton.shouldBeHideIf(isReadOnly)
            binding.dailyReportButton.shouldBeHideIf(isReadOnly)
        }

        // Uses the same dialog path as the periodic and monthly buttons, with TOTAL and
        // TOTAL_FULL.
        binding.totalReportButton.setOnClickListener {
            viewModel.showReport(
                PeriodicReportType.TOTAL,
                PeriodicReportType.TOTAL_FULL,
                ::showReportTypeDialog
            )
        }

        binding.productChangesButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_reports)
                findNavController().navigate(
                    ReportsFragmentDirections
                        .actionNavigationReportsToProductChangeHistoryFragment()
                )
        }

        // Refund and returnable item buttons are each toggled by their own LiveData flag from the
        // view model.
        viewModel.isRefundItems.observe(viewLifecycleOwner) { isRefundItems ->
            binding.refundsItemsButton.shouldBeHideIf(isRefundItems)
        }

        viewModel.isReturnableItems.observe(viewLifecycleOwner) { isReturnableItems ->
            binding.returnableItemsButton.shouldBeHideIf(isReturnableItems)
        }

        binding.refundsItemsButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_reports)
                findNavController().navigate(
                    ReportsFragmentDirections
                        .actionNavigationReportsToRefundItemsHistoryFragment()
                )
        }

        binding.returnableItemsButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_reports)
                findNavController().navigate(
                    ReportsFragmentDirections
                        .actionNavigationReportsToReturnableItemsHistoryFragment()
                )
        }
    }

    /**
     * Shared endpoint for every periodic-style report. Despite the parameter names, it carries any
     * date range; for example, both total types pass today twice.
     */
    private fun navigateToPeriodicScreen(
        startOfTheMonth: Date,
        endOfTheMonth: Date,
        periodicReportType: PeriodicReportType
    ) {
        findNavController().navigate(
            ReportsFragmentDirections
                .actionNavigationReportsToPeriodicReportFragment(
                    startOfTheMonth,
                    endOfTheMonth,
                    periodicReportType
                )
        )
    }

    /**
     * Builds a two-option dialog whose labels come from each type's stringId. It returns early
     * when this screen is no longer current, so a late callback does not open a dialog over
     * another screen.
     */
    private fun showReportTypeDialog(
        reportType: PeriodicReportType,
        reportTypeFull: PeriodicReportType
    ) {
        if (findNavController().currentDestination?.id != R.id.navigation_reports)
            return

        // Inflated with a null parent because AlertDialog supplies the container through setView.
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.layout_recycler_view_day_month_report_dialog, null)
        // The layout's dayOfMonthItem and description TextViews serve as the regular and full
        // options.
        val regularReport = view.findViewById<TextView>(R.id.dayOfMonthItem)
        val fullReport = view.findViewById<TextView>(R.id.description)

        regularReport.setText(reportType.stringId())
        fullReport.setText(reportTypeFull.stringId())
        with(AlertDialog.Builder(activity).setView(view)) {
            setNegativeButton(getString(R.string.cancel_request)) { dialog, _ ->
                dialog.dismiss()
            }.setOnKeyListener { _, _, event ->
                // Consume key events from physical devices, let the virtual keyboard through
                if (event.deviceId != KeyCharacterMap.VIRTUAL_KEYBOARD)
                    true
                else
                    false
            }
            // The dialog is created before the click listeners are attached, so each listener can
            // call dismiss on this alert.
            val alert = create()
            alert.setOnShowListener {
                // Runs handleClick with the chosen type, then dismisses. Pickers and navigation
                // started by handleClick are not affected by closing this dialog.
                regularReport.setOnClickListener {
                    handleClick(reportType)
                    alert.dismiss()
                }
                fullReport.setOnClickListener {
                    handleClick(reportTypeFull)
                    alert.dismiss()
                }
            }
            alert.show()
        }
    }

    /**
     * Fixed version of showReportTypeDialog for TOTAL and TOTAL_FULL, with its own layout and
     * cancel label. Unlike that method, it does not check the current destination.
     */
    private fun showTotalReportTypeDialog() {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.layout_recycler_view_day_month_report_dialog_total, null)
        val regularReport = view.findViewById<TextView>(R.id.dayOfMonthItem)
        val fullReport = view.findViewById<TextView>(R.id.description)

        regularReport.setText(PeriodicReportType.TOTAL.stringId())
        fullReport.setText(PeriodicReportType.TOTAL_FULL.stringId())
        with(AlertDialog.Builder(activity).setView(view)) {
            setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }.setOnKeyListener { _, _, event ->
                // Consume key events from physical devices, let the virtual keyboard through
                if (event.deviceId != KeyCharacterMap.VIRTUAL_KEYBOARD)
                    true
                else
                    false
            }
            val alert = create()
            alert.setOnShowListener {
                regularReport.setOnClickListener {
                    handleClick(PeriodicReportType.TOTAL)
                    alert.dismiss()
                }
                fullReport.setOnClickListener {
                    handleClick(PeriodicReportType.TOTAL_FULL)
                    alert.dismiss()
                }
            }
            alert.show()
        }
    }

    /**
     * Delivered on the main thread. Because the event is sticky, a subscriber that registers after
     * the post still receives the last ReadOnlySuccess.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ReadOnlySuccess) {
        // Opens the total-report dialog, then sets isReadOnlyMode to true. That value makes the
        // observer in initUI pass true to shouldBeHideIf for the total and daily buttons.
        viewModel.viewModelScope.launch {
            showTotalReportTypeDialog()
            viewModel.isReadOnlyMode.value = true
        }
        // The sticky event is handled once
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentReportsBinding.inflate(inflater, container, false)
        (activity as FiscalActivity).hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Calls BaseFragment's onViewCreated explicitly before wiring the UI. initUI registers
        // observers against viewLifecycleOwner, so it must run after the view exists.
        super<BaseFragment>.onViewCreated(view, savedInstanceState)

        initUI()
    }
}
