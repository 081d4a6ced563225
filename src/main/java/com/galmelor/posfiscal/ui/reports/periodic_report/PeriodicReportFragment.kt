/*
 * Shows a periodic report for the range and type passed as navigation arguments, listing the
 * bitmaps the view model produces, and lets the user send them to the printing dialog. Observers
 * and toolbar listeners are set up in onViewCreated before createReport starts the build. The
 * binding exists only between onCreateView and onDestroyView. A print request runs several checks:
 * the screen must still be the current destination, a printer must be available, and outside
 * offline mode the current order must have no items. Only then are the bitmaps handed to
 * FiscalActivity and the dialog opened.
 */
package com.galmelor.posfiscal.ui.reports.periodic_report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentPeriodicReportBinding
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.ui.print.PrintsAdapter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.POSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import kotlinx.coroutines.launch
import java.util.UUID

class PeriodicReportFragment : Fragment() {

    private var _binding: FragmentPeriodicReportBinding? = null
    /**
     * Throws if touched before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!
    private val viewModel: PeriodicReportViewModel by viewModels {
        BaseViewModelFactory {
            PeriodicReportViewModel(POSFiscalApp)
        }
    }
    private val args: PeriodicReportFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPeriodicReportBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not held by the fragment, which
        // can outlive its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        createReport()
    }

    private fun createReport() {
        viewModel.createReport(
            args.from,
            args.to,
            args.type,
            POSFiscalApp.dbRepository
        )
    }

    private fun observeViewModel() {
        // A finished report hides the progress bar and fills the list.
        viewModel.printOutBitmap.observe(viewLifecycleOwner, EventObserver {
            hideLoadingUi()
            setPrint(it)
        })
        // Only a true value switches to the empty state, hiding the print button and showing the
        // no-data message.
        viewModel.contentNotAvailable.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                binding.toolbar.print.hide()
                binding.emptyList.emptyView.show()
                binding.emptyList.noContentMessage.text =
                    getString(R.string.no_data_for_periodic_report)
            }
        })
        binding.toolbar.print.setOnClickListener(this::onPrintClicked)
        binding.toolbar.back.setOnClickListener(this::navigateBack)
        binding.toolbar.title.setText(args.type.stringId())
    }

    private fun hideLoadingUi() {
        binding.progressBar.hide()
    }

    private fun setPrint(prints: List<PrintingBitmap>) {
        // A new adapter is built for each delivered report, sized with the view model's print
        // width.
        binding.printsRecyclerView.adapter = PrintsAdapter(prints, viewModel.getPrintWidth())
    }

    private fun onPrintClicked(view: View) {
        // Runs in a coroutine because the printer, settings and order checks are suspend calls.
        viewModel.viewModelScope.launch {
            val currentDestination = findNavController().currentDestination?.id
            // Ignores the click once navigation has left this screen, for example on a second tap
            // after the printing dialog has opened.
            if (currentDestination != R.id.navigation_periodic_report_fragment) return@launch
            val printerAvailable = PrinterService.isAvailable(POSFiscalApp)
            if (!printerAvailable) return@launch
            val offlineMode = AppSettings.isOfflineMode(POSFiscalApp.dbRepository)
            // Outside offline mode, printing is blocked while the current order still has items
            if (!offlineMode) {
                val order = POSFiscalApp.dbRepository.setOrGetOrder()
                if (order.items.isNotEmpty()) {
                    showToast(getString(R.string.work_session_is_not_closed))
                    return@launch
                }
            }
            // Nothing happens if no report has been delivered yet; otherwise the bitmaps are
            // stored on the activity before navigating, so they are in place when the dialog
            // opens.
            viewModel.printOutBitmap.value?.let { zReport ->
                val activity = activity as FiscalActivity
                activity.setPrintOutBitmap(zReport.peekContent())
                findNavController().navigate(
                    PeriodicReportFragmentDirections.actionNavigationPeriodicReportFragmentToDialogPrinting(
                        UUID.randomUUID(),
                        false
                    )
                )
            }
        }
    }

    private fun navigateBack(view: View) {
        // Returns to the previous screen in the back stack.
        findNavController().popBackStack()
    }
}
