/*
 * Shows a paged list of refund items and handles filtering, export, printing and file sharing for
 * that list. The fragment builds a RefundsViewModel through a factory and feeds its paging data
 * into RefundsPagingDataAdapter. It updates the empty view, export button and print button from
 * the adapter's load state and the view model's loading flag. Button taps call into the view
 * model, whose one-shot events come back as snackbars, permission requests or navigation to the
 * filter, share and print-preview destinations. Filter choices arrive as sticky EventBus events
 * that handleEvent passes to the view model.
 */
package com.galmelor.posfiscal.ui.reports.refunds

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentRefundItemsHistoryBinding
import com.galmelor.posfiscal.models.events.FilterEvent
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier.FilterDataType
import com.galmelor.posfiscal.ui.reports.refunds.adapter.RefundsPagingDataAdapter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.POSFiscalApp
import com.galmelor.posfiscal.utils.extensions.dataIsEmpty
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.shouldBeHideIf
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import java.util.UUID
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RefundsHistoryFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding getter throws if it is read
     * outside the view's lifetime.
     */
    private var _binding: FragmentRefundItemsHistoryBinding? = null
    private val binding get() = _binding!!
    /**
     * The factory lambda runs only when no RefundsViewModel is stored for this fragment yet, so
     * the same instance is kept across view recreation.
     */
    private val viewModel by viewModels<RefundsViewModel> {
        BaseViewModelFactory {
            RefundsViewModel(
                dbRepository = POSFiscalApp.dbRepository,
                app = POSFiscalApp
            )
        }
    }

    //  Paging adapter
    private val adapter by lazy {
        // Lazy, so the cast runs on first use in initUI, after the fragment is attached. It throws
        // if the host activity is not a FiscalActivity.
        RefundsPagingDataAdapter(activity as FiscalActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRefundItemsHistoryBinding.inflate(inflater, container, false)
        (activity as FiscalActivity).hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and its load-state listener must be in place before the observers start
        // submitting paging data.
        initUI()
        observeViewModel()
    }

    private fun initUI() {
        binding.apply {
            toolbar.title.setText(getString(R.string.refunds_items_title))
            // Handle on back click event
            toolbar.back.setOnClickListener { findNavController().navigateUp() }
            // Starts hidden; setContentUi shows it once the list has data and nothing is loading.
            exportToFileButton.hide()
            refundsItemList.adapter = adapter
            // the listener may fire after the view is destroyed
            adapter.addLoadStateListener { loadState ->
                if (_binding != null) {
                    // The listener is only added, never removed, so this null check keeps late
                    // callbacks from touching a destroyed view.
                    setContentUi(loadState.dataIsEmpty(adapter))
                }
            }
            // Handle the export button
            exportToFileButton.setOnClickListener {
                // exportToFile is passed as the callback, and the file it produces comes back
                // through the exportFile observer below.
                viewModel.showExtensionsDialogWithoutFiscalObject(
                    requireActivity(),
                    viewModel::exportToFile,
                    true
                )
            }
            // Handle the print button
            toolbar.print.setOnClickListener { viewModel.generatePrintOut() }
            // Handle on filter click event
            filterRefundsItemFAB.setOnClickListener {
                // Navigating only while this fragment is the current destination stops a second
                // tap, made after the dialog opens, from calling an action that does not exist
                // there.
                if (findNavController().currentDestination?.id == R.id.refundItemsHistoryFragment) {
                    findNavController()
                        .navigate(
                            RefundsHistoryFragmentDirections.actionRefundItemsHistoryFragmentToFilterDialog(
                                FilterDataType.REFUNDS,
                                viewModel.filter.value
                            )
                        )
                }
            }
            // Handle on filter group click event
            filterGroup.setOnClickListener {
                // Same navigation as the filter button, so the dialog opens with the filter that
                // is active now.
                if (findNavController().currentDestination?.id == R.id.refundItemsHistoryFragment) {
                    findNavController()
                        .navigate(
                            RefundsHistoryFragmentDirections.actionRefundItemsHistoryFragmentToFilterDialog(
                                FilterDataType.REFUNDS,
                                viewModel.filter.value
                            )
                        )
                }
            }
            // Handle the clear filter button
            clearFilterImageView.setOnClickListener { viewModel.filter(null) }
        }
    }

    private fun observeViewModel() {
        // Collect the pagination
        viewModel.listOfItem.observe(viewLifecycleOwner) { pagingData ->
            lifecycleScope.launch {
                // collectLatest cancels an unfinished submitData when the flow emits newer
                // PagingData.
                pagingData.collectLatest { adapter.submitData(it) }
            }
        }

        // observe the file from the export button and open the share dialog
        viewModel.exportFile.observe(viewLifecycleOwner, EventObserver { exportFile ->
            if (findNavController().currentDestination?.id == R.id.refundItemsHistoryFragment) {
                findNavController().navigate(
                    RefundsHistoryFragmentDirections.actionRefundItemsHistoryFragmentToShareReportFileDialogFragment(
                        exportFile.file.absolutePath,
                        viewModel.filter.value,
                        exportFile.reportType
                    )
                )
            }
        })

        // did save the file
        viewModel.saveFile.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(getString(R.string.the_file_was_saved))
        })

        // Shows progress during an export and hides the button so a second export cannot start.
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.fileProgressBar.shouldBeVisibleIf(it)
            binding.exportToFileButton.shouldBeHideIf(it)
        }

        // handle the error
        viewModel.error.observe(viewLifecycleOwner, EventObserver { error ->
            showSnackBar(error)
        })
        //  ask permissions
        viewModel.askPermissions.observe(viewLifecycleOwner, EventObserver {
            // The result is delivered to the activity's permission callback, not to this fragment.
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(WRITE_EXTERNAL_STORAGE),
                71231
            )
        })
        // open MibeNixPrint fragment
        viewModel.mibeNixPrint.observe(viewLifecycleOwner, EventObserver { bitMap ->
            if (findNavController().currentDestination?.id == R.id.refundItemsHistoryFragment) {
                (activity as FiscalActivity).setPrintOutBitmap(bitMap)
                // The bitmap is handed to the activity before navigating, so the preview screen
                // can read it from there.
                findNavController().navigate(
                    RefundsHistoryFragmentDirections.actionRefundItemsHistoryFragmentToPrintOutPreviewFragment(
                        UUID.randomUUID(), false, getString(R.string.refunds_items_title)
                    )
                )
            }
        })

        // observe the filter change
        viewModel.filter.observe(viewLifecycleOwner) { filterParams ->
            if (filterParams != null) {
                // A non-null filter shows its description in the filter bar. A null filter, for
                // example after the clear button, hides the bar.
                binding.filterGroup.visibility = View.VISIBLE
                binding.filterValue.text = filterParams.getDescription(POSFiscalApp)
            } else {
                binding.filterGroup.visibility = View.GONE
            }
        }


    }

    private fun setContentUi(contentNotAvailable: Boolean) {
        binding.emptyList.emptyView.shouldBeVisibleIf(contentNotAvailable)
        // Also checks loading, so a load-state update during an export cannot show the button
        // again. For example, with data present and loading true, the button stays hidden.
        binding.exportToFileButton.shouldBeHideIf(
            contentNotAvailable || viewModel.loading.value == true
        )
        binding.toolbar.print.shouldBeHideIf(contentNotAvailable)
        if (contentNotAvailable) {
            // The message is set only when the list is empty, because the empty view is hidden
            // otherwise.
            binding.emptyList.noContentMessage.text = getString(R.string.no_contents_available)
        }
    }

    /**
     * Needs the binding, so it may only be called while the view exists. The observers that call
     * it are tied to viewLifecycleOwner.
     */
    private fun showSnackBar(message: String) =
        Snackbar.make(binding.container, message, Snackbar.LENGTH_SHORT).show()

    /**
     * POSFiscal event bus
     * Handle the incoming filter events
     * @param event the event object
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: FilterEvent) {
        // An empty filter is treated like clearing it: null is passed to the view model, the same
        // as the clear button does.
        if (event.filter.isEmpty()) {
            viewModel.filter(null)
        } else {
            viewModel.filter(event.filter)
        }
        // Removing the sticky event stops it from being delivered again when the subscriber
        // registers later, which would reapply an old filter.
        EventBus.getDefault().removeStickyEvent(event)
    }

}
