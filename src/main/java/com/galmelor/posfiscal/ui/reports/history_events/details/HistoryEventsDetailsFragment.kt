/*
 * Shows one fiscal event in detail and lets the user print it. The view model is built lazily from
 * the repository, the eventID navigation argument and the application, and onViewCreated starts
 * observing it before wiring the toolbar. The event LiveData fills the fields and hides the type
 * and details rows when they have nothing to show. Tapping print asks the view model to generate a
 * printout, and when its bitmap arrives the fragment hands it to FiscalActivity and navigates to
 * the preview screen with the printout id.
 */
package com.galmelor.posfiscal.ui.reports.history_events.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentHistoryEventsDetailsBinding
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEventType
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.extensions.toHour
import com.galmelor.posfiscal.utils.extensions.toSimpleDate
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

class HistoryEventsDetailsFragment: Fragment() {
    private var _binding: FragmentHistoryEventsDetailsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because reading it outside that window
     * throws.
     */
    private val binding get() = _binding!!
    private val args: HistoryEventsDetailsFragmentArgs by navArgs()

    /**
     * Created on first access in onViewCreated, when the navigation arguments are available, and
     * ViewModelProvider returns the same instance for this fragment afterwards, so the creator
     * runs only once.
     */
    private val viewModel: HistoryEventsDetailsViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory(creator = {
            HistoryEventsDetailsViewModel(getPOSFiscalApp().dbRepository, args.eventID, getPOSFiscalApp())
        }))[HistoryEventsDetailsViewModel::class]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHistoryEventsDetailsBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be collected while the fragment itself
        // stays on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()

        binding.toolbar.title.text = getString(R.string.title_events_details)
        binding.toolbar.back.apply {
            setOnClickListener {
                onBackClicked()
            }
        }

        binding.toolbar.print.setOnClickListener {
            onPrintClicked()
        }
    }

    private fun observeViewModel() {
        viewModel.fiscalEvent.observe(viewLifecycleOwner) { fiscalEvent ->
            fiscalEvent?.let {
                binding.apply {
                    eventTitleTextView.text = getString(R.string.event_title).format(it.createdAt.toSimpleDate(), it.jpkNo.toString())

                    // Only a positive type number is shown, and zero or below hides both the label
                    // and the value.
                    if (it.fiscalEventType.number > 0) {
                        eventTypeTextView.text = it.fiscalEventType.number.toString()
                    } else {
                        eventTypeDescTextView.hide()
                        eventTypeTextView.hide()
                    }
                    eventInfoTextView.text = FiscalEventType.translateFiscalEvent(it.fiscalEventType)

                    eventDateTextView.text = it.createdAt.toSimpleDate()
                    eventHourTextView.text = it.createdAt.toHour()
                    // A ReadOnlyMode event shows an empty report number instead of dailyReportNo.
                    eventReportNoTextView.text = if (it.fiscalEventType != FiscalEventType.ReadOnlyMode) it.dailyReportNo.toString() else ""

                    val eventDetails = it.details()
                    if (eventDetails.isEmpty()) {
                        eventDetailsDescTextView.hide()
                        eventDetailsTextView.hide()
                    } else
                        eventDetailsTextView.text = eventDetails
                }
            }
        }

        viewModel.printOutBitmap.observe(
            viewLifecycleOwner,
            EventObserver { printoutBitmap ->
                if (findNavController().currentDestination?.id == R.id.historyEventsDetailsFragment) {
                    // The bitmap alone is not enough because the preview also needs the printout's
                    // id, so nothing happens while printout holds null.
                    viewModel.printout.value?.let {
                        (activity as FiscalActivity).setPrintOutBitmap(printoutBitmap)
                        val title = getString(R.string.history_events)
                        findNavController().navigate(
                            HistoryEventsDetailsFragmentDirections.actionHistoryEventsDetailsFragmentToPrintOutPreviewFragment(
                                it.id,
                                markPrinted = false,
                                title
                            )
                        )
                    }
                }
            })

        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            if (findNavController().currentDestination?.id == R.id.historyEventsDetailsFragment)
                showToast(it)
        })
    }

    private fun onBackClicked() {
        findNavController().popBackStack()
    }

    private fun onPrintClicked() {
        viewModel.generatePrintOut()
    }
}
