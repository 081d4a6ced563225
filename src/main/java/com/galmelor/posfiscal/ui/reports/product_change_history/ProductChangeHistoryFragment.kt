/*
 * Shows a paged list of product change records and lets the user filter, print and export them.
 * onViewCreated first wires the click listeners in initUI, then observeViewModel subscribes to the
 * view model's LiveData. Paging data goes from listOfItem into the adapter, and the adapter's load
 * state decides whether the empty view, export button and print action show. A filter arrives as a
 * sticky FilterEvent in handleEvent and is passed to viewModel.filter, whose observer shows or
 * hides the filter group. Each navigation is guarded by a check that the current destination is
 * still this fragment.
 */
package com.galmelor.posfiscal.ui.reports.product_change_history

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
import com.galmelor.posfiscal.databinding.FragmentProductChangeHistoryBinding
import com.galmelor.posfiscal.models.events.FilterEvent
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier.FilterDataType
import com.galmelor.posfiscal.ui.reports.product_change_history.adapter.ProductChangePagingDataAdapter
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

class ProductChangeHistoryFragment : BaseFragment() {

    private var _binding: FragmentProductChangeHistoryBinding? = null
    /**
     * Non-null view only between onCreateView and onDestroyView; reading it outside that window
     * throws because of the !! operator.
     */
    private val binding get() = _binding!!

    /**
     * Built lazily on first access, when the fragment is attached and getPOSFiscalApp can resolve
     * the application; the factory supplies the repository and the app to the constructor.
     */
    private val viewModel: ProductChangeViewModel by lazy {
        ViewModelProvider(
            this, BaseViewModelFactory {
                ProductChangeViewModel(
                    getPOSFiscalApp().dbRepository,
                    getPOSFiscalApp()
                )
            })[ProductChangeViewModel::class.java]
    }

    private val adapter: ProductChangePagingDataAdapter by lazy {
        // Casts the host activity, so it throws ClassCastException if the fragment is hosted by
        // any activity other than FiscalActivity.
        ProductChangePagingDataAdapter(activity as FiscalActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Released in onDestroyView so the fragment does not hold the view hierarchy after it is
        // gone.
        _binding =
            FragmentProductChangeHistoryBinding.inflate(inflater, container, false)
        (activity as FiscalActivity).hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        observeViewModel()
    }

    private fun initUI() {
        binding.toolbar.title.text = getString(R.string.product_change)
        binding.toolbar.back.setOnClickListener {
            onBackClicked(it)
        }
        // Starts hidden; setContentUi shows it only once there is data and no load is running.
        binding.exportToFileButton.hide()

        binding.productHistoryList.adapter = adapter
        adapter.addLoadStateListener {
            // The adapter is a fragment-level lazy field and can outlive the view, so load-state
            // callbacks may arrive after onDestroyView; this check stops the binding getter from
            // throwing.
            if (_binding == null)
                return@addLoadStateListener
            setContentUi(it.dataIsEmpty(adapter))
        }
        binding.exportToFileButton.setOnClickListener {
            onExportClicked(it)
        }

        binding.toolbar.print.setOnClickListener {
            onPrintClicked(it)
        }
        binding.filterProductChangeFAB.setOnClickListener {
            onFilterFabClicked(it)
        }
        binding.filterGroup.setOnClickListener {
            onFilterGroupClicked(it)
        }
        binding.clearFilterImageView.setOnClickListener {
            onClearFilterClicked(it)
        }

    }

    private fun onBackClicked(view: View) {
        findNavController().popBackStack()
    }

    private fun onExportClicked(view: View) {
        // exportToFile is passed as a callback; its outcome reaches this screen through the
        // exportFile, saveFile, loading and error observers below.
        viewModel.showExtensionsDialogWithoutFiscalObject(
            requireActivity(),
            viewModel::exportToFile,
            true
        )
    }

    private fun onPrintClicked(view: View) {
        viewModel.generatePrintOut()
    }

    private fun onFilterFabClicked(view: View) {
        // navigate throws if the current destination has no such action, for example after a quick
        // double tap has already opened the dialog; checking the destination first avoids that.
        if (findNavController().currentDestination?.id == R.id.productChangeHistoryFragment) {
            findNavController().navigate(
                ProductChangeHistoryFragmentDirections.actionProductChangeHistoryFragmentToFilterDialog(
                    FilterDataType.ITEM_CHANGE, viewModel.filter.value
                )
            )
        }
    }

    private fun onFilterGroupClicked(view: View) {
        if (findNavController().currentDestination?.id == R.id.productChangeHistoryFragment) {
            findNavController().navigate(
                ProductChangeHistoryFragmentDirections.actionProductChangeHistoryFragmentToFilterDialog(
                    FilterDataType.ITEM_CHANGE, viewModel.filter.value
                )
            )
        }
    }

    private fun onClearFilterClicked(view: View) {
        // A null filter clears filtering, and the filter observer then hides the filter group.
        viewModel.filter(null)
    }

    private fun observeViewModel() {

        viewModel.listOfItem.observe(viewLifecycleOwner) {
            with(lifecycleScope) {
                launch {
                    // collectLatest drops an unfinished submitData when a newer PagingData value
                    // is emitted, so only the latest data reaches the adapter.
                    it.collectLatest {
                        adapter.submitData(it)
                    }
                }
            }
        }

        viewModel.exportFile.observe(viewLifecycleOwner, EventObserver {
            if (findNavController().currentDestination?.id == R.id.productChangeHistoryFragment) {
                findNavController().navigate(
                    ProductChangeHistoryFragmentDirections.actionProductChangeHistoryFragmentToShareReportFileDialogFragment(
                        it.file.absolutePath,
                        viewModel.filter.value,
                        it.reportType
                    )
                )
            }
        })
        viewModel.saveFile.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(getString(R.string.report_saved))
        })
        // While loading is true, the progress bar shows and the export button is hidden;
        // setContentUi reads the same value, so the two stay consistent.
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.fileProgressBar.shouldBeVisibleIf(it)
            binding.exportToFileButton.shouldBeHideIf(it)
        }
        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(it)
        })
        viewModel.askPermissions.observe(viewLifecycleOwner, EventObserver {
            ActivityCompat.requestPermissions(
                requireActivity(), arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                71231
            )
        })
        viewModel.mibeNixPrint.observe(viewLifecycleOwner, EventObserver {
            if (findNavController().currentDestination?.id == R.id.productChangeHistoryFragment) {
                (activity as FiscalActivity).setPrintOutBitmap(it)
                this.findNavController().navigate(
                    ProductChangeHistoryFragmentDirections.actionProductChangeHistoryFragmentToPrintOutPreviewFragment(
                        UUID.randomUUID(),
                        false,
                        getString(R.string.product_change)
                    )
                )
            }
        })
        viewModel.filter.observe(viewLifecycleOwner) {
            // A non-null filter shows the group with its text description; null hides it with
            // GONE, so it takes no space.
            it?.let {
                binding.filterGroup.visibility = View.VISIBLE
                binding.filterValue.text = it.getDescription(getPOSFiscalApp())
            } ?: run {
                binding.filterGroup.visibility = View.GONE
            }
        }
    }

    private fun setContentUi(contentNotAvailable: Boolean) {
        binding.emptyList.emptyView.shouldBeVisibleIf(contentNotAvailable)
        // The button stays hidden while a load runs, even when rows exist: with content present
        // and loading true the condition is true, so the button is hidden.
        binding.exportToFileButton.shouldBeHideIf(contentNotAvailable || viewModel.loading.value == true)
        binding.toolbar.print.shouldBeHideIf(contentNotAvailable)
        if (contentNotAvailable) {
            // The message is set only when the list is empty, because the empty view is hidden
            // otherwise.
            binding.emptyList.noContentMessage.text = getString(R.string.no_data)
        }
    }

    private fun showSnackBar(message: String) {
        Snackbar.make(
            binding.container, message, Snackbar.LENGTH_SHORT
        ).show()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: FilterEvent) {
        // An empty filter is turned into null, so it behaves like pressing clear.
        if (event.filter.isEmpty()) viewModel.filter(null)
        else viewModel.filter(event.filter)
        // Removing the sticky event stops the same filter from being delivered again on a later
        // subscription.
        EventBus.getDefault().removeStickyEvent(event)
    }
}
