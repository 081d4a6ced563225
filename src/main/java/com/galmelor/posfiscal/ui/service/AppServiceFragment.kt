/*
 * Runs a service screen that wires buttons to three view models and mirrors their LiveData into
 * the view: mock report and file generation, a database check, certification-breaking toggles, and
 * database import, export and statistics. Each view model is built lazily through
 * ViewModelProvider with a BaseViewModelFactory, scoped to the fragment rather than its view, so
 * it first exists when setUI or observeViewModel touches it. onViewCreated calls setUI, then
 * observeViewModel, and both read binding, which is set only between onCreateView and
 * onDestroyView. Export is a round trip: the view model emits externalStorageRequest, the fragment
 * opens the system folder picker, and the chosen tree URI goes back through exportDatabaseToUri.
 */
package com.galmelor.posfiscal.ui.service

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.RotateDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentAppServiceBinding
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

class AppServiceFragment : Fragment() {
    private var _binding: FragmentAppServiceBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, because
     * those are the only points where _binding is set and cleared.
     */
    val binding get() = _binding!!

    /**
     * Passing this as the owner ties the view model to the fragment, so it survives view
     * recreation, and onDestroy can still call clear on it after the view is gone.
     */
    private val appMockReportsViewModel: AppMockReportsViewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory { AppMockReportsViewModel(getPOSFiscalApp().dbRepository, getPOSFiscalApp()) }
        )[AppMockReportsViewModel::class]
    }
    private val appMockFileViewModel: AppMockFileViewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory { AppMockFileViewModel(getPOSFiscalApp()) }
        )[AppMockFileViewModel::class]
    }
    private val appServiceViewModel: AppServiceViewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory {
                AppServiceViewModel(
                    dbRepository = getPOSFiscalApp().dbRepository,
                    posFiscalApp = getPOSFiscalApp()
                )
            }
        )[AppServiceViewModel::class]
    }

    /**
     * Every observer uses viewLifecycleOwner, so updates stop once the view is destroyed and
     * binding is not read while _binding is null.
     */
    private fun observeViewModel() {
        appMockReportsViewModel.currentReportCount.observe(viewLifecycleOwner) {
            binding.reportsCountTextView.text = "$it"
        }
        appMockReportsViewModel.maxReportSize.observe(viewLifecycleOwner) {
            binding.reportsLimitTextView.text = "$it"
        }
        appMockReportsViewModel.currentDocumentsCount.observe(viewLifecycleOwner) {
            binding.checkReportsLimitTextView.text = "$it"
        }
        appMockReportsViewModel.checkDocumentIndex.observe(viewLifecycleOwner) {
            binding.checkReportsCountTextView.text = "$it"
        }
        // Builds the label from two string resources; a value of 512 renders as the
        // available_space text, a colon, then 512 and the mb text.
        appMockFileViewModel.freeSpaceMb.observe(viewLifecycleOwner) {
            binding.freeSpaceTextView.text = "${getString(R.string.available_space)}: " +
                    "$it ${getString(R.string.mb)}"
        }
        appMockReportsViewModel.message.observe(viewLifecycleOwner) {
            showSnackBar(it)
        }
        appMockFileViewModel.message.observe(viewLifecycleOwner) {
            showSnackBar(it)
        }
        appMockReportsViewModel.isLoading.observe(viewLifecycleOwner) {
            binding.horizontalProgressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        // Ends the check started by the databaseImgStatus click: the spinning drawable is replaced
        // by a check mark or a cross, and the button is re-enabled and gets its normal background
        // back.
        appMockReportsViewModel.isCorrectDatabase.observe(viewLifecycleOwner) { t ->
            binding.databaseImgStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                if (t) ContextCompat.getDrawable(requireContext(),R.drawable.ic_check_mark)
                else ContextCompat.getDrawable(requireContext(), R.drawable.ic_cross),
                null
            )
            binding.databaseImgStatus.isEnabled = true
            binding.databaseImgStatus.
            setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.theme_color_100))
        }
        // The EventObserver-wrapped observers here handle event-style outputs, unlike the plain
        // observers above.
        appServiceViewModel.saveBinaryDB.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(it)
        })
        appServiceViewModel.fileExporting.observe(viewLifecycleOwner) {
            binding.fileProgressBar.shouldBeVisibleIf(it)
        }
        // Opens the system folder picker through the launcher registered in
        // requestManagePermission; the picked folder arrives in that launcher's callback, not
        // here.
        appServiceViewModel.externalStorageRequest.observe(
            viewLifecycleOwner,
            EventObserver {
                if (it) {
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                    requestManagePermission.launch(intent)
                }
            })
        // The 2000 ms pause runs in viewModelScope and gives the snackbar time to show before the
        // task is finished and the process exits with status 0.
        appServiceViewModel.copyBinaryDB.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                showSnackBar(getString(R.string.data_copied))
                appServiceViewModel.viewModelScope.launch {
                    delay(2000)
                    requireActivity().finishAndRemoveTask()
                    exitProcess(0)
                }
            }
        })
        // Besides the message, this clears the isVerified flag on the application object.
        appServiceViewModel.brokenDataDB.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                showSnackBar(getString(R.string.broken_for_certification))
                getPOSFiscalApp().isVerified = false
            }
        })
    }

    private fun setUI() {
        binding.toolbar.back.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.toolbar.title.text = getString(R.string.toolbar_settings_service)
        binding.fillDatabaseWithReports.setOnClickListener {
            appMockReportsViewModel.fillDatabaseWithReports()
        }
        binding.fillDeviceMemoryButton.setOnClickListener {
            appMockFileViewModel.clear()
            appMockFileViewModel.fillDeviceMemory()
        }
        binding.removeDeviceMemoryButton.setOnClickListener {
            appMockFileViewModel.deleteFile()
            appMockFileViewModel.clear()
        }
        binding.generateMockProducts.setOnClickListener {
            appMockFileViewModel.generateMockProducts()
        }
        // Disabling the button keeps a second check from starting until isCorrectDatabase answers,
        // and resetting checkDocumentIndex to 0 restarts the progress counter shown in
        // checkReportsCountTextView.
        binding.databaseImgStatus.setOnClickListener {
            binding.databaseImgStatus.isEnabled = false
            appMockReportsViewModel.checkDocumentIndex.value = 0
            binding.databaseImgStatus.
            setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dark_grey))
            val rotate = ContextCompat.getDrawable(requireContext(),
                R.drawable.rotating_progress) as RotateDrawable
            // 10000 is the top of a Drawable's level range, so each one-second pass turns the
            // RotateDrawable through its full angle; the infinite repeat and linear interpolator
            // keep it spinning at a steady speed.
            val objectAnimator = ObjectAnimator.ofInt(rotate, "level", 0, 10000)
            objectAnimator.setDuration(1000)
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE)
            objectAnimator.setInterpolator(LinearInterpolator())
            binding.databaseImgStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                rotate,
                null
            )
            objectAnimator.start()
            appMockReportsViewModel.checkDatabase()
        }
        //////////////////////////////
        // broke certification
        //////////////////////////////
        appServiceViewModel.brokeDatabaseStatus.observe(viewLifecycleOwner) {
            // The label shows whether the database currently counts as certified.
            binding.brokeDatabase.text = if (it) getString(R.string.broke_database_is_certification)
            else getString(R.string.broke_database_is_not_certification)
        }
        // The four broke handlers only delegate; whatever they change happens in
        // AppServiceViewModel.
        binding.brokeDatabase.setOnClickListener {
            appServiceViewModel.brokeDatabase()
        }
        binding.brokeTaxPayerId.setOnClickListener {
            appServiceViewModel.brokeTaxPayerId()
        }
        binding.brokeAppChecksum.setOnClickListener {
            appServiceViewModel.brokeAppChecksum()
        }
        binding.brokeDeviceFiscalId.setOnClickListener {
            appServiceViewModel.brokeDeviceFiscalId()
        }
        //////////////////////////////
        // secret options
        //////////////////////////////
        binding.importDatabase.setOnClickListener {
            // These handlers also only delegate: statistics come back through dbStats, and export
            // comes back through externalStorageRequest and then the picker result.
            appServiceViewModel.importDatabase()
        }
        binding.getSchedule.setOnClickListener {
            appServiceViewModel.getSchedule()
        }
        binding.exportDatabase.setOnClickListener {
            appServiceViewModel.exportDatabase()
        }
        binding.databaseStats.setOnClickListener {
            appServiceViewModel.getDBStats()
        }
        /////////////////////////////
        // outputs
        /////////////////////////////
        appServiceViewModel.dbStats.observe(viewLifecycleOwner, EventObserver { text ->
            val dialog = AlertDialog.Builder(requireActivity())
            // Shows the statistics text in a dialog that only the OK button closes.
            dialog.setTitle(getString(R.string.db_stats))
            dialog.setMessage(text)
            dialog.setPositiveButton(getString(R.string.ok), DialogInterface.OnClickListener { di, _ ->
                di.dismiss()
            })
            // consume key events that come from a real input device
            dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, _, event ->
                event.deviceId != -1
            })
            // With cancelling off, Back and taps outside do not dismiss the dialog; together with
            // the key listener, key events with a device id other than -1 are consumed.
            dialog.setCancelable(false)
            dialog.create()
            dialog.show()
        })
        // Visibility is recomputed on every emission, using the emitted flag and the fiscal config
        // that is read inside a coroutine.
        appServiceViewModel.certificationsRequiredOptions.observe(viewLifecycleOwner) {
            appServiceViewModel.viewModelScope.launch {
                val dbRepository = getPOSFiscalApp().dbRepository
                val fiscalConfig = dbRepository.getFiscalConfig()
                // When the config is neither fiscal nor read-only, nearly every control is hidden;
                // only generateMockProducts and importDatabase, set after the branch, still follow
                // the flag.
                if(!fiscalConfig.isFiscalOrReadOnly) {
                    binding.exportDatabase.shouldBeVisibleIf(false)
                    binding.fillDatabaseWithReports.shouldBeVisibleIf(false)
                    binding.fillDatabaseWithReportsDetails.shouldBeVisibleIf(false)
                    binding.fillDeviceMemoryButton.shouldBeVisibleIf(false)
                    binding.freeSpaceTextView.shouldBeVisibleIf(false)
                    binding.removeDeviceMemoryButton.shouldBeVisibleIf(false)
                    binding.brokeDatabase.shouldBeVisibleIf(false)
                    binding.brokeAppChecksum.shouldBeVisibleIf(false)
                    binding.brokeTaxPayerId.shouldBeVisibleIf(false)
                    binding.brokeDeviceFiscalId.shouldBeVisibleIf(false)
                    binding.databaseStats.shouldBeVisibleIf(false)
                    binding.getSchedule.shouldBeVisibleIf(false)
                } else {
                    // Example: in fiscal mode with the flag false and the certification option on,
                    // fill reports, its details, stats and schedule are shown, while the memory
                    // and broke controls are hidden; exportDatabase is not touched in this branch
                    // and keeps its current visibility.
                    val enableCertificationOptions =
                        AppSettings.isEnableCertificationOption(getPOSFiscalApp().dbRepository)
                    binding.fillDatabaseWithReports.shouldBeVisibleIf(enableCertificationOptions)
                    binding.fillDatabaseWithReportsDetails.shouldBeVisibleIf(enableCertificationOptions)
                    binding.databaseStats.shouldBeVisibleIf(true)
                    binding.getSchedule.shouldBeVisibleIf(true)
                    binding.fillDeviceMemoryButton.shouldBeVisibleIf(it)
                    binding.freeSpaceTextView.shouldBeVisibleIf(it)
                    binding.removeDeviceMemoryButton.shouldBeVisibleIf(it)
                    binding.brokeDatabase.shouldBeVisibleIf(it)
                    binding.brokeAppChecksum.shouldBeVisibleIf(it)
                    binding.brokeTaxPayerId.shouldBeVisibleIf(it)
                    binding.brokeDeviceFiscalId.shouldBeVisibleIf(it)
                }
                binding.generateMockProducts.shouldBeVisibleIf(it)
                binding.importDatabase.shouldBeVisibleIf(it)
            }
        }
    }
    /**
     * Registered as a property initializer so the launcher exists before the fragment is created,
     * as registerForActivityResult requires. A cancelled pick or a result without a URI leads to
     * no export.
     */
    private val requestManagePermission =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if(it.resultCode == Activity.RESULT_OK)
                it.data?.data?.let { uri ->
                    appServiceViewModel.exportDatabaseToUri(uri)
                }
        }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentAppServiceBinding.inflate(inflater, container, false)
        (requireActivity() as FiscalActivity).hideTitle()
        return binding.root
    }
    /**
     * Clearing here, not in onDestroyView, runs once when the fragment itself is destroyed, while
     * the lazily built view models are still reachable.
     */
    override fun onDestroy() {
        appMockFileViewModel.clear()
        appMockReportsViewModel.clear()
        super.onDestroy()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUI()
        observeViewModel()
    }
    /**
     * Every caller runs inside a view-lifecycle observer, so binding.container is available when
     * it is read.
     */
    private fun showSnackBar(message: String) {
        Snackbar.make(binding.container, message, Snackbar.LENGTH_LONG).show()
    }
}
