/*
 * Shows a paged history of sales receipts with filtering and file export. onCreateView inflates
 * the binding, then onViewCreated runs initUI, which wires the list, adapter and clicks, and then
 * observeViewModel, which pushes paging data, filter, export and error state from
 * HistorySalesViewModel into the views. Filter changes arrive as sticky EventBus events and go
 * into viewModel.filter, and a printed receipt reapplies the current filter to reload the list.
 * Every navigation first checks that this fragment is still the current destination.
 */
package com.galmelor.posfiscal.ui.reports.history_sales

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentHistorySalesBinding
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.models.events.FilterEvent
import com.galmelor.posfiscal.models.events.ReceiptPrintedEvent
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier.FilterDataType
import com.galmelor.posfiscal.ui.reports.history_sales.adapter.date.DateSalesAdapter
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

class HistorySalesFragment : BaseFragment(), OnItemClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentHistorySalesBinding? = null
    private val binding get() = _binding!!

    /**
     * Built on first access; the factory passes the app's repository and the app itself, and
     * ViewModelProvider returns the instance scoped to this fragment.
     */
    private val viewModel: HistorySalesViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            HistorySalesViewModel(
                getPOSFiscalApp().dbRepository,
                getPOSFiscalApp()
            )
        })[HistorySalesViewModel::class.java]
    }

    /**
     * Row clicks come back through this fragment's onClick.
     */
    private val adapter = DateSalesAdapter(this)

    /**
     * Being sticky, an event posted before this subscriber is registered is still delivered;
     * removing it afterwards stops it from being delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: FilterEvent) {
        // An empty filter is treated as no filter, the same as pressing the clear button.
        if (event.filter.isEmpty()) {
            viewModel.filter(null)
        } else {
            viewModel.filter(event.filter)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ReceiptPrintedEvent) {
        // Resubmitting the unchanged filter value makes the view model reload the list so a newly
        // printed receipt appears.
        viewModel.filter(viewModel.filter.value)
        EventBus.getDefault().removeStickyEvent(event)
    }

    private fun initUI() {
        binding.toolbar.title.text = getString(R.string.sptav31_ops_title)
        binding.toolbar.back.setOnClickListener {
            onBackClicked(this, it)
        }
        binding.exportToFileButton.hide()

        binding.salesItemsRecyclerView.setHasFixedSize(true)
        binding.salesItemsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.salesItemsRecyclerView.adapter = adapter

        adapter.addLoadStateListener { loadState ->
            _binding?.let {
                setContentUi(loadState.dataIsEmpty(adapter))

                // setContentUi has already run, so the empty view is updated even while the
                // refresh spinner is shown.
                if (loadState.refresh is LoadState.Loading) {
                    binding.loadingItemProgressBar.visibility = View.VISIBLE
                    return@let
                }
                binding.loadingItemProgressBar.visibility = View.GONE
                // Only one error is reported, checked in the order prepend, append, refresh; if
                // append and refresh both failed, the append message is toasted.
                val errorState =
                    when {
                        loadState.prepend is LoadState.Error -> loadState.prepend as LoadState.Error
                        loadState.append is LoadState.Error -> loadState.append as LoadState.Error
                        loadState.refresh is LoadState.Error -> loadState.refresh as LoadState.Error
                        else -> null
                    }
                errorState?.let { errorResult ->
                    showToast(errorResult.error.message ?: getString(R.string.some_thing_went_wrong))
                }
            }
        }

        binding.filterSalesFAB.setOnClickListener {
            onFilterFabClicked(this, it)
        }
        binding.filterGroup.setOnClickListener {
            onFilterGroupClicked(this, it)
        }
        binding.clearFilterImageView.setOnClickListener {
            onClearFilterClicked(this, it)
        }
        binding.exportToFileButton.setOnClickListener {
            onExportButtonClicked(this, it)
        }
    }

    /**
     * Click handlers receive the fragment explicitly; their View parameter is not used.
     */
    companion object {
        private fun onBackClicked(
            historySalesFragment: HistorySalesFragment,
            it: View
        ) {
            historySalesFragment.findNavController().popBackStack()
        }

        private fun onFilterGroupClicked(
            historySalesFragment: HistorySalesFragment,
            it: View
        ) {
            val findNavController = historySalesFragment.findNavController()
            // Navigation with an action that the current destination does not define throws, so a
            // second tap while the dialog is already open is ignored.
            if (findNavController.currentDestination?.id == R.id.historySalesFragment) {
                // The current filter is passed so the dialog opens with it.
                findNavController.navigate(
                    HistorySalesFragmentDirections.actionHistorySalesFragmentToFilterDialog(
                        FilterDataType.RECEIPT,
                        historySalesFragment.viewModel.filter.value
                    )
                )
            }
        }

        private fun onFilterFabClicked(
            historySalesFragment: HistorySalesFragment,
            it: View
        ) {
            val findNavController = historySalesFragment.findNavController()
            // Same guard and arguments as onFilterGroupClicked, so the FAB and the filter chip
            // open the same dialog.
            if (findNavController.currentDestination?.id == R.id.historySalesFragment) {
                findNavController.navigate(
                    HistorySalesFragmentDirections.actionHistorySalesFragmentToFilterDialog(
                        FilterDataType.RECEIPT,
                        historySalesFragment.viewModel.filter.value
                    )
                )
            }
        }

        private fun onClearFilterClicked(
            historySalesFragment: HistorySalesFragment,
            it: View
        ) {
            // Setting null hides filterGroup through the filter observer and reloads the
            // unfiltered list.
            historySalesFragment.viewModel.filter(null)
        }

        private fun onExportButtonClicked(
            historySalesFragment: HistorySalesFragment,
            it: View
        ) {
            // The view model's exportToFile is handed over as the action to run once an export
            // option is chosen.
            historySalesFragment.viewModel.showExtensionsFullDialog(
                historySalesFragment.requireActivity(),
                historySalesFragment.viewModel::exportToFile,
                true
            )
        }
    }

    private fun observeViewModel() {
        viewModel.listOfItem.observe(viewLifecycleOwner) {
            // Each emitted flow is collected in the fragment's lifecycleScope; collectLatest
            // cancels a pending submitData when newer paging data arrives on that flow.
            lifecycleScope.launch {
                it.collectLatest { pagingData ->
                    adapter.submitData(pagingData)
                }
            }
        }

        // A non-null filter shows the chip with its description, and null hides it.
        viewModel.filter.observe(viewLifecycleOwner) { it ->
            it?.let { filter ->
                binding.filterGroup.visibility = View.VISIBLE
                binding.filterValue.text = filter.getDescription(getPOSFiscalApp())
            } ?: run {
                binding.filterGroup.visibility = View.GONE
            }
        }
        // The file path, active filter and report type are passed to the share dialog, guarded
        // like the other navigations.
        viewModel.exportFile.observe(viewLifecycleOwner, EventObserver { event ->
            val f = findNavController()
            if (f.currentDestination?.id == R.id.historySalesFragment) {
                f.navigate(
                    HistorySalesFragmentDirections.actionNavigationToShareReportFileDialogFragment(
                        event.file.absolutePath,
                        viewModel.filter.value,
                        event.reportType
                    )
                )
            }
        })

        viewModel.saveFile.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(getString(R.string.file_saved_successfully_to_download))
        })

        // While a file is being produced, the progress bar replaces the export button and the
        // filter FAB.
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.fileProgressBar.shouldBeVisibleIf(it)
            binding.exportToFileButton.shouldBeHideIf(it)
            binding.filterSalesFAB.shouldBeHideIf(it)
        }

        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(it)
        })

        // The permission request goes through the host activity.
        viewModel.askPermissions.observe(viewLifecycleOwner, EventObserver {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                71231
            )
        })
    }

    /**
     * initUI hides the export button first, so it only appears once a load reports data and no
     * export is running; data present with loading true still leaves it hidden.
     */
    private fun setContentUi(contentNotAvailable: Boolean) {
        binding.emptyList.emptyView.shouldBeVisibleIf(contentNotAvailable)
        binding.exportToFileButton.shouldBeHideIf(contentNotAvailable || viewModel.loading.value == true)

        if (contentNotAvailable) {
            binding.emptyList.noContentMessage.text = getString(R.string.receipts_not_exists)
        }
    }

    private fun showSnackBar(message: String) {
        Snackbar.make(binding.container, message, Snackbar.LENGTH_LONG)
            .show()
    }

    /**
     * An item that is not a Receipt navigates with a null id.
     */
    override fun onClick(item: Any) {
        val f = findNavController()
        if (f.currentDestination?.id == R.id.historySalesFragment) {
            f.navigate(
                HistorySalesFragmentDirections.actionHistorySalesFragmentToHistorySalesDetailsFragment(
                    (item as? Receipt)?.id
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = FragmentHistorySalesBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy, which the fragment can outlive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initUI attaches the adapter before observeViewModel starts submitting data to it.
        initUI()
        observeViewModel()
    }


}
