/*
 * Shows a finished fiscalization report: its signer and hash, a verify button with a spinning then
 * pass or fail icon, and actions to export, print, open details or go back. Clicks go through
 * listener objects to the companion functions, which act on the fragment's binding and view model.
 * The view model answers through LiveData observed in initUI, which turns results into navigation,
 * snackbars, a permission request or view changes. Every binding access must fall between
 * onCreateView and onDestroyView.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import android.Manifest
import android.animation.ObjectAnimator
import android.graphics.drawable.RotateDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentFiscalizationFormReadyBinding
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.animateArrow
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.toggleVisibility
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import com.google.android.material.snackbar.Snackbar
import com.galmelor.posfiscal.db.beans.reports.FiscalizationReport
import java.util.UUID
import kotlin.jvm.internal.Ref

class FiscalizationFormReadyFragment : Fragment() {
    /**
     * Holds the view binding only while the view exists, so the destroyed view hierarchy is not
     * kept alive.
     */
    private var _binding: FragmentFiscalizationFormReadyBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, which includes the companion
     * click handlers if they run late.
     */
    val binding get() = _binding!!

    /**
     * Scoped to this fragment, so the view model and its LiveData outlive view recreation. The
     * factory lambda builds it from the application object.
     */
    val viewModel: FiscalizationFormReadyViewModel by viewModels(factoryProducer = {
        BaseViewModelFactory {
            FiscalizationFormReadyViewModel(
                getPOSFiscalApp()
            )
        }
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here; the fragment manager adds the root view itself.
        _binding = FragmentFiscalizationFormReadyBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the view hierarchy can be collected; later reads of binding fail.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the layout's data binding expressions the view model and a lifecycle, so bound
        // LiveData updates the views.
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        initUI()
    }

    private fun initUI() {
        binding.exportToFileButton.setOnClickListener(FiscalizationFormReadyClickListener(this, 0))
        binding.toolbar.details.setOnClickListener(FiscalizationFormReadyClickListener(this, 1))

        // The event carries the exported file and report type, which go to the share dialog with
        // its absolute path and the current filter.
        viewModel.exportFile.observe(viewLifecycleOwner, EventObserver {
            findNavController().apply {
                // Navigate only while this fragment is the current destination
                if (currentDestination?.id == R.id.fiscalization_form_ready_fragment) {
                    navigate(
                        FiscalizationFormReadyFragmentDirections.actionFiscalizationFormReadyFragmentToShareReportFileDialogFragment(
                            it.file.absolutePath,
                            (viewModel.filter.value as Filter?),
                            it.reportType
                        )
                    )
                }
            }
        })
        // The saved file is not shown; the user only gets a status snackbar.
        viewModel.saveFile.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(getString(R.string.status_document_ready))
        })
        viewModel.askPermissions.observe(viewLifecycleOwner, EventObserver {
            // 71231 is the request code for the storage permission
            ActivityCompat.requestPermissions(
                requireActivity(), arrayOf<String>(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 71231
            )
        })
        // Not wrapped in EventObserver, so the latest loading state is applied again whenever the
        // view is recreated.
        viewModel.loading.observe(viewLifecycleOwner, {
            binding.fileProgressBar.shouldBeVisibleIf(it)
        })
        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(it)
        })
        viewModel.printOutBitmap.observe(viewLifecycleOwner, EventObserver {
            findNavController().apply {
                // The bitmap goes to the host activity, not the navigation arguments, which carry
                // only the title, a new random UUID each time and a false flag.
                if (currentDestination?.id == R.id.fiscalization_form_ready_fragment) {
                    (activity as FiscalActivity).setPrintOutBitmap(it)
                    val title = getString(R.string.documents)
                    navigate(
                        FiscalizationFormReadyFragmentDirections.actionFiscalizationFormReadyFragmentToPrintOutPreviewFragment(
                            title, UUID.randomUUID(), false
                        )
                    )
                }
            }
        })
        binding.title.text = getString(R.string.document_info)
        binding.toolbar.print.setOnClickListener(FiscalizationFormReadyClickListener(this, 2))
        binding.toolbar.back.setOnClickListener(FiscalizationFormReadyClickListener(this, 3))
        // The arrow's current angle lives here, shared by every tap on the header, and starts at
        // zero.
        val documentSignArrowRotation = Ref.IntRef()
        binding.documentSignHeader.setOnClickListener(FiscalizationActionListener(documentSignArrowRotation, this))
        viewModel.fiscalizationReportData.observe(viewLifecycleOwner, {
            // A null report leaves the previous texts and verify listener unchanged.
            it?.let { report ->
                binding.reportSignTextView.text =
                    getString(R.string.report_signer) + ": " + report.sign
                binding.sha.text = getString(R.string.sha256) + ": " + report.hash
                // Each new report replaces the verify listener, so verifying always checks the
                // latest report.
                binding.verify.setOnClickListener(FiscalizationActionListener(this, report))
            }
        })
        viewModel.isCorrectDatabase.observe(viewLifecycleOwner, {
            // Replaces the spinner set in onVerifyClick with the result icon: true gives the
            // verified icon, false the wrong icon.
            binding.verify.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(requireContext(), if (it) R.drawable.ic_verified else R.drawable.ic_wrong),
                null
            )
            // Re-enables the button that onVerifyClick disabled, so only one check runs at a time.
            binding.verify.isEnabled = true
        })
        viewModel.isBrokeDatabase.observe(viewLifecycleOwner, {
            binding.toolbar.details.shouldBeVisibleIf(it)
        })
    }

    private fun showSnackBar(message: String) {
        // Uses the long duration because the message may be an error text from the view model.
        Snackbar.make(binding.container, message, Snackbar.LENGTH_LONG).show()
    }

    companion object {
        /** Flips the arrow between 0 and 180 degrees on each tap. */
        @JvmStatic
        fun onDocumentSignClick(rotation: Ref.IntRef, fragment: FiscalizationFormReadyFragment, view: View) = with(fragment) {
            // Worked example: the first tap turns 0 into 180, the second turns 180 back into 0.
            rotation.element = if (rotation.element == 0) 180 else 0
            binding.documentSignArrow.animateArrow(rotation.element.toFloat())
            binding.documentSignContent.toggleVisibility()
        }

        @JvmStatic
        fun onVerifyClick(fragment: FiscalizationFormReadyFragment, report: FiscalizationReport, view: View) = with(fragment) {
            // Disabled until isCorrectDatabase reports a result, which blocks repeated taps while
            // the hash is checked.
            binding.verify.isEnabled = false
            val drawable: RotateDrawable =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_loading) as RotateDrawable
            // Animating the level from 0 to 10000 sweeps the RotateDrawable across its whole
            // rotation range once per second, repeating with no end.
            val rotate = ObjectAnimator.ofInt(drawable, "level", 0, 10000)
            rotate.setDuration(1000)
            rotate.setRepeatCount(ObjectAnimator.INFINITE)
            rotate.setInterpolator(LinearInterpolator())
            binding.verify.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                drawable,
                null
            )
            rotate.start()
            // Called after the spinner starts; the result comes back through isCorrectDatabase.
            viewModel.validateHash(report)
        }

        @JvmStatic
        fun onExportButtonClick(fragment: FiscalizationFormReadyFragment, view: View) =
            fragment.viewModel.showExtensionsDialog(fragment.requireActivity(), fragment.viewModel::exportToFile, false)

        @JvmStatic
        fun onDetailsClick(fragment: FiscalizationFormReadyFragment, view: View) =
            fragment.viewModel.showPopup(fragment.binding.toolbar.details)

        @JvmStatic
        fun onPrintClick(fragment: FiscalizationFormReadyFragment, view: View) = fragment.viewModel.generatePrintOut()

        @JvmStatic
        fun onBackClick(fragment: FiscalizationFormReadyFragment, view: View) = fragment.requireActivity().onBackPressed()
    }
}
