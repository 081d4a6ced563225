/*
 * Shows a paged list of fiscal events that can be filtered, printed and exported, and opens the
 * details of a tapped event. The view model supplies the list, the filter and one-shot results as
 * LiveData. Paging data is fed into the adapter, and the adapter's load state decides whether the
 * empty view or the content actions are shown. A new filter arrives from the filter dialog as a
 * sticky EventBus FilterEvent and is passed to the view model. The binding is valid only between
 * onCreateView and onDestroyView.
 */
package com.galmelor.posfiscal.ui.reports.history_events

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
import com.google.android.material.snackbar.Snackbar
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentHistoryEventsBinding
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.models.events.FilterEvent
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier.FilterDataType
import com.galmelor.posfiscal.ui.reports.history_events.adapter.EventsAdapter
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
import java.util.UUID

class HistoryEventsFragment: BaseFragment(), OnItemClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window throws
     * because of the non-null assertion.
     */
    private var _binding: FragmentHistoryEventsBinding? = null
    private val binding: FragmentHistoryEventsBinding  get() = _binding!!

    /**
     * Created with this fragment as its click listener, so taps on rows arrive in onClick.
     */
    val adapter = EventsAdapter(this)

    /**
     * Built on first use; scoping it to this fragment lets the same instance survive view
     * recreation while the fragment lives.
     */
    private val viewModel: HistoryEventsViewModel by lazy {
        val factory = BaseViewModelFactory {
            HistoryEventsViewModel(
                getPOSFiscalApp().dbRepository,
                getPOSFiscalApp()
            )
        }
        ViewModelProvider(this, factory)[HistoryEventsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        // The binding is inflated without attaching it, because the fragment manager adds the
        // returned root itself.
        _binding =  FragmentHistoryEventsBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and its load-state listener are set up before the observers start submitting
        // paging data.
        initUI()
        observeViewModel()
    }

    private fun initUI() {
        // Stays hidden until the load-state listener sees content and no loading is in progress.
        binding.exportToFileButton.hide()

        binding.filterEventsFAB.setOnClickListener {
            // Navigate only while this fragment is still the current destination
            if (findNavController().currentDestination?.id == R.id.history_events_fragment){
                // The current filter, which may be null, is passed so the dialog can start from
                // it.
                val action = HistoryEventsFragmentDirections.actionHistoryEventsFragmentToFilterDialog(
                    FilterDataType.EVENT,
                    viewModel.filter.value)
                findNavController().navigate(action)
            }

        }
        // Tapping the shown filter summary opens the same dialog as the button.
        binding.filterGroup.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.history_events_fragment){
                val action = HistoryEventsFragmentDirections.actionHistoryEventsFragmentToFilterDialog(
                    FilterDataType.EVENT,
                    viewModel.filter.value)
                findNavController().navigate(action)
            }
        }

        binding.clearFilterImageView.setOnClickListener {
            // A null filter clears it, and the filter observer then hides the summary group.
            viewModel.filter(null)
        }

        binding.toolbar.back.setOnClickListener { findNavController().navigateUp() }
        binding.toolbar.print.setOnClickListener { viewModel.generatePrintOut() }

        binding.eventsRecyclerView.setHasFixedSize(true)
        binding.eventsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.eventsRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.eventsRecyclerView.adapter = adapter

        // The adapter is a fragment field and outlives the view, so load-state callbacks can
        // arrive after the binding has been cleared; the null check skips them.
        adapter.addLoadStateListener { loadState ->
            if (_binding != null) {
                val isEmpty = loadState.dataIsEmpty(adapter)
                setContentUi(contentNotAvailable = isEmpty)
            }
        }

        binding.toolbar.title.text = getString(R.string.history_events_title)
        binding.exportToFileButton.setOnClickListener{
            viewModel.showExtensionsDialog(requireActivity(), viewModel::exportToFile, true)

        }
    }

    private fun observeViewModel() {

        viewModel.listOfItem.observe(viewLifecycleOwner) {
            // Each emission is a flow of PagingData; collectLatest drops work on an older page set
            // when a newer one arrives in that flow.
            lifecycleScope.launch {
                it.collectLatest { pagingData -> adapter.submitData(pagingData) }
            }
        }

        // A non-null filter shows its description in the summary group, and null hides the group.
        viewModel.filter.observe(viewLifecycleOwner){ filter ->
            filter?.let {
                binding.filterGroup.visibility = View.VISIBLE
                binding.filterValue.text = it.getDescription(getPOSFiscalApp())
            } ?: run { binding.filterGroup.visibility = View.GONE }
        }

        // The bitmap is stored on the activity before navigating, and each preview gets a fresh
        // UUID.
        viewModel.printOut.observe(
            viewLifecycleOwner,
            EventObserver { printOutBitmap ->
                if (findNavController().currentDestination?.id == R.id.history_events_fragment) {
                    (activity as FiscalActivity).setPrintOutBitmap(printOutBitmap)

                    findNavController().navigate(
                        HistoryEventsFragmentDirections.actionNavigationHistoryEventFragmentToPrintOutPreviewFragment(
                            UUID.randomUUID(), false, getString(2131952705)
                        )
                    )
                }

            }
        )

        // The share dialog receives the file path, the active filter and the report type.
        viewModel.exportFile.observe(viewLifecycleOwner, EventObserver { exportFile ->
            if (findNavController().currentDestination?.id == R.id.history_events_fragment) {
                findNavController().navigate(
                    HistoryEventsFragmentDirections.actionHistoryEventsFragmentToShareReportFileDialogFragment(
                        exportFile.file.absolutePath,
                        viewModel.filter.value,
                        exportFile.reportType
                    )
                )
            }
        })
        viewModel.saveFile.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(getString(R.string.export_file_success_message))
        })

        // While loading, the progress bar is shown and the export and filter buttons are hidden.
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.fileProgressBar.shouldBeVisibleIf(it)
            binding.exportToFileButton.shouldBeHideIf(it)
            binding.filterEventsFAB.shouldBeHideIf(it)

        }

        viewModel.error.observe(viewLifecycleOwner, EventObserver{
            showSnackBar(it)
        })

        viewModel.askPermissions.observe(viewLifecycleOwner, EventObserver {
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) , 71231 )
        })

    }

    /**
     * With no content, the print button is hidden and the empty view is shown with its message.
     * The export button is also hidden while loading, and a null loading value counts as false.
     * For example, with content present and loading true, export stays hidden.
     */
    private fun setContentUi(contentNotAvailable:Boolean) {
        binding.toolbar.print.shouldBeHideIf(contentNotAvailable)
        binding.emptyList.emptyView.shouldBeVisibleIf(contentNotAvailable)
        binding.exportToFileButton.shouldBeHideIf(contentNotAvailable || viewModel.loading.value ?: false)
        if (contentNotAvailable) binding.emptyList.noContentMessage.text = getString(R.string.no_content)

    }

    private fun showSnackBar(message: String) {
        Snackbar.make(binding.container, message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Being sticky, a FilterEvent posted while this fragment was not receiving is still delivered.
     * Removing it afterwards stops it from being applied again, and an empty filter is treated as
     * clearing the filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: FilterEvent) {
        if (event.filter.isEmpty()) viewModel.filter(null)
        else viewModel.filter(event.filter)

        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * The item is cast to FiscalEvent and only its id is passed to the details screen.
     */
    override fun onClick(item: Any) {
        if (findNavController().currentDestination?.id == R.id.history_events_fragment) {
            val action = HistoryEventsFragmentDirections.actionHistoryEventsFragmentToHistoryEventsDetailsFragment((item as FiscalEvent).id)
            findNavController().navigate(action)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }


}
