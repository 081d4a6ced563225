/*
 * Shows a paged history of returnable items and lets the user filter, export, share and print it.
 * onCreateView inflates the binding, then onViewCreated wires the click listeners and subscribes
 * to ReturnableViewModel, which supplies the paging data, export and print events, loading state,
 * errors and the current filter. Filters chosen in the filter dialog come back as sticky
 * FilterEvent posts, which handleEvent passes to the view model. Each navigation first checks that
 * the current destination is still this fragment, so a double tap or a late event cannot navigate
 * twice.
 */
package com.galmelor.posfiscal.ui.reports.returnable

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentReturnableItemsHistoryBinding
import com.galmelor.posfiscal.models.events.FilterEvent
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier.FilterDataType
import com.galmelor.posfiscal.ui.reports.returnable.adapter.ReturnablePagingDataAdapter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.dataIsEmpty
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.shouldBeHideIf
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID

class ReturnableHistoryFragment : BaseFragment() {

    private var _binding: FragmentReturnableItemsHistoryBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so callbacks that can outlive the view check
     * _binding first, as the load-state listener does.
     */
    private val binding get() = _binding!!

    /**
     * Built on first use and kept for the fragment's whole life, not just the view's. The cast
     * fails if the host activity is not a FiscalActivity.
     */
    internal val adapter: ReturnablePagingDataAdapter by lazy {
        ReturnablePagingDataAdapter((activity as FiscalActivity))
    }

    /**
     * Scoped to this fragment, so the factory lambda runs only when no instance exists yet, and
     * the view model survives view recreation and configuration changes.
     */
    private val viewModel: ReturnableViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            ReturnableViewModel(getPOSFiscalApp().dbRepository, getPOSFiscalApp())
        })[ReturnableViewModel::class.java]
    }

    private fun initUI() {
        binding.toolbar.title.text = getString(R.string.returnable_history)
        binding.toolbar.back.setOnClickListener {
            findNavController().navigateUp()
        }

        // Shown again by setContentUi once the list has content
        binding.exportToFileButton.hide()
        binding.returnableItemList.adapter = adapter

        adapter.addLoadStateListener {
            // Paging can report load states after the view is gone, so the null check keeps
            // setContentUi from touching a destroyed binding.
            if (_binding != null) setContentUi(it.dataIsEmpty(adapter))
        }

        binding.exportToFileButton.setOnClickListener {
            // exportToFile is passed as the callback that runs once the user has picked a file
            // extension in the dialog.
            viewModel.showExtensionsDialogWithoutFiscalObject(
                requireActivity(), viewModel::exportToFile, true
            )
        }
        binding.toolbar.print.setOnClickListener {
            viewModel.generatePrintOut()
        }

        binding.filterReturnableItemFAB.setOnClickListener {

            // Returns early when a dialog is already on top, so a quick second tap cannot push a
            // second filter dialog.
            if (findNavController().currentDestination?.id != R.id.returnableItemsHistoryFragment) return@setOnClickListener

            findNavController().navigate(
                ReturnableHistoryFragmentDirections.actionReturnableItemsHistoryFragmentToFilterDialog(
                    FilterDataType.REFUNDABLE,
                    viewModel.filter.value
                )
            )
        }
        binding.filterGroup.setOnClickListener {

            // Tapping the filter summary reopens the same dialog, prefilled with the current
            // filter.
            if (findNavController().currentDestination?.id != R.id.returnableItemsHistoryFragment) return@setOnClickListener

            findNavController().navigate(
                ReturnableHistoryFragmentDirections.actionReturnableItemsHistoryFragmentToFilterDialog(
                    FilterDataType.REFUNDABLE,
                    viewModel.filter.value
                )
            )
        }

        binding.clearFilterImageView.setOnClickListener {
            // Passing null clears the filter, and the filter observer below then hides the filter
            // group.
            viewModel.filter(null)
        }
    }

    private fun observeViewModel() {
        viewModel.listOfItem.observe(viewLifecycleOwner) {
            lifecycleScope.launch {
                // collectLatest drops the handling of an older PagingData once a newer one is
                // emitted.
                it.collectLatest { data -> adapter.submitData(data) }
            }
        }
        viewModel.exportFile.observe(viewLifecycleOwner, EventObserver {

            if (findNavController().currentDestination?.id != R.id.returnableItemsHistoryFragment) return@EventObserver

            // The share dialog gets the exported file's absolute path, the current filter and the
            // report type.
            findNavController().navigate(
                ReturnableHistoryFragmentDirections.actionReturnableItemsHistoryFragmentToShareReportFileDialogFragment(
                    it.file.absolutePath,
                    viewModel.filter.value,
                    it.reportType
                )
            )
        })
        viewModel.saveFile.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(getString(R.string.file_saved))
        })
        viewModel.loading.observe(viewLifecycleOwner) {
            // While loading, the progress bar shows and the export button hides. setContentUi
            // checks the same flag, so a load-state update cannot bring the button back in the
            // middle of an export.
            binding.fileProgressBar.shouldBeVisibleIf(it)
            binding.exportToFileButton.shouldBeHideIf(it)
        }

        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(it)
        })

        viewModel.askPermissions.observe(viewLifecycleOwner, EventObserver {
            // Request code 71231 identifies this storage-permission request in the permission
            // result.
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                71231
            )
        })

        viewModel.mibeNixPrint.observe(viewLifecycleOwner, EventObserver {
            if (findNavController().currentDestination?.id != R.id.returnableItemsHistoryFragment) return@EventObserver
            (activity as FiscalActivity).setPrintOutBitmap(it)
            findNavController().navigate(
                ReturnableHistoryFragmentDirections.actionReturnableItemsHistoryFragmentToPrintOutPreviewFragment(
                    UUID.randomUUID(),
                    false,
                    getString(R.string.returnable_history)
                )
            )
        })

        viewModel.filter.observe(viewLifecycleOwner) { filter ->
            if (filter != null) {
                binding.filterGroup.visibility = View.VISIBLE
                binding.filterValue.text = filter.getDescription(getPOSFiscalApp())
            } else {
                binding.filterGroup.visibility = View.GONE
            }
        }
    }

    private fun setContentUi(contentNotAvailable: Boolean) {
        binding.emptyList.emptyView.shouldBeVisibleIf(contentNotAvailable)
        // Example: with rows present but loading true, the empty view is hidden and print is
        // shown, but export stays hidden. With no rows, both export and print are hidden.
        binding.exportToFileButton.shouldBeHideIf(contentNotAvailable || viewModel.loading.value == true)
        binding.toolbar.print.shouldBeHideIf(contentNotAvailable)

        if (contentNotAvailable) {
            binding.emptyList.noContentMessage.text = getString(R.string.refundable_not_found)
        }
    }

    private fun showSnackBar(message: String) {
        Snackbar.make(binding.container, message, Snackbar.LENGTH_SHORT).show()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: FilterEvent) {
        // An empty filter is treated the same as no filter, so the filter group is hidden rather
        // than shown empty.
        if (event.filter.isEmpty()) viewModel.filter(null)
        else viewModel.filter(event.filter)
        // Removing the sticky event stops the same filter from being delivered again the next time
        // a subscriber registers.
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentReturnableItemsHistoryBinding.inflate(inflater, container, false)
        (activity as FiscalActivity).hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI must run first so the adapter is attached before observeViewModel starts
        // submitting paging data to it.
        initUI()
        observeViewModel()
    }
}
