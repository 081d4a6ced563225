/*
 * Shows the device's status fields and JPK counters, runs the database check, and starts the
 * export or printout of the register data, the menu and the configuration, plus the export of the
 * database to a file or a binary copy. DeviceStatusViewModel supplies the values and operations,
 * while AppServiceViewModel performs the binary copy and can ask for a directory through
 * requestDirectory. Buttons call the companion's handlers through DeviceStatusClickListener. Every
 * observer is tied to viewLifecycleOwner, so it is dropped with the view and registered again with
 * the next one. Exports lead to the share dialog and printouts to the preview screen, and both
 * happen only while this fragment is the current destination.
 */
package com.galmelor.posfiscal.ui.settings.device_status

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentDeviceStatusBinding
import com.galmelor.posfiscal.ui.service.AppServiceViewModel
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import com.google.android.material.snackbar.Snackbar
import java.util.UUID

/**
 * Device status: device and JPK data with the database check, and the export or printout of the
 * cash register data, the menu and the configuration history. The binary database copy is made by
 * the service module's view model, which holds that export.
 */
class DeviceStatusFragment : Fragment() {

    /**
     * The binding is set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: FragmentDeviceStatusBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * The view model is created lazily through the factory and scoped to this fragment, so it
     * survives when the view is recreated.
     */
    private val viewModel: DeviceStatusViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            DeviceStatusViewModel(getPOSFiscalApp().dbRepository, getPOSFiscalApp())
        })[DeviceStatusViewModel::class.java]
    }

    /**
     * This is a second view model with its own instance, also scoped to this fragment; only its
     * export state and events are observed here.
     */
    private val appServiceViewModel: AppServiceViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            AppServiceViewModel(getPOSFiscalApp().dbRepository, getPOSFiscalApp())
        })[AppServiceViewModel::class.java]
    }

    /**
     * Registered with the fragment, before it starts. A directory picked by the user receives the
     * database copy when the data partition has no room for it.
     */
    private val requestDirectory =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // When the picker is cancelled, or returns no URI, nothing is exported.
            if (it.resultCode == Activity.RESULT_OK)
                it.data?.data?.let { uri -> appServiceViewModel.exportDatabaseToUri(uri) }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDeviceStatusBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    /**
     * clearJob runs on each view teardown, before the binding is dropped, while the view model
     * itself lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clearJob()
        _binding = null
    }

    /**
     * Each control gets a listener with its own number, from 0 to 9.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title.text = getString(R.string.device_status)
        binding.toolbar.back.setOnClickListener(DeviceStatusClickListener(this, 0))
        binding.databaseImgStatus.setOnClickListener(DeviceStatusClickListener(this, 1))
        binding.exportToFileButton.setOnClickListener(DeviceStatusClickListener(this, 2))
        binding.toolbar.print.setOnClickListener(DeviceStatusClickListener(this, 3))
        binding.exportMenuToFileButton.setOnClickListener(DeviceStatusClickListener(this, 4))
        binding.printMenuButton.setOnClickListener(DeviceStatusClickListener(this, 5))
        binding.exportConfigurationToFileButton.setOnClickListener(DeviceStatusClickListener(this, 6))
        binding.printConfigurationButton.setOnClickListener(DeviceStatusClickListener(this, 7))
        binding.exportDbToFileButton.setOnClickListener(DeviceStatusClickListener(this, 8))
        binding.exportDbToBinaryFileButton.setOnClickListener(DeviceStatusClickListener(this, 9))
        // The observers are registered before loadJPKCounters starts loading.
        observeViewModel()
        viewModel.loadJPKCounters()
    }

    /**
     * Every observer uses viewLifecycleOwner, so none outlives the view or updates a binding that
     * has already been cleared.
     */
    private fun observeViewModel() {
        with(viewModel) {
            // Each line shows as "label: value", and a null value shows as "-".
            show(tinNo, binding.tinNo, R.string.nip)
            show(deviceFiscalNo, binding.deviceFiscalNo, R.string.unique_device_number)
            show(idNumber, binding.idNumber, R.string.unique_device_number_green_code)
            show(cashRegisterNo, binding.cashRegisterNo, R.string.cash_register_no)
            show(deviceSerialNo, binding.serialNumber, R.string.serial_number)
            show(fiscalizationDate, binding.fiscalizationDate, R.string.fiscalization_date)
            show(installDate, binding.installDate, R.string.install_date)
            show(firmwareId, binding.firmwareId, R.string.firmware_id)
            show(firmwareChecksum, binding.checkSum, R.string.firmware_checksum)
            show(sharedKeyDateValid, binding.sharedKeyDateValidTextView, R.string.shared_key_date_valid)
            show(listTaxPtu, binding.ptu, R.string.current_tax_ptu)
            show(currency, binding.currency, R.string.currency)
            show(cashType, binding.cashType, R.string.cash_type)
            show(ownerShipType, binding.ownerShipType, R.string.ownership_type)
            show(model, binding.model, R.string.model_name)
            show(receiptCounter, binding.receiptCounter, R.string.receipt_counter)
            show(usageType, binding.usageType, R.string.usage_type)
            show(users, binding.usersCounter, R.string.users_count)
            show(sendFreqEventHub, binding.sendFreqData, R.string.send_frequency_event_hub)
            show(checkFreqWebApi, binding.scheduleCheckInterval, R.string.check_frequency_web_api)
            show(shipmentType, binding.shipmentType, R.string.product_delivery_type)
            show(qrCode, binding.qrCode, R.string.qr_code)

            jpkSettingData.observe(viewLifecycleOwner) {
                // A null JPK setting clears the counters text.
                binding.counters.text = it?.let {
                    getString(R.string.current_jpk_doc_no_export, it.currentJPKNo.toString(),
                        it.currentDocumentNo.toString(), it.currentReceiptNo.toString(),
                        it.currentDailyReportNo.toString())
                }
            }
            // A device that is not fiscal has no JPK data: only the device part is shown.
            mibeNix.observe(viewLifecycleOwner) { notFiscal ->
                listOf(binding.countersLayout, binding.tinNo, binding.deviceFiscalNo, binding.cashRegisterNo,
                    binding.fiscalizationDate, binding.sharedKeyDateValidTextView, binding.scheduleLayout,
                    binding.sendFreqData, binding.shipmentType, binding.qrCode, binding.databaseLayout,
                    binding.exportConfigurationToFileButton, binding.printConfigurationButton,
                    binding.exportDbToFileButton, binding.exportDbToBinaryFileButton)
                    .forEach { it.shouldBeVisibleIf(!notFiscal) }
            }
            currentDocumentsCount.observe(viewLifecycleOwner) {
                binding.checkReportsLimitTextView.text = "$it"
            }
            checkDocumentIndex.observe(viewLifecycleOwner) {
                binding.checkReportsCountTextView.text = "$it"
            }
            // The database button stays disabled while a check runs, so no second check can be
            // started from it.
            isLoading.observe(viewLifecycleOwner) {
                binding.horizontalProgressBar.shouldBeVisibleIf(it)
                binding.checkDatabaseWithReportsDetails.shouldBeVisibleIf(it)
                binding.databaseImgStatus.isEnabled = !it
            }
            // The result chooses the end icon, the status text and whether the corruption message
            // is visible.
            isCorrectDatabase.observe(viewLifecycleOwner) { correct ->
                binding.databaseImgStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(requireContext(), if (correct) R.drawable.ic_check_mark else R.drawable.ic_cross),
                    null)
                binding.databaseTextView.text = getString(if (correct) R.string.verify_db_success else R.string.error_database_is_broken)
                binding.errorDatabaseTextView.shouldBeVisibleIf(!correct)
                binding.errorDatabaseTextView.text = if (correct) "" else getString(R.string.fiscal_db_has_corruption)
            }
            // This progress bar is also driven by fileExporting below, so whichever value arrives
            // last decides its visibility.
            loading.observe(viewLifecycleOwner) {
                binding.fileProgressBar.shouldBeVisibleIf(it)
            }
            error.observe(viewLifecycleOwner, EventObserver { showSnackBar(it) })
            saveFile.observe(viewLifecycleOwner, EventObserver {
                showSnackBar(getString(R.string.file_saved_succesfully))
            })
            askPermissions.observe(viewLifecycleOwner, EventObserver {
                // The permission result goes to the activity's permission callback, not to this
                // fragment.
                ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 71231)
            })
            exportFile.observe(viewLifecycleOwner, EventObserver {
                // Navigation is guarded so that an event arriving after another screen has opened
                // does not call an action that the current destination lacks, which NavController
                // would reject with an exception.
                if (findNavController().currentDestination?.id == R.id.deviceStatusFragment) {
                    findNavController().navigate(DeviceStatusFragmentDirections
                        .actionDeviceStatusFragmentToShareReportFileDialogFragment(it.file.absolutePath, filter.value, it.reportType))
                }
            })
            mibeNixPrint.observe(viewLifecycleOwner, EventObserver {
                if (findNavController().currentDestination?.id == R.id.deviceStatusFragment) {
                    (activity as FiscalActivity).setPrintOutBitmap(it)
                    findNavController().navigate(DeviceStatusFragmentDirections
                        .actionDeviceStatusFragmentToPrintOutPreviewFragment(UUID.randomUUID(), false, getString(R.string.device_status)))
                }
            })
        }
        // This drives the same progress bar as loading for the binary database export.
        appServiceViewModel.fileExporting.observe(viewLifecycleOwner) {
            binding.fileProgressBar.shouldBeVisibleIf(it)
        }
        appServiceViewModel.saveBinaryDB.observe(viewLifecycleOwner, EventObserver { showSnackBar(it) })
        // A true value opens the system directory picker, and its result arrives in
        // requestDirectory.
        appServiceViewModel.externalStorageRequest.observe(viewLifecycleOwner, EventObserver {
            if (it) requestDirectory.launch(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE))
        })
    }

    /**
     * For example, a tinNo of 1234567890 shows as "NIP: 1234567890", using the localized label.
     */
    private fun show(data: androidx.lifecycle.LiveData<String?>, view: TextView, label: Int) {
        data.observe(viewLifecycleOwner) { view.text = "${getString(label)}: ${it ?: "-"}" }
    }

    /**
     * Messages appear as a long Snackbar on the root container.
     */
    private fun showSnackBar(message: String) {
        Snackbar.make(binding.container, message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Click handlers, reached through DeviceStatusClickListener by the id each view was given.
     */
    companion object {
        @JvmStatic
        fun onBackClick(fragment: DeviceStatusFragment, view: View) {
            fragment.findNavController().popBackStack()
        }

        @JvmStatic
        fun onDatabaseStatusClick(fragment: DeviceStatusFragment, view: View) {
            // The progress counter is reset to 0 before a new database check starts.
            fragment.viewModel.checkDocumentIndex.value = 0
            fragment.viewModel.checkDatabase()
        }

        /**
         * The extension dialog receives exportToFile as a function reference and runs it on the
         * user's choice.
         */
        @JvmStatic
        fun onExportFileClick(fragment: DeviceStatusFragment, view: View) =
            fragment.viewModel.showExtensionsDialogWithoutFiscalObject(fragment.requireActivity(), fragment.viewModel::exportToFile, false)

        @JvmStatic
        fun onPrintClick(fragment: DeviceStatusFragment, view: View) = fragment.viewModel.generatePrintOut()

        @JvmStatic
        fun onExportMenuClick(fragment: DeviceStatusFragment, view: View) =
            fragment.viewModel.showExtensionsDialogWithoutFiscalObject(fragment.requireActivity(), fragment.viewModel::exportMenuToFile, false)

        @JvmStatic
        fun onPrintMenuClick(fragment: DeviceStatusFragment, view: View) = fragment.viewModel.generateMenuPrintOut()

        @JvmStatic
        fun onExportConfigurationClick(fragment: DeviceStatusFragment, view: View) =
            fragment.viewModel.showExtensionsDialogWithoutFiscalObject(fragment.requireActivity(), fragment.viewModel::exportConfigurationToFile, false)

        @JvmStatic
        fun onPrintConfigurationClick(fragment: DeviceStatusFragment, view: View) =
            fragment.viewModel.generateConfigurationPrintOut()

        /**
         * This export goes through showExtensionsDialog, not the WithoutFiscalObject variant used
         * by the other exports.
         */
        @JvmStatic
        fun onExportDbToFileClick(fragment: DeviceStatusFragment, view: View) =
            fragment.viewModel.showExtensionsDialog(fragment.requireActivity(), fragment.viewModel::exportDBToFile, false)

        /**
         * The binary copy is done by AppServiceViewModel, which may request a directory through
         * externalStorageRequest.
         */
        @JvmStatic
        fun onExportDatabaseClick(fragment: DeviceStatusFragment, view: View) =
            fragment.appServiceViewModel.exportDatabase()
    }
}
