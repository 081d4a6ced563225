/*
 * Shows a paged list of MibeNix printouts and lets the user filter it, clear the filter, export it
 * to a file, or open one printout's details. The view model's LiveData drives the screen. Paging
 * data goes into the adapter, and the filter value shows or hides the filter bar. The loading flag
 * toggles the progress bar and buttons. One-shot events show snackbars, open the share dialog or
 * ask for storage permission. Filter choices come back as a sticky FilterEvent handled on the main
 * thread, which is removed after it is applied. Each navigation first checks that this fragment is
 * the current destination, so a repeated tap cannot navigate from another screen.
 */
package com.galmelor.posfiscal.ui.reports.non_fiscal_printouts

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentMibeNixPrintoutsBinding
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.models.events.FilterEvent
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier.FilterDataType
import com.galmelor.posfiscal.ui.reports.non_fiscal_printouts.adapter.MibeNixPrintoutAdapter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.dataIsEmpty
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.shouldBeHideIf
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.listeners.OnItemClickListener
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MibeNixPrintoutsFragment : BaseFragment(), OnItemClickListener {

    private var _binding: FragmentMibeNixPrintoutsBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    val binding get() = _binding!!

    /**
     * Built on first use with the app's repository; keyed to this fragment, so the same instance
     * survives view recreation.
     */
    private val viewModel: MibeNixPrintoutsViewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory {
                MibeNixPrintoutsViewModel(
                    getPOSFiscalApp().dbRepository,
                    getPOSFiscalApp()
                )
            })[MibeNixPrintoutsViewModel::class.java]
    }
    /**
     * Created with the fragment rather than the view, so it outlives onDestroyView; row clicks
     * come back to onClick.
     */
    val adapter = MibeNixPrintoutAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMibeNixPrintoutsBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference; the load-state listener checks this null to avoid touching a
        // destroyed view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        observeViewModel()
    }

    private fun initUI() {
        binding.toolbar.title.setText(getString(R.string.document_printouts))
        binding.toolbar.back.setOnClickListener { findNavController().popBackStack() }
        // Starts hidden; setContentUi reveals it only once loaded data is non-empty and no loading
        // is in progress.
        binding.exportToFileButton.hide()
        binding.printoutsRecyclerView.setHasFixedSize(true)
        binding.printoutsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.printoutsRecyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        binding.printoutsRecyclerView.adapter = adapter
        viewModel.viewModelScope.launch {
            binding.filterPrintoutsFAB.setOnClickListener {
                // The FAB and the filter bar open the same filter dialog, pre-filled with the
                // current filter value.
                if (findNavController().currentDestination?.id == R.id.mibeNixPrintOutsFragment) {
                    findNavController().navigate(
                        MibeNixPrintoutsFragmentDirections.actionMibeNixPrintOutToFilterDialog(
                            FilterDataType.MIBENIX_PRINTOUT,
                            viewModel.filter.value as Filter?
                        )
                    )
                }
            }
            binding.filterGroup.setOnClickListener {
                if (findNavController().currentDestination?.id == R.id.mibeNixPrintOutsFragment) {
                    findNavController().navigate(
                        MibeNixPrintoutsFragmentDirections.actionMibeNixPrintOutToFilterDialog(
                            FilterDataType.MIBENIX_PRINTOUT,
                            viewModel.filter.value as Filter?
                        )
                    )
                }
            }
        }
        binding.clearFilterImageView.setOnClickListener {
            // Null removes the filter; the filter observer then hides the filter bar.
            viewModel.filter(null)
        }
        binding.exportToFileButton.setOnClickListener {
            // The dialog is given exportToFile as the action to run once the user picks a format.
            viewModel.showExtensionsDialog(
                requireActivity(),
                viewModel::exportToFile,
                true
            )
        }
    }

    private fun observeViewModel() {
        viewModel.listOfItem.observe(viewLifecycleOwner) { pagingData ->
            lifecycleScope.launch {
                // Each PagingData emitted by the flow is submitted to the adapter, which diffs it
                // and updates the list.
                pagingData.collectLatest {
                    adapter.submitData(it)
                }
            }
        }
        // A non-null filter shows the bar with its text description; null hides it entirely.
        viewModel.filter.observe(viewLifecycleOwner) { filter ->
            filter?.let {
                binding.filterGroup.visibility = View.VISIBLE
                binding.filterValue.text = it.getDescription(getPOSFiscalApp())
            } ?: run {
                binding.filterGroup.visibility = View.GONE
            }
        }

        // Registered on the adapter rather than the view lifecycle, so it can fire after
        // onDestroyView, hence the binding check.
        adapter.addLoadStateListener { loadState ->
            if (_binding != null) {
                setContentUi(loadState.dataIsEmpty(adapter))
            }
        }
        // While loading, the progress bar shows and both the export button and the filter FAB are
        // hidden.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            binding.fileProgressBar.shouldBeVisibleIf(loading)
            binding.exportToFileButton.shouldBeHideIf(loading)
            binding.filterPrintoutsFAB.shouldBeHideIf(loading)
        }
        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(it)
        })
        viewModel.saveFile.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(getString(R.string.your_file_was_saved))
        })
        viewModel.exportFile.observe(viewLifecycleOwner, EventObserver {
            // Passes the exported file's absolute path, the current filter and the report type to
            // the share dialog.
            if (findNavController().currentDestination?.id == R.id.mibeNixPrintOutsFragment) {
                findNavController().navigate(
                    MibeNixPrintoutsFragmentDirections.actionMibeNixPrintOutsToShareReportFileDialogFragment(
                        it.file.absolutePath,
                        viewModel.filter.value as Filter?,
                        it.reportType
                    )
                )
            }
        })
        viewModel.askPermissions.observe(viewLifecycleOwner, EventObserver {
            // Asks for write access with request code 71231; the result is delivered through the
            // activity's permission callback.
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                71231
            )
        })
    }

    private fun setContentUi(contentNotAvailable: Boolean) {
        binding.emptyList.emptyView.shouldBeVisibleIf(contentNotAvailable)
        // Loading is also checked here so a load-state change cannot re-show export during an
        // export, e.g. non-empty data with loading true keeps it hidden.
        binding.exportToFileButton.shouldBeHideIf(contentNotAvailable || viewModel.loading.value == true)
        // The empty-view message is only set when there is nothing to show.
        if (contentNotAvailable) {
            binding.emptyList.noContentMessage.text =
                getString(R.string.there_is_no_printouts_made_yet)
        }
    }

    private fun showSnackBar(message: String) {
        Snackbar.make(binding.container, message, Snackbar.LENGTH_LONG).show()
    }

    //************************************* fragment callBacks *************************************//

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: FilterEvent) {
        // An empty filter from the dialog is treated as clearing, like the clear icon.
        if (event.filter.isEmpty()) {
            viewModel.filter(null)
        } else {
            viewModel.filter(event.filter)
        }
        // remove event from EventBus to not use it again
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onClick(item: Any) {
        // Items from this adapter are assumed to be MibeNixPrintout; any other type fails the
        // cast.
        if (findNavController().currentDestination?.id == R.id.mibeNixPrintOutsFragment) {
            // Opens the details screen for the clicked printout, identified by its id.
            findNavController().navigate(
                MibeNixPrintoutsFragmentDirections.actionPrintOutEventToPrintOutDetailsFragment(
                    (item as MibeNixPrintout).id
                )
            )
        }
    }
}
