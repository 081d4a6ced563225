/*
 * Shows a recorded-sale report split by currency: the view model supplies a map from currency to
 * report, and the fragment builds one tab per currency and shows the selected report's sale total,
 * tax total and tax lines. Button taps (export, print, back) go to the view model or the
 * navigation controller. The view model's one-shot events come back as navigation to a share
 * dialog or print preview, snackbars, or a storage permission request. The binding exists only
 * between onCreateView and onDestroyView, so every observer is tied to viewLifecycleOwner.
 */
package com.galmelor.posfiscal.ui.reports.recorded_sale

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentRecordedSaleBinding
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.models.ItemReport
import com.galmelor.posfiscal.models.report.RecordedSale
import com.galmelor.posfiscal.ui.reports.daily_report.adapter.DailyReportAdapter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.shouldBeHideIf
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import java.util.UUID

class RecordedSaleFragment : Fragment() {

    /**
     * Built on first access through the factory and scoped to this fragment, so the same view
     * model survives view recreation while the fragment stays on the back stack.
     */
    private val viewModel: RecordedSaleViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            RecordedSaleViewModel(
                getPOSFiscalApp().dbRepository,
                getPOSFiscalApp(),
            )
        })[RecordedSaleViewModel::class.java]
    }

    private val dailyReportAdapter = DailyReportAdapter()

    private var _binding: FragmentRecordedSaleBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; only code running while the view
     * exists may use it.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentRecordedSaleBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view on the back stack, so the reference is dropped here to
        // release the old view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapter and click listeners are set up before the observers are registered, so the first
        // report that arrives has a list to fill.
        initUI()
        observeViewModel()
    }

    private fun initUI(){
        // Starts hidden; setContentUi and the loading observer decide when it may appear.
        binding.exportToFileButton.hide()
        binding.rangeReportRecyclerView.apply {
            setHasFixedSize(true)
            adapter = dailyReportAdapter
            isNestedScrollingEnabled = false
        }
        binding.apply {
            exportToFileButton.setOnClickListener {
                // The view model's exportToFile is passed as the action for the dialog shown on
                // the hosting activity.
                viewModel.showExtensionsDialogWithoutFiscalObject(
                    requireActivity(),
                    viewModel::exportToFile,
                    false
                )
            }
            toolbar.title.text = getString(R.string.recorded_sale)
            toolbar.back.setOnClickListener {
                findNavController().popBackStack()
            }

            toolbar.print.setOnClickListener {
                viewModel.generatePrintOut()
            }
        }
    }

    private fun observeViewModel(){
        with(viewModel){

            // Each emission rebuilds the currency tabs and redraws the first report.
            totalReportCache.observe(viewLifecycleOwner) { populateCurrencyAdapter(it) }

            isLoading.observe(viewLifecycleOwner) { isLoading ->
                binding.progressBar.shouldBeVisibleIf(isLoading)
                // Progress bar and report layout are shown in opposite states, so the layout is
                // hidden while data loads.
                binding.layout.shouldBeHideIf(isLoading)
            }

            exportFile.observe(
                viewLifecycleOwner,
                EventObserver { file ->
                    findNavController().apply {
                        // If another screen is already on top, navigating with this action would
                        // throw because it is not defined from that destination, so the event is
                        // ignored.
                        if (currentDestination?.id != R.id.recordedSaleFragment) {
                            return@EventObserver
                        }
                        val filePath = file.file.absolutePath
                        navigate(
                            RecordedSaleFragmentDirections.actionRecordedSaleFragmentToShareReportFileDialogFragment(
                                path = filePath,
                                filter = viewModel.filter.value,
                                reportType = file.reportType,
                            )
                        )
                    }
                },
            )

            saveFile.observe(
                viewLifecycleOwner,
                EventObserver {
                    showSnackBar(getString(R.string.saved_successfully))
                }
            )

            // This is the file-export progress, separate from isLoading; the export button is
            // hidden while an export runs.
            loading.observe(viewLifecycleOwner) {
                binding.fileProgressBar.shouldBeVisibleIf(it)
                binding.exportToFileButton.shouldBeHideIf(it)
            }

            error.observe(
                viewLifecycleOwner, EventObserver { error ->
                    showSnackBar(error)
                }
            )
            askPermissions.observe(
                viewLifecycleOwner,
                EventObserver {
                    // 71231 is the request code for the storage permission
                    ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        71231
                    )
                }
            )

            mibeNixPrint.observe(
                viewLifecycleOwner, EventObserver { bitMap ->
                    findNavController().apply {
                        if (currentDestination?.id != R.id.recordedSaleFragment) {
                            return@EventObserver
                        }
                        (activity as FiscalActivity).setPrintOutBitmap(bitMap)
                        navigate(
                            RecordedSaleFragmentDirections
                                .actionRecordedSaleFragmentToPrintOutPreviewFragment(
                                    bitmapId = UUID.randomUUID(),
                                    markPrinted = false,
                                    title = getString(R.string.recorded_sale),
                                )
                        )
                    }
                }
            )
        }
    }

    private fun populateCurrencyAdapter(reports: Map<Currency, RecordedSale>) {
        setContentUi(reports.isEmpty())

        with(binding) {
            // Old tabs are cleared first so that a repeated emission does not duplicate them.
            currencyTabs.removeAllTabs()
            reports.keys.forEach { currency ->
                currencyTabs.addTab(
                    currencyTabs
                        .newTab()
                        .setText(currency.name)
                )
            }

            // TabLayout selects the first added tab on its own, but the listener is attached only
            // afterwards, so the first report is drawn here directly; an empty map draws nothing.
            reports.keys.firstOrNull()?.let{ currency ->
                setReportUi(reports.getValue(currency))
            }
            currencyTabs
                .addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        reports.let{
                            // The report is found by comparing the tab text with the currency
                            // name: selecting tab "EUR" among "USD" and "EUR" picks the EUR entry.
                            // If no name matches, the screen keeps its current report.
                            it.entries.firstOrNull { entry ->  entry.key.name == tab.text }?.value?.let { selectedReport ->
                                setReportUi(selectedReport)
                            }
                        }
                    }
                    override fun onTabUnselected(tab: TabLayout.Tab) {}
                    override fun onTabReselected(tab: TabLayout.Tab) {}
                })
        }
    }

    private fun populateDailyReportAdapter(dailyReports: List<ItemReport>) {
        // The list is copied into a new ArrayList before it is given to the adapter.
        dailyReportAdapter.items = ArrayList(dailyReports)
    }

    private fun setContentUi(contentNotAvailable: Boolean) {
        with(binding) {
            emptyList.emptyView.shouldBeVisibleIf(contentNotAvailable)
            // The button is hidden in either case: for example, with reports present but an export
            // still running (loading true), it stays hidden.
            exportToFileButton.shouldBeHideIf(
                contentNotAvailable || viewModel.loading.value == true
            )
            toolbar.print.shouldBeHideIf(contentNotAvailable)
            if (contentNotAvailable) {
                // The message is set only when the empty view will be visible.
                binding.emptyList.noContentMessage.text = getString(R.string.no_records_found)
            }
        }
    }

    private fun showSnackBar(message: String) {
        // Anchored to the container view and shown for the long duration.
        Snackbar.make(binding.container, message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Both totals go through toPriceFormat, and the tax lines from listTaxPtu replace the list
     * contents.
     */
    private fun setReportUi(saleReport: RecordedSale){
        with(binding){
            recordedSaleTextView.text = saleReport.saleTotal.toPriceFormat()
            taxTotalTextView.text = saleReport.taxTotal.toPriceFormat()
            populateDailyReportAdapter(saleReport.listTaxPtu)
        }
    }
}
