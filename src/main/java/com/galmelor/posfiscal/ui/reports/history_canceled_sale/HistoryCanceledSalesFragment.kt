/*
 * Shows a paged list of canceled sales and lets the user filter it, open one sale's details, or
 * export a report. onCreateView inflates the binding, then onViewCreated wires the views before
 * observing the view model, whose paging data flows into DateCanceledSalesAdapter; the adapter's
 * load states drive the progress bar, the empty view and error toasts. Filter changes arrive as
 * sticky EventBus events or button clicks and all go through viewModel.filter, whose LiveData in
 * turn shows or hides the filter chip. Every navigation first checks that the current destination
 * is still this fragment, because NavController rejects an action that is not defined from the
 * current destination.
 */
package com.galmelor.posfiscal.ui.reports.history_canceled_sale

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentHistorySalesBinding
import com.galmelor.posfiscal.models.CanceledOrderWrapper
import com.galmelor.posfiscal.models.events.FilterEvent
import com.galmelor.posfiscal.models.events.ReceiptPrintedEvent
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier.FilterDataType
import com.galmelor.posfiscal.ui.reports.history_canceled_sale.adapter.date.DateCanceledSalesAdapter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.dataIsEmpty
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.shouldBeHideIf
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.listeners.OnItemClickListener
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HistoryCanceledSalesFragment : BaseFragment(), OnItemClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment never keeps a view tree
     * that has been destroyed.
     */
    private var _binding: FragmentHistorySalesBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Created lazily on first access and scoped to the fragment; the factory passes in the app's
     * database repository and the application itself.
     */
    private val viewModel by viewModels<HistoryCanceledSalesViewModel> {
        BaseViewModelFactory {
            HistoryCanceledSalesViewModel(
                getPOSFiscalApp().dbRepository,
                getPOSFiscalApp()
            )
        }
    }

    /**
     * Lives as long as the fragment instance, not its view, and is re-attached to the new
     * RecyclerView every time initUI runs; the fragment receives its item clicks.
     */
    private val adapter = DateCanceledSalesAdapter(this)

    /**
     * An empty filter is treated as no filter at all, so the filter chip hides. The sticky event
     * is removed after handling so it is not delivered again on the next subscription.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: FilterEvent) {
        if (event.filter.isEmpty()) {
            viewModel.filter(null)
        } else {
            viewModel.filter(event.filter)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: ReceiptPrintedEvent) {
        // Re-applying the current filter value, even when it is null, makes the view model load
        // the list again so a newly printed receipt shows up.
        viewModel.filter(viewModel.filter.value)
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHistorySalesBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI attaches the adapter and its listeners first, and only then do the observers
        // start feeding the adapter data.
        initUI()

        observeViewModel()
    }

    private fun initUI() {
        binding.toolbar.title.text = getString(R.string.canceled_sale)
        binding.toolbar.back.setOnClickListener{
            onBackClick(this,it)
        }


        // The button starts hidden; setContentUi and the loading observer decide its visibility
        // later.
        binding.exportToFileButton.hide()

        with(binding.salesItemsRecyclerView) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@HistoryCanceledSalesFragment.context)
            adapter = this@HistoryCanceledSalesFragment.adapter
        }

        adapter.addLoadStateListener { loadState ->
            _binding?.let {
                when (loadState.dataIsEmpty(adapter)) {
                    true -> setContentUi(true)
                    false -> setContentUi(false)
                }
                when {
                    loadState.refresh is LoadState.Loading -> {
                        binding.loadingItemProgressBar.visibility = View.VISIBLE
                    }
                    else -> {
                        binding.loadingItemProgressBar.visibility = View.GONE
                        // Errors are checked in the order prepend, append, refresh, and only the
                        // first one found is shown. For example, if both append and refresh
                        // failed, only the append message appears as a toast.
                        val state =
                            loadState.prepend as? LoadState.Error ?: loadState.append as? LoadState.Error
                            ?: loadState.refresh as? LoadState.Error
                        state?.run {
                            // An exception without a message falls back to the generic
                            // unknown_error string.
                            val message = this.error.message ?: getString(R.string.unknown_error)
                            showToast(message)
                        }
                    }
                }
            }

        }

        binding.filterSalesFAB.setOnClickListener{
            onFilterSalesClick(this,it)
        }

        binding.filterGroup.setOnClickListener{
            onFilterGroupClick(this,it)
        }

        binding.clearFilterImageView.setOnClickListener{
            onClearFilterClick(this,it)
        }

        binding.exportToFileButton.setOnClickListener{
            onExportClick(this,it)
        }
    }

    private fun observeViewModel() {
        // Each new emission starts a coroutine that collects that flow. collectLatest cancels a
        // submitData call that is still running when a newer PagingData arrives from the same
        // flow.
        viewModel.listOfItem.observe(viewLifecycleOwner) {
            lifecycleScope.launch {
                it.collectLatest { orders ->
                    adapter.submitData(orders)
                }
            }
        }

        // A non-null filter shows the chip with its readable description; null hides the chip.
        viewModel.filter.observe(viewLifecycleOwner) { filter ->
            filter?.run {
                binding.filterGroup.isVisible = true
                binding.filterValue.text =
                    this.getDescription(getPOSFiscalApp())
            } ?: run {
                binding.filterGroup.isVisible = false
            }
        }

        viewModel.exportFile.observe(viewLifecycleOwner, EventObserver {
            // Navigates to the share dialog with the exported file's path, the active filter and
            // the report type.
            if (findNavController().currentDestination?.id == R.id.historyCanceledSalesFragment) {
                findNavController().navigate(
                    HistoryCanceledSalesFragmentDirections.actionHistoryCanceledSalesFragmentToShareReportFileDialogFragment(
                        it.file.absolutePath, viewModel.filter.value, it.reportType
                    )
                )
            }
        })

        viewModel.saveFile.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(getString(R.string.successfullyExportedFile))
        })

        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            binding.fileProgressBar.shouldBeVisibleIf(loading!!)
            binding.exportToFileButton.shouldBeHideIf(loading)
            binding.filterSalesFAB.shouldBeHideIf(loading)
        }

        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(it)
        })
        // The permission result goes to the activity's permission callback, because the request is
        // made on the activity rather than on the fragment.
        viewModel.askPermissions.observe(viewLifecycleOwner, EventObserver {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                71231
            )
        })
    }

    private fun setContentUi(isEmpty: Boolean) {
        binding.emptyList.emptyView.shouldBeVisibleIf(isEmpty)
        // The export button stays hidden for an empty list or while loading is true; a null
        // loading value counts as not loading.
        binding.exportToFileButton.shouldBeHideIf(isEmpty || viewModel.loading.value == true)
        if (isEmpty)
            binding.emptyList.noContentMessage.text = getString(R.string.no_canceled_sale)
    }

    private fun showSnackBar(message: String) {
        Snackbar.make(binding.container, message, Snackbar.LENGTH_LONG)
            .show()
    }

    /**
     * If the item is not a CanceledOrderWrapper or has no receipt, paymentId is null and
     * navigation still happens with a null argument.
     */
    override fun onClick(item: Any) {
        findNavController().run {
            if (currentDestination?.id == R.id.historyCanceledSalesFragment) {
                val canceledOrderWrapper = item as? CanceledOrderWrapper
                val paymentId = canceledOrderWrapper?.receipt?.id
                navigate(
                    HistoryCanceledSalesFragmentDirections.actionHistoryCanceledSalesFragmentToHistoryCanceledSalesDetailsFragment(
                        paymentId
                    )
                )
            }
        }
    }

    /**
     * The click handlers receive the fragment explicitly and reach its nav controller and view
     * model through it.
     */
    companion object {
        private fun onBackClick(fragment: HistoryCanceledSalesFragment, view: View){
            fragment.findNavController().navigateUp()

        }
        /**
         * Opens the filter dialog for canceled receipts, pre-filled with the current filter so the
         * user edits their existing selection.
         */
        private fun onFilterGroupClick(fragment: HistoryCanceledSalesFragment, view: View){
            fragment.findNavController().run {
                if (currentDestination?.id == R.id.historyCanceledSalesFragment) {
                    val filter = fragment.viewModel.filter.value
                    navigate(
                        HistoryCanceledSalesFragmentDirections.actionHistoryCanceledSalesFragmentToFilterDialog(
                            FilterDataType.CANCELED_RECEIPT,
                            filter
                        )
                    )
                }
            }
        }
        /**
         * Does the same as onFilterGroupClick, so the FAB and the filter chip open an identical
         * dialog.
         */
        private fun onFilterSalesClick(fragment: HistoryCanceledSalesFragment, view: View){
            fragment.findNavController().run {
                if (currentDestination?.id == R.id.historyCanceledSalesFragment) {
                    val filter = fragment.viewModel.filter.value
                    navigate(
                        HistoryCanceledSalesFragmentDirections.actionHistoryCanceledSalesFragmentToFilterDialog(
                            FilterDataType.CANCELED_RECEIPT,
                            filter
                        )
                    )
                }
            }        }
        private fun onClearFilterClick(fragment: HistoryCanceledSalesFragment, view: View){
            // Setting null makes the filter observer hide the chip and resets the list to no
            // filter.
            fragment.viewModel.filter(null)

        }

        private fun onExportClick(fragment: HistoryCanceledSalesFragment, view: View){
            // Passes the view model's exportToFile as a function reference. The outcome is shown
            // by the observers of exportFile, saveFile, loading and error.
            fragment.viewModel.showExtensionsFullDialog(
                fragment.requireActivity(),
                fragment.viewModel::exportToFile, true
            )

        }
    }
}
