/*
 * Shows one stored fiscal daily report, found by the report id from the navigation arguments, and
 * lets the user print it or check its hash. The view model is created on first use with that id.
 * onViewCreated sets up the lists and click listeners, then subscribes to the view model's
 * LiveData, which fills the text fields and both adapters. A hash check spins an icon on the
 * verify button until a result arrives. A print-out bitmap is handed to the activity before
 * navigating to a preview.
 */
package com.galmelor.posfiscal.ui.reports.history_fiscal_reports.details

import android.animation.ObjectAnimator
import android.graphics.drawable.RotateDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.HistoryFiscalReportDetailsBinding
import com.galmelor.posfiscal.ui.reports.daily_report.adapter.DailyReportAdapter
import com.galmelor.posfiscal.ui.reports.daily_report.adapter.PtuAdapter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.animateArrow
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.extensions.toggleVisibility
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import java.util.ArrayList

class FiscalDailyReportFragment : Fragment() {
    private var _binding: HistoryFiscalReportDetailsBinding? = null
    /**
     * Throws if used outside the window between onCreateView and onDestroyView, because _binding
     * is null there.
     */
    private val binding get() = _binding!!
    /**
     * Lazy, so args is read only on first access, after the fragment has its arguments. The
     * factory runs only when this fragment's ViewModelProvider holds no instance yet, so later
     * accesses reuse the same view model.
     */
    private val viewModel: FiscalDailyReportViewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory { FiscalDailyReportViewModel(getPOSFiscalApp(), getPOSFiscalApp().dbRepository, args.reportId) }
        )[FiscalDailyReportViewModel::class.java]
    }
    /**
     * Both adapters belong to the fragment instance rather than the view, so a recreated view
     * reattaches the same adapters.
     */
    private val dailyReportAdapter: DailyReportAdapter = DailyReportAdapter()
    private val ptuAdapter: PtuAdapter = PtuAdapter()
    private val args: FiscalDailyReportFragmentArgs by navArgs()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = HistoryFiscalReportDetailsBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references once the view is gone, while the fragment itself can stay on the
        // back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        observeViewModel()
    }

    private fun initUI() {
        with(binding.historyFiscalReportRecyclerView) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = dailyReportAdapter
            // Turning off nested scrolling makes the list hand scrolling to its parent instead of
            // scrolling on its own.
            isNestedScrollingEnabled = false
        }
        with(binding.ptuRatesRecyclerView) {
            setHasFixedSize(true)
            // PTU rate cells are laid out three per row.
            layoutManager = GridLayoutManager(context, 3)
            adapter = ptuAdapter
            isNestedScrollingEnabled = false
        }

        // Local state captured by the click listener, flipping between 0 and 180: the first tap
        // turns the arrow to 180, the second back to 0. It restarts at 0 whenever initUI runs for
        // a new view.
        var documentSignArrowRotation = 0
        binding.documentSignHeader.setOnClickListener {
            documentSignArrowRotation = if (documentSignArrowRotation == 0) 180 else 0
            binding.documentSignArrow.animateArrow(documentSignArrowRotation.toFloat())
            binding.documentSignContent.toggleVisibility()
        }

        binding.toolbar.title.text = getString(R.string.title_daily_report_agregated_title)
        binding.toolbar.print.setOnClickListener {
            viewModel.generatePrintOut()
        }
        binding.toolbar.back.setOnClickListener { findNavController().popBackStack() }
        binding.toolbar.details.setOnClickListener { viewModel.showPopup(binding.toolbar.details) }
    }

    private fun observeViewModel() {
        viewModel.dailyReport.observe(viewLifecycleOwner) {
            // A null report is ignored, so the fields keep whatever they showed before.
            it?.let { report ->
                binding.layout.visibility = View.VISIBLE
                binding.reportNoTextView.text = getString(R.string.daily_report_fiscal_report_z_report_no_label, report.dailyReportNo.toString())
                binding.startSaleAtDateTextView.text = report.startSaleAt.toSimpleDateAndHour()
                binding.reportFinishedAtDateTextView.text = report.finishedSaleAt.toSimpleDateAndHour()
                binding.registrationCurrencyTextView.text = report.currency.name
                binding.eventsTextView.text = report.fiscalEventsCount.toString()
                binding.productChangeTextView.text = report.productChangeCount.toString()
                binding.receiptsTextView.text = report.receiptCount.toString()
                // Count and formatted total share one field: 2 canceled receipts appear as "2 / "
                // followed by the formatted total.
                binding.canceledReceiptsTextView.text = "${report.canceledReceiptCount} / ${report.canceledSaleTotal.toPriceFormat()}"
                binding.mibeNixItemsTextView.text = report.mibeNixPrintoutsCount.toString()
                binding.cashierTextView.text = report.cashierFullName
                binding.finishedAtTextView.text = report.finishedAt.toSimpleDateAndHour()
                // The O and L suffixes are added literally. Counts 3 and 1 give "3O    1L", with
                // four spaces between them.
                val txt1 = "${report.updateEventCount}O"
                val txt2 = "${report.updateManualEventCount}L"
                binding.updateTextView.text = "$txt1    $txt2"

                binding.emergencyTextView.text = report.emergencyEventCount.toString()
                val signTxt = "${getString(R.string.daily_report_hash_txt)}: ${report.sign}"
                binding.reportSignTextView.text = signTxt
                val shaTxt = "${getString(R.string.daily_report_sha_txt)}: ${report.hash}"
                binding.sha.text = shaTxt
                // Set again on each report emission, so a tap always checks the latest report.
                binding.verify.setOnClickListener {
                    // Disabled so repeated taps cannot start overlapping checks. The
                    // isCorrectDatabase observer enables it again.
                    binding.verify.isEnabled = false
                    var anim: ObjectAnimator

                    // The cast throws unless this resource is a RotateDrawable. The level range 0
                    // to 10000 covers its full rotation, so the icon turns once per second, at
                    // constant speed, without end.
                    val rotate = ContextCompat.getDrawable(requireContext(), R.drawable.ic_outline_sync_24_1) as RotateDrawable
                    anim = ObjectAnimator.ofInt(rotate, "level", 0, 10000)
                    anim.duration = 1000
                    anim.repeatCount = ObjectAnimator.INFINITE

                    anim.interpolator = LinearInterpolator()

                    binding.verify.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rotate, null)
                    anim.start()
                    // The result comes back through isCorrectDatabase, whose observer replaces
                    // this spinning icon.
                    viewModel.validateHash(report)
                }
            }
        }

        viewModel.listTaxPtu.observe(viewLifecycleOwner) {
            // Each update hands the adapter a new list copied from the emitted collection.
            dailyReportAdapter.items = ArrayList(it)
        }

        viewModel.taxCodes.observe(viewLifecycleOwner) {
            ptuAdapter.items = ArrayList(it)
        }

        // true shows the verified icon and false the unverified one, which ends the spinner
        // started by the verify button.
        viewModel.isCorrectDatabase.observe(viewLifecycleOwner) { isVerify ->
            binding.verify.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(requireContext(), if (isVerify) R.drawable.ic_verified_24 else R.drawable.ic_unverified_24), null
            )
            binding.verify.isEnabled = true
        }

        // The details button is visible only while isBrokeDatabase is true.
        viewModel.isBrokeDatabase.observe(viewLifecycleOwner) { shouldShow ->
            binding.toolbar.details.shouldBeVisibleIf(shouldShow)
        }

        viewModel.printOutBitmap.observe(
            viewLifecycleOwner,
            EventObserver {
                // Navigates only while this fragment is the current destination, since the action
                // is defined from it and navigate throws when the action is not available.
                val currentDestination = findNavController().currentDestination
                if (currentDestination != null && currentDestination.id == R.id.navigation_fiscal_daily_report_fragment) {
                    // The report id is required for the preview, so the event is dropped if no
                    // report has loaded yet.
                    val report = viewModel.dailyReport.value ?: return@EventObserver
                    (activity as FiscalActivity).setPrintOutBitmap(it)
                    val action = FiscalDailyReportFragmentDirections.actionNavigationFiscalDailyReportFragmentToPrintOutPreviewFragment(
                        report.id,
                        false,
                        getString(R.string.daily_report_daily_report_label)
                    )
                    findNavController().navigate(action)
                }
            }

        )
    }
}
