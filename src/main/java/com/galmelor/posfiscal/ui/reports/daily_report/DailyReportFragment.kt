/*
 * Shows the pending daily fiscal report, lets the user close it, and sends the closed report on to
 * printing and preview. The view model exposes LiveData for the report summary, the settings that
 * give the next report number, the tax lines, the PTU tax codes, the loading state and errors, and
 * observeViewModel writes each one into the binding or into one of two adapters. Closing starts
 * from a confirmation dialog that calls closeReport. Success arrives through
 * closeReportSuccessfully, which opens the bitmap printing dialog, or through closeReportMibeNix,
 * which only leaves the screen. A sticky FiscalDailyReportPrinted event then removes this screen
 * and can open the report preview.
 */
package com.galmelor.posfiscal.ui.reports.daily_report

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentDailyReportBinding
import com.galmelor.posfiscal.models.events.FiscalDailyReportPrinted
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.reports.daily_report.adapter.DailyReportAdapter
import com.galmelor.posfiscal.ui.reports.daily_report.adapter.PtuAdapter
import com.galmelor.posfiscal.ui.reports.reports.ReportsFragmentDirections
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import java.util.ArrayList
import java.util.UUID
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DailyReportFragment : BaseFragment() {

    private var _binding: FragmentDailyReportBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws,
     * because _binding is null there.
     */
    private val binding get() = _binding!!

    /**
     * Built lazily on first access through a factory that passes the app's dbRepository and the
     * app itself. ViewModelProvider scoped to this fragment returns the same instance for as long
     * as the fragment's ViewModelStore lives.
     */
    private val viewModel: DailyReportViewModel by lazy { ViewModelProvider(this, BaseViewModelFactory { DailyReportViewModel(getPOSFiscalApp().dbRepository, getPOSFiscalApp()) })[DailyReportViewModel::class.java] }

    private val dailyReportAdapter = DailyReportAdapter()
    private val ptuAdapter = PtuAdapter()

    private fun initUI() {
        initRecyclerView()
        initClickListeners()
        initToolbar()
    }

    private fun initRecyclerView() {

        binding.dailyReportRecyclerView.apply {

            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = dailyReportAdapter
            isNestedScrollingEnabled = false
        }

        binding.ptuRatesRecyclerView.apply {

            setHasFixedSize(true)
            // PTU tax codes are laid out three per row, while the report lines use a single
            // column.
            layoutManager = GridLayoutManager(context, 3)
            adapter = ptuAdapter
            isNestedScrollingEnabled = false
        }
    }

    private fun initClickListeners() {

        binding.closeReportButton.setOnClickListener {
            onCloseReportClick()
        }
    }

    private fun initToolbar() {
        binding.toolbar.title.text = getString(R.string.daily_report)
        binding.toolbar.back.setOnClickListener { onBackClick() }
    }

    private fun onBackClick() {
        findNavController().popBackStack()
    }

    private fun onCloseReportClick() {

        // Only the Yes button triggers closeReport. Its outcome comes back asynchronously through
        // the closeReportSuccessfully or closeReportMibeNix observers, not from this method.
        AlertDialog.Builder(activity).apply {

            val builder = this

            builder.setMessage(R.string.close_report_question)

            builder.setPositiveButton(R.string.yes) { dialog, _ ->

                viewModel.closeReport()
                dialog.dismiss()
            }

            // Consume key events coming from a real input device (-1 is the virtual one)
            builder.setOnKeyListener { _, _, event -> event.deviceId != -1 }
            // No only dismisses the dialog, so the report stays open.
            builder.setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
            create()
            show()
        }
    }

    private fun observeViewModel() {

        viewModel.dailyReport.observe(viewLifecycleOwner) { dailyReport ->

            if (dailyReport == null)
                return@observe

            // Fields stay at their previous values whenever a null report is emitted, because the
            // early return above skips every assignment.
            binding.startSaleAtDateTextView.text =
                dailyReport.startSaleAt.toSimpleDateAndHour()

            binding.receiptsTextView.text = dailyReport.receiptCount.toString()

            binding.canceledReceiptsTextView.text =
                String.format(
                    "%s / %s",
                    dailyReport.canceledReceiptCount,
                    dailyReport.canceledSaleTotal.toPriceFormat()
                )

            binding.mibeNixItemsTextView.text = dailyReport.mibeNixPrintoutsCount.toString()

            // Joins the two counters with the O and L markers; for example, 5 and 2 render as "5O
            // 2L".
            binding.updateTextView.text =
                dailyReport.updateEventCount.toString() + "O    " + dailyReport.updateManualEventCount + "L"

            binding.emergencyTextView.text = dailyReport.emergencyEventCount.toString()

            binding.eventsTextView.text = dailyReport.fiscalEventsCount.toString()

            binding.productChangeTextView.text = dailyReport.productChangeCount.toString()

            binding.registrationCurrencyTextView.text = dailyReport.currency.name
        }

        viewModel.jpkSettings.observe(viewLifecycleOwner) { jpkSetting ->

            binding.reportNoTextView.text =
                getString(R.string.daily_report_number, (jpkSetting.currentDailyReportNo + 1).toString())
        }

        viewModel.listTaxPtu.observe(viewLifecycleOwner) { listItemReport ->

            if (listItemReport != null) {
                // The adapter gets its own ArrayList copy rather than the list the LiveData holds.
                dailyReportAdapter.items = ArrayList(listItemReport)
            }
        }

        viewModel.closeReportSuccessfully.observe(viewLifecycleOwner) { list ->

            viewModel.viewModelScope.launch {

                // Checking the current destination first prevents a second navigation when the
                // printing dialog is already on top or the user has left this screen. Without it,
                // navigate would be called from the wrong destination.
                val navController = findNavController()

                val dailyReportDestinationId = R.id.dailyReportFragment

                if (navController.currentDestination?.id == dailyReportDestinationId) {

                    (activity as FiscalActivity).setPrintOutBitmap(list)
                    val uuid = UUID.randomUUID()
                    findNavController().navigate(
                        DailyReportFragmentDirections.actionNavigationDailyReportFragmentToDialogBitmapPrinting(
                            uuid,
                            markPrinted = false,
                            dailyReport = true
                        )
                    )
                }
            }
        }

        viewModel.closeReportMibeNix.observe(viewLifecycleOwner) { isClosed ->

            if (isClosed!!) {

                val dailyReportDestintationId = R.id.dailyReportFragment
                val navController = findNavController()

                val destinationId = navController.currentDestination

                // Pops back only while this screen is still the current destination, so a late
                // emission cannot pop some other screen.
                if (destinationId != null && destinationId.id == dailyReportDestintationId) {
                    findNavController().popBackStack()
                }
            }
        }

        viewModel.taxCodes.observe(viewLifecycleOwner) { listItemReport ->

            if (listItemReport != null) {
                ptuAdapter.items = ArrayList(listItemReport)
            }
        }

        // EventObserver wraps the error so each message is shown in the activity's dialog.
        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            (activity as FiscalActivity).showPosDialog(R.string.error, message = it)
        })

        viewModel.isLoading.observe(viewLifecycleOwner) {
            binding.progressBar.shouldBeVisibleIf(it!!)
        }
    }

    /**
     * Sticky, so an event posted before this subscriber registers is still delivered once it does.
     * It runs on the main thread because it navigates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(fiscalDailyReportPrinted: FiscalDailyReportPrinted) {

        // Inclusive pop removes this screen and anything stacked above it, such as the printing
        // dialog. The destination left on top is then checked against the reports screen.
        findNavController().popBackStack(R.id.dailyReportFragment, true)

        if (fiscalDailyReportPrinted.moveToPreview) {

            val reportsDestinationId = R.id.navigation_reports
            val navController = findNavController()

            val destinationId = navController.currentDestination

            if (destinationId != null && destinationId.id == reportsDestinationId) {

                // Falls back to a random UUID when no report has been loaded, so the preview is
                // still opened with some id.
                val dailyReportId = viewModel.dailyReport.value?.id ?: UUID.randomUUID()
                findNavController().navigate(
                    ReportsFragmentDirections.actionNavigationReportsToPreview(
                        dailyReportId,
                        markPrinted = false,
                        title = getString(R.string.preview_daily_report)
                    )
                )
            }
        }

        // Removing the sticky event stops it from being delivered again on the next registration,
        // which would repeat the pop and the preview navigation.
        EventBus.getDefault().removeStickyEvent(fiscalDailyReportPrinted)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        _binding = FragmentDailyReportBinding.inflate(inflater, container, false)

        ((activity as? FiscalActivity))?.hideTitle()
        // The title is hidden when the activity is a FiscalActivity; the safe cast skips this for
        // any other host.
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding stops the fragment from keeping the destroyed view hierarchy
        // alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views and adapters are configured before the observers are attached, so the first
        // LiveData values land in ready views.
        initUI()
        observeViewModel()
    }
}
