/*
 * Shows a paged list of fiscal daily reports with filtering, export and navigation to a single
 * report's details. The view model's listOfItem emits paging flows that are collected into
 * FiscalReportsAdapter, and the adapter's load state then toggles the empty view and the export
 * button. A filter arrives as a sticky FilterEvent from the filter dialog, goes into
 * viewModel.filter, and that LiveData shows or hides the filter group. Click handlers live in the
 * companion object and receive the fragment explicitly. Each navigation first checks that the
 * current destination is still this fragment.
 */
package com.galmelor.posfiscal.ui.reports.history_fiscal_reports

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentHistoryFiscalReportsBinding
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.models.events.FilterEvent
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier.FilterDataType
import com.galmelor.posfiscal.ui.reports.history_fiscal_reports.adapter.FiscalReportsAdapter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.shouldBeHideIf
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.dataIsEmpty
import com.galmelor.posfiscal.utils.listeners.OnItemClickListener
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import snackbar.makeSnack

/**
 * Implements OnItemClickListener so the adapter can report row taps back through onClick.
 */
class HistoryFiscalReportsFragment : BaseFragment(), OnItemClickListener {

    private var _binding: FragmentHistoryFiscalReportsBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Created on first access and scoped to this fragment, so the same instance survives
     * configuration changes; the factory lambda runs only when the provider has no existing
     * instance.
     */
    private val viewModel: HistoryFiscalReportsViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            HistoryFiscalReportsViewModel(getPOSFiscalApp())
        })[HistoryFiscalReportsViewModel::class.java]
    }

    /**
     * Lives as long as the fragment instance, not the view, so its listeners can fire after the
     * view is gone.
     */
    val adapter = FiscalReportsAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHistoryFiscalReportsBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUi()
        observeViewModel()
    }

    private fun initUi() {
        binding.toolbar.title.text = getString(R.string.daily_reports)
        binding.toolbar.back.setOnClickListener { onBackClicked(this, it) }

        // Starts hidden and becomes visible only through setContentUi once a load reports data and
        // no export is running.
        binding.exportToFileButton.hide()

        binding.fiscalReportsRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@HistoryFiscalReportsFragment.context)
            addItemDecoration(
                DividerItemDecoration(this@HistoryFiscalReportsFragment.context, DividerItemDecoration.VERTICAL)
            )
            adapter = this@HistoryFiscalReportsFragment.adapter
        }

        binding.filterFiscalReportsFAB.setOnClickListener { onFilterFabClicked(this, it) }
        binding.filterGroup.setOnClickListener { onFilterGroupClicked(this, it) }
        binding.clearFilterImageView.setOnClickListener { onClearFilterClicked(this, it) }

        // The _binding check is needed because the adapter outlives the view, so a late load-state
        // callback could otherwise touch a destroyed binding.
        adapter.addLoadStateListener { loadState ->
            if (_binding != null) setContentUi(loadState.dataIsEmpty(adapter))
        }

        binding.exportToFileButton.setOnClickListener { onExportToFileClicked(this, it) }
    }

    private fun observeViewModel() {
        viewModel.listOfItem.observe(viewLifecycleOwner) {
            // Each emitted flow starts a new collection; collectLatest cancels an in-progress
            // submitData when newer paging data arrives.
            lifecycleScope.launch {
                it.collectLatest { pagingData ->
                    adapter.submitData(pagingData)
                }
            }
        }

        // A null filter hides the whole filter group; a non-null one shows it with its description
        // text.
        viewModel.filter.observe(viewLifecycleOwner) { filter ->
            filter?.let {
                binding.filterGroup.visibility = View.VISIBLE
                binding.filterValue.text = it.getDescription(getPOSFiscalApp())
            } ?: kotlin.run {
                binding.filterGroup.visibility = View.GONE
            }
        }

        // The destination check skips navigation if this fragment is no longer current, because
        // navigate with an action from another destination throws.
        viewModel.exportFile.observe(viewLifecycleOwner, EventObserver { exportFile ->
            findNavController().run {
                currentDestination?.also {
                    if (it.id == R.id.historyFiscalReportsFragment) {
                        navigate(
                            HistoryFiscalReportsFragmentDirections
                                .actionHistoryFiscalReportsFragmentToShareReportFileDialogFragment(
                                    exportFile.file.absolutePath,
                                    viewModel.filter.value,
                                    exportFile.reportType
                                )
                        )
                    }
                }
            }
        })

        viewModel.saveFile.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(getString(R.string.file_saved))
        })

        // While loading, the progress bar is shown and both the export button and the filter FAB
        // are hidden, so neither can be pressed again mid-operation.
        viewModel.loading.observe(viewLifecycleOwner, { loading ->
            binding.fileProgressBar.shouldBeVisibleIf(loading!!)
            binding.exportToFileButton.shouldBeHideIf(loading)
            binding.filterFiscalReportsFAB.shouldBeHideIf(loading)
        })

        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(it)
        })

        // The request goes through the host activity, so the result is delivered to the activity's
        // permission callback rather than to this fragment.
        viewModel.askPermissions.observe(viewLifecycleOwner, EventObserver {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                71231
            )
        })
    }

    /**
     * contentNotAvailable is true when the list is empty. For example, with data present (false)
     * and loading true, the export button still stays hidden; it shows only when both are false.
     */
    private fun setContentUi(contentNotAvailable: Boolean) {
        binding.emptyList.emptyView.shouldBeVisibleIf(contentNotAvailable)
        binding.exportToFileButton.shouldBeHideIf(contentNotAvailable || viewModel.loading.value == true)

        // The message is set only for the empty case, and the text view is hidden otherwise.
        if (contentNotAvailable) binding.emptyList.noContentMessage.text = getString(R.string.no_reports_today)
    }

    private fun showSnackBar(message: String) {
        binding.container.makeSnack(message).show()
    }

    /**
     * Sticky delivery on the main thread means a filter posted while this fragment was not
     * subscribed, such as while the dialog was open, is still delivered when it subscribes. An
     * empty filter is treated as clearing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: FilterEvent) {
        if (event.filter.isEmpty()) viewModel.filter(null)
        else viewModel.filter(event.filter)

        // Removing the sticky event stops the same filter from being applied again on the next
        // subscription.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Assumes every item passed in is a FiscalDailyReport and passes its id as the navigation
     * argument.
     */
    override fun onClick(item: Any) {
        findNavController().run {
            currentDestination?.also {
                if (it.id == R.id.historyFiscalReportsFragment) {
                    navigate(
                        HistoryFiscalReportsFragmentDirections
                            .actionHistoryFiscalReportsFragmentToFiscalDailyReportFragment((item as FiscalDailyReport).id)
                    )
                }
            }
        }
    }

    /**
     * Handlers take the fragment as a parameter instead of capturing it, so each call works on the
     * instance passed in.
     */
    companion object {
        private fun onBackClicked(fragment: HistoryFiscalReportsFragment, clickedView: View) {
            fragment.findNavController().popBackStack()
        }

        /**
         * Passes the current filter so the dialog can open with it already applied.
         */
        private fun onFilterFabClicked(fragment: HistoryFiscalReportsFragment, clickedView: View) {
            fragment.findNavController().run {
                currentDestination?.also {
                    if (it.id == R.id.historyFiscalReportsFragment) {
                        navigate(
                            HistoryFiscalReportsFragmentDirections
                                .actionHistoryFiscalReportsFragmentToFilterDialog(
                                    FilterDataType.DAILY_REPORT,
                                    fragment.viewModel.filter.value
                                )
                        )
                    }
                }
            }
        }

        /**
         * Opens the same filter dialog as the FAB, with the same arguments.
         */
        private fun onFilterGroupClicked(fragment: HistoryFiscalReportsFragment, clickedView: View) {
            fragment.findNavController().run {
                currentDestination?.also {
                    if (it.id == R.id.historyFiscalReportsFragment) {
                        navigate(
                            HistoryFiscalReportsFragmentDirections
                                .actionHistoryFiscalReportsFragmentToFilterDialog(
                                    FilterDataType.DAILY_REPORT,
                                    fragment.viewModel.filter.value
                                )
                        )
                    }
                }
            }
        }

        /**
         * Setting null clears the filter, and the filter observer then hides the filter group.
         */
        private fun onClearFilterClicked(fragment: HistoryFiscalReportsFragment, clickedView: View) {
            fragment.viewModel.filter(null)
        }

        /**
         * showExtensionsFullDialog is a view model member reached through run; exportToFile is
         * handed over as the callback that performs the export.
         */
        private fun onExportToFileClicked(fragment: HistoryFiscalReportsFragment, clickedView: View) {
            fragment.viewModel.run {
                showExtensionsFullDialog(fragment.requireActivity(), fragment.viewModel::exportToFile, false)
            }
        }
    }
}
