/*
 * Shows the progress of the app's verification and, when it fails, an error screen whose buttons
 * depend on the reported ErrorCode. It reacts to LiveData from FiscalVerificationViewModel. On
 * success it reads the fiscal config, starts CRKService as a foreground service when the config is
 * fiscal or read-only, then moves to login or client type depending on registration. A sticky
 * ReadOnlySuccess event makes PeriodicReportViewModel build today's TOTAL report. Its bitmaps go
 * to FiscalActivity and the printing dialog, and afterwards a false completion event puts the
 * screen into its warning state. The companion's static handlers move back from the error layout
 * to the progress view and rerun verification, with or without a database fix first.
 */
package com.galmelor.posfiscal.ui.fiscalization.fiscal_verification

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentFiscalVerificationBinding
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.models.events.ReadOnlySuccess
import com.galmelor.posfiscal.models.report.PeriodicReportType
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.service.CRKService
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.reports.periodic_report.PeriodicReportViewModel
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.ErrorCode
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.extensions.shouldBeHideIf
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import java.util.UUID
import kotlinx.coroutines.launch
import com.google.android.material.snackbar.Snackbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FiscalVerificationFragment : BaseFragment() {
    private var _binding: FragmentFiscalVerificationBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, since _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment, so the factory runs only when no instance is already stored for it,
     * and the same instance is reused while the fragment lives.
     */
    private val viewModel: FiscalVerificationViewModel by lazy {
        ViewModelProvider(
            this, BaseViewModelFactory {
                FiscalVerificationViewModel(
                    getPOSFiscalApp()
                )
            }
        )[FiscalVerificationViewModel::class.java]
    }

    private val periodicViewModel: PeriodicReportViewModel by lazy {
        ViewModelProvider(
            this, BaseViewModelFactory {
                PeriodicReportViewModel(
                    getPOSFiscalApp()
                )
            }
        )[PeriodicReportViewModel::class.java]
    }

    /**
     * Only switches toward the error layout; the retry handlers in the companion are what switch
     * back to the progress view.
     */
    private fun showError() {
        binding.progressBar.root.visibility = View.GONE
        binding.errorLayout.visibility = View.VISIBLE
    }

    //show export db and fix db buttons
    private fun showExportDB(needToShowFixDB: Boolean) {
        // With the fix option, the action button gets a different listener id (3) than the one set
        // in showFixDB (1), although both show the same label.
        if (needToShowFixDB) {
            binding.layoutError.actionButton.show()
            binding.layoutError.actionButton.text = getString(R.string.fix_database)
            binding.layoutError.actionButton.setOnClickListener(FiscalVerificationClickListener(this, 3))
        } else {
            binding.layoutError.actionButton.hide()
        }

        binding.layoutError.exportButton.show()
        binding.layoutError.exportButton.setOnClickListener(FiscalVerificationClickListener(this, 0))
    }

    private fun showFixDB() {
        binding.layoutError.actionButton.show()
        binding.layoutError.actionButton.text = getString(R.string.fix_database)
        binding.layoutError.actionButton.setOnClickListener(FiscalVerificationClickListener(this, 1))
        binding.layoutError.exportButton.hide()
    }

    /**
     * Used for errors that a plain rerun may clear: shared key, time sync and missing connection.
     */
    private fun showTryAgain() {
        binding.layoutError.actionButton.show()
        binding.layoutError.exportButton.hide()
        binding.layoutError.actionButton.text = getString(R.string.try_again)
        binding.layoutError.actionButton.setOnClickListener(FiscalVerificationClickListener(this, 2))
    }

    private fun showSnackBar(message: String) {
        Snackbar.make(binding.container, message, Snackbar.LENGTH_LONG).show()
    }

    internal fun startService() {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.let { fragmentActivity ->
            val serviceIntent = Intent(fragmentActivity, CRKService::class.java)
            // On Android 8 and later a service started this way must call startForeground soon
            // after starting or the system stops it.
            ContextCompat.startForegroundService(fragmentActivity, serviceIntent)
        }
    }

    private fun observeViewModel() {
        // A false value does not navigate; it hides the file progress bar and shows the warning
        // text, which is also what the print flow below triggers.
        viewModel.isCompleteWithSuccess.observe(viewLifecycleOwner, EventObserver { isComplete ->
            if (isComplete) {
                lifecycleScope.launch {
                    val config = getPOSFiscalApp().dbRepository.getFiscalConfig()
                    if (config.isFiscalOrReadOnly){
                        startService()
                    }
                    // Navigating with an action that does not start from the current destination
                    // throws, so navigation happens only while this screen is still current.
                    findNavController().takeIf {
                        it.currentDestination?.id == R.id.fiscalVerificationFragment
                    }?.run {
                        if (getPOSFiscalApp().isRegistered)
                            navigate(FiscalVerificationFragmentDirections.actionFiscalVerificationFragmentToLoginFragment())
                        else
                            navigate(FiscalVerificationFragmentDirections.actionFiscalVerificationFragmentToClientTypeFragment())
                    }
                }
            } else {
                binding.fileProgressBar.hide()
                binding.progressBarDescription.text = getString(R.string.warning)
            }
        })

        viewModel.isError.observe(viewLifecycleOwner) {
            if (it)
                showError()
        }

        viewModel.validationProcess.observe(viewLifecycleOwner) {
            // Null values are skipped, so the previous progress text stays on screen.
            it?.let {
                binding.progressBar.progressInfoTextView.setText(it)
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) {
            binding.layoutError.errorDesc.setText(it)
        }

        viewModel.deviceNo.observe(viewLifecycleOwner) { deviceNo ->
            binding.layoutError.errorDeviceNumber.text = deviceNo
        }

        viewModel.errorInfo.observe(viewLifecycleOwner) { error ->
            binding.layoutError.errorInfo.text = error
        }

        // Picks the error buttons for the code, then always shows the code itself. Broken daily
        // report or receipts show export, plus fix only when the setting allows it. The
        // certificate and homologation fix codes show fix without export. Any code not listed
        // hides both buttons.
        viewModel.errorCode.observe(viewLifecycleOwner) {
            when (it) {
                ErrorCode.SHARED_KEY -> {
                    showTryAgain()
                }
                ErrorCode.BROKEN_FISCAL_DAILY_REPORT -> {
                    // The setting is read inside a coroutine, so the buttons change only after
                    // that read finishes.
                    viewModel.viewModelScope.launch {
                        showExportDB(AppSettings.isDatabaseFixEnabled(getPOSFiscalApp().dbRepository))
                    }
                }
                ErrorCode.BROKEN_RECEIPT, ErrorCode.BROKEN_CANCELED_RECEIPT -> {
                    // Broken receipts also clear the description and show the file progress bar
                    // before the buttons are chosen.
                    binding.progressBarDescription.text = ""
                    binding.fileProgressBar.show()
                    viewModel.viewModelScope.launch {
                        showExportDB(AppSettings.isDatabaseFixEnabled(getPOSFiscalApp().dbRepository))
                    }
                }
                ErrorCode.CERT_PAYER_ID_FIX,
                ErrorCode.HOMOLOGATION_ERROR_FIX,
                ErrorCode.CERT_SUBJECT_FIX -> {
                    showFixDB()
                }
                ErrorCode.SYNC_TIME -> {
                    showTryAgain()
                }
                ErrorCode.NO_INTERNET_CONNECTION -> {
                    showTryAgain()
                }
                else -> {
                    binding.layoutError.exportButton.hide()
                    binding.layoutError.actionButton.hide()
                }
            }
            binding.layoutError.errorCode.setText(it.code)
        }

        viewModel.exportFile.observe(viewLifecycleOwner, EventObserver {
            if (findNavController().currentDestination?.id == R.id.fiscalVerificationFragment) {
                // Passes the exported file's path, the current filter (null when none is set) and
                // the report type to the share dialog.
                findNavController().navigate(
                    FiscalVerificationFragmentDirections.actionFiscalVerificationFragmentToShareReportFileDialogFragment(
                        it.file.absolutePath, viewModel.filter.value as Filter?, it.reportType
                    )
                )
            }
        })

        viewModel.saveFile.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(getString(R.string.successfully_exported_to_download_folder))
        })

        viewModel.loading.observe(viewLifecycleOwner, {
            // While loading is true, the file progress bar is shown and the export button is
            // hidden, and the reverse once it ends.
            binding.fileProgressBar shouldBeVisibleIf it
            binding.layoutError.exportButton shouldBeHideIf it
        })

        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(it)
        })

        viewModel.askPermissions.observe(viewLifecycleOwner, EventObserver {
            // Requested through the activity, so the result goes to the activity's permission
            // callback, not to this fragment.
            ActivityCompat.requestPermissions(
                requireActivity(), arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                71231
            )
        })

        periodicViewModel.printOutBitmap.observe(
            viewLifecycleOwner,
            EventObserver { printOutBitmap: List<PrintingBitmap> ->
                if (findNavController().currentDestination?.id == R.id.fiscalVerificationFragment) {
                    // The printer check runs in a coroutine; if no printer is available, nothing
                    // is printed and no dialog opens.
                    periodicViewModel.viewModelScope.launch {
                        if (PrinterService.isAvailable(getPOSFiscalApp())) {
                            (activity as FiscalActivity).setPrintOutBitmap(printOutBitmap)
                            // Each print gets a fresh random session id for the printing dialog.
                            val sessionId = UUID.randomUUID()
                            findNavController().navigate(
                                FiscalVerificationFragmentDirections.actionFiscalVerificationFragmentToDialogPrinting(
                                    sessionId,
                                    false,
                                )
                            )
                        }
                    }
                }
                // Runs for every bitmap event, whether or not printing started. Because postValue
                // is used, it reaches the completion observer on a later main-thread pass.
                viewModel.isCompleteWithSuccess.postValue(Event(false))
            })
    }

    /**
     * Sticky, so an event posted before this subscriber was registered is still delivered, on the
     * main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ReadOnlySuccess) {
        // Builds a TOTAL report whose start and end are both the current date.
        periodicViewModel.createReport(
            DateUtils.currentDate,
            DateUtils.currentDate,
            PeriodicReportType.TOTAL,
            getPOSFiscalApp().dbRepository
        )
        // Removing the sticky event stops the same report from being built again when the
        // subscriber registers again.
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentFiscalVerificationBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.showTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy after the view is destroyed; the fragment itself may live on in
        // the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so each new view gets its own set and they
        // stop when that view is destroyed.
        observeViewModel()
    }

    companion object {
        @JvmStatic
        fun onExportDbToFileClick(fragment: FiscalVerificationFragment, view: View) =
            fragment.viewModel.showExtensionsDialog(fragment.requireActivity(), fragment.viewModel::exportDBToFile, false)

        @JvmStatic
        fun onFixDbClick(fragment: FiscalVerificationFragment, view: View) {
            fragment.binding.progressBar.root.visibility = View.VISIBLE
            fragment.binding.errorLayout.visibility = View.GONE
            fragment.viewModel.viewModelScope.launch {
                fragment.viewModel.fixDatabaseAndVerifyApp()
            }
        }

        @JvmStatic
        fun onTryAgainClick(fragment: FiscalVerificationFragment, view: View) {
            fragment.binding.progressBar.root.visibility = View.VISIBLE
            fragment.binding.errorLayout.visibility = View.GONE
            fragment.viewModel.viewModelScope.launch {
                fragment.viewModel.verifyApp()
            }
        }

        /**
         * Switches back to the progress view before rerunning, so the next result can show the
         * error layout again.
         */
        @JvmStatic
        fun onFixExportDbClick(fragment: FiscalVerificationFragment, view: View) = onFixDbClick(fragment, view)
    }
}
