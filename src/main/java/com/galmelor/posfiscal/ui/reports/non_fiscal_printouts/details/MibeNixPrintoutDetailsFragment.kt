/*
 * Shows one stored non-fiscal printout: its title, number, date, text lines, sign and hash. It
 * also lets the user print the printout or check its hash. The view model is built from the app's
 * database repository and the printoutId navigation argument. The fragment inflates its views in
 * onCreateView, wires the static clicks in initUI, then fills the views from the view model's
 * LiveData in observeViewModel. Printing returns a bitmap event that opens the preview screen, and
 * verifying spins an icon until a success or error icon replaces it.
 */
package com.galmelor.posfiscal.ui.reports.non_fiscal_printouts.details

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.RotateDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentMibeNixPrintoutDetailsBinding
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.animateArrow
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.toSimpleDate
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.extensions.toggleVisibility
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

/**
 * Wydruk niefiskalny - szczegóły
 */
class MibeNixPrintoutDetailsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentMibeNixPrintoutDetailsBinding? = null

    /**
     * Throws if it is read outside that window, for example from a callback that runs after the
     * view is destroyed.
     */
    private val binding get() = _binding!!

    private val args: MibeNixPrintoutDetailsFragmentArgs by navArgs()

    /**
     * A factory is needed because the view model takes constructor arguments, and args.printoutId
     * is only read when the view model is first created.
     */
    private val viewModel: MibeNixPrintoutDetailsViewModel by viewModels {
        BaseViewModelFactory { MibeNixPrintoutDetailsViewModel(
            getPOSFiscalApp().dbRepository, args.printoutId, getPOSFiscalApp()) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            FragmentMibeNixPrintoutDetailsBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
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
        binding.toolbar.back.setOnClickListener {
            findNavController().popBackStack()
        }

        // Captured by the click lambda and reset to 0 each time initUI runs. It alternates between
        // 0 and 180, so the first click turns the arrow to 180 and toggles the content, and the
        // second click turns it back.
        var documentSignArrowRotation = 0
        binding.documentSignHeader.setOnClickListener {
            documentSignArrowRotation = if (documentSignArrowRotation == 0) {
                180
            } else 0
            binding.documentSignArrow.animateArrow(documentSignArrowRotation.toFloat())
            binding.documentSignContent.toggleVisibility()
        }
        binding.toolbar.title.text = getString(R.string.wydruk)
        binding.toolbar.details.setOnClickListener {
            viewModel.showPopup(binding.toolbar.details)
        }


    }

    private fun observeViewModel() {
        // Null emissions are ignored. The print and verify listeners are re-bound on every
        // emission, so they always act on the latest printout.
        viewModel.printout.observe(viewLifecycleOwner) { printout ->
            printout?.let {
                binding.printoutTitleTextView.text = String.format(getString(R.string.printout_title),
                    printout.createdAt.toSimpleDate(), printout.jpkNo.toString())
                binding.printOutNumberValueTextView.text = printout.documentNo.toString()
                binding.printoutDateTextView.text = printout.createdAt.toSimpleDateAndHour()
                // Each item becomes one line, with the label and value separated by a space, or
                // the label alone when textValue is null. For example, label "Suma" with value
                // "10,00" gives "Suma 10,00\n".
                val builder = StringBuilder()
                printout.items.forEach {
                    it.textValue?.let { text ->
                        builder.append("${it.textLabel} ${text}\n")
                    } ?: run {
                        builder.append("${it.textLabel}\n")
                    }
                }
                binding.printOutTextView.text = builder.toString()
                binding.toolbar.print.setOnClickListener {
                    viewModel.generatePrintOut(printout)
                }
                binding.reportSignTextView.text = getString(R.string.sign) + ": " + printout.sign
                binding.sha.text = getString(R.string.hash) + ": " + printout.hash
                binding.verify.setOnClickListener {
                    verify(printout)
                }
            }
        }

        // Navigation happens only while this details screen is the current destination, so a
        // bitmap delivered after leaving it does nothing.
        viewModel.printOutBitmap.observe(viewLifecycleOwner, EventObserver {
            if (findNavController().currentDestination?.id == R.id.navigationPrintOutDetailsFragment) {
                viewModel.printout.value?.let { printout ->
                    (activity as FiscalActivity).setPrintOutBitmap(it)
                    // Passes the printout id, false and the printout-number label to the preview
                    // screen, which reads the bitmap stored on the activity.
                    findNavController().navigate(
                        MibeNixPrintoutDetailsFragmentDirections.actionNavigationPrintOutDetailsFragmentToPrintOutPreviewFragment(
                            printout.id, false, getString(R.string.printout_number_))
                    )
                }
            }
        })

    // True shows ic_success and false shows ic_error. This replaces the spinning drawable set in
    // verify, and the button is enabled again.
    viewModel.isCorrectDatabase.observe(viewLifecycleOwner) {
        binding.verify.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,null,
            ContextCompat.getDrawable(requireContext(), if (it) R.drawable.ic_success else R.drawable.ic_error), null)
        binding.verify.isEnabled = true

    }

    // The details button is visible only while isBrokeDatabase is true.
    viewModel.isBrokeDatabase.observe(viewLifecycleOwner) {
        binding.toolbar.details.shouldBeVisibleIf(it)
    }

}

    /**
     * Locks the button and shows a spinner until validateHash reports back through
     * isCorrectDatabase.
     */
    private fun verify(printout: MibeNixPrintout) {
        binding.verify.isEnabled = false
        val drawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_close_24) as RotateDrawable
        // Sweeps the RotateDrawable's full 0 to 10000 level range once per second and repeats
        // without end, giving a continuous spin.
        val objectAnimator = ObjectAnimator.ofInt(drawable, "level", 0, 10000)
        objectAnimator.duration = 1000
        objectAnimator.repeatCount = ValueAnimator.INFINITE
        objectAnimator.interpolator = LinearInterpolator()
        binding.verify.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,null,drawable,null)
        objectAnimator.start()
        viewModel.validateHash(printout)
    }

}
