/*
 * Builds the screen for adding a printer and keeps its form in step with AddPrinterViewModel. User
 * input flows from three spinners into the view model's mutable values, and lists published by the
 * view model flow back in as new spinner adapters. A device search hides the device controls and
 * shows a progress bar; the next deviceList emission restores them and fills the device spinner.
 * Saving calls addPrinter, and a successful result announces a PrinterEvent on the default
 * EventBus and leaves the screen. The binding is valid only between onCreateView and
 * onDestroyView, so all wiring happens in onViewCreated.
 */
package com.galmelor.posfiscal.ui.settings.printer.add_printer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentAddPrinterBinding
import com.galmelor.posfiscal.models.events.PrinterEvent
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.extensions.translatePaperWidth
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import org.greenrobot.eventbus.EventBus
import java.util.regex.Matcher
import java.util.regex.Pattern

class AddPrinterFragment : Fragment() {

    /**
     * The factory runs on first access, so args.printerID is read only after the fragment's
     * arguments are in place; the optional id, the repository and the application go to the view
     * model.
     */
    private val viewModel: AddPrinterViewModel by viewModels {
        BaseViewModelFactory {
            AddPrinterViewModel(
                getPOSFiscalApp().dbRepository,
                args.printerID,
                getPOSFiscalApp()
            )
        }
    }
    private var _binding: FragmentAddPrinterBinding? = null
    private val args: AddPrinterFragmentArgs by navArgs()
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null there.
     */
    private val binding get() = _binding!!

    private fun initDevices() {
        // Starts empty; the deviceList observer below replaces the adapter once devices arrive.
        val spinnerArrayAdapter =
            ArrayAdapter(requireContext(), R.layout.spinner_item, emptyList<String>())
        binding.devicesSpinner.apply {
            adapter = spinnerArrayAdapter
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // The position can index deviceList because the adapter is built from
                    // deviceList.map in the same order.
                    val address = viewModel.deviceList.value!![position].ip
                    val pattern: Pattern = Pattern.compile("(\\d+\\D\\d+)(\\D\\d+\\D\\d+)")
                    val matcher: Matcher = pattern.matcher(address)
                    if (matcher.matches()) {
                        viewModel.printerName.value = "net" + matcher.group(2)
                    }
                    viewModel.ipAddress.value = address
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                    // Nothing
                }
            }
        }
        // Any emission, empty or not, ends a search, so the search button comes back and the
        // progress bar goes away.
        viewModel.deviceList.observe(viewLifecycleOwner) { deviceList ->
            binding.searchButton.show()
            binding.progressBar.hide()
            if (deviceList.isEmpty()) {
                binding.devicesSpinnerLayout.hide()
                binding.devicesDescTextView.hide()
            } else {
                binding.devicesSpinnerLayout.show()
                binding.devicesDescTextView.show()
                binding.devicesSpinner.adapter = ArrayAdapter(
                    requireContext(),
                    R.layout.spinner_item,
                    deviceList.map { it.ip })
            }
        }
    }

    private fun initPaperWidth() {
        val spinnerArrayAdapter =
            ArrayAdapter(requireContext(), R.layout.spinner_item, emptyList<String>())
        binding.paperWidthSpinner.apply {
            adapter = spinnerArrayAdapter
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // The position maps straight to paperWidthsList because the adapter lists the
                    // same entries in the same order.
                    viewModel.paperWidth.value = viewModel.paperWidthsList.value!![position]
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                    // Nothing
                }
            }
        }
        viewModel.paperWidthsList.observe(viewLifecycleOwner) { paperWidthsList ->
            binding.paperWidthSpinner.adapter = ArrayAdapter(
                requireContext(),
                R.layout.spinner_item,
                paperWidthsList!!.map { translatePaperWidth(it, getPOSFiscalApp()) })
            viewModel.paperWidth.value?.let {
                binding.paperWidthSpinner.setSelection(paperWidthsList.indexOf(it))
            }
        }
    }

    private fun initProtocol() {
        val spinnerArrayAdapter =
            ArrayAdapter(requireContext(), R.layout.spinner_item, emptyList<String>())
        binding.protocolSpinner.apply {
            adapter = spinnerArrayAdapter
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // Positions line up with protocolsList because the adapter is built from it in
                    // order.
                    viewModel.protocol.value = viewModel.protocolsList.value!![position]
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                    // Nothing
                }
            }
        }
        viewModel.protocolsList.observe(viewLifecycleOwner) { protocolsList ->
            binding.protocolSpinner.adapter = ArrayAdapter(
                requireContext(),
                R.layout.spinner_item,
                protocolsList!!.map { getString(it.stringId()) })
            viewModel.protocol.value?.let {
                binding.protocolSpinner.setSelection(protocolsList.indexOf(it))
            }
        }
    }

    /**
     * The spinners must be wired first, so their listeners and observers exist before the buttons
     * can start a save or a search.
     */
    private fun initUI() {
        initProtocol()
        initPaperWidth()
        initDevices()
        binding.saveButton.setOnClickListener {
            viewModel.addPrinter()
        }
        binding.searchButton.setOnClickListener {
            // These controls stay hidden until deviceList emits again.
            binding.searchButton.hide()
            binding.progressBar.show()
            binding.devicesSpinnerLayout.hide()
            binding.devicesDescTextView.hide()
            viewModel.searchPrinter()
        }
    }

    private fun observeViewModel() {
        // On a true result the user is told, other screens hear of the new printer through
        // PrinterEvent, and the back stack is popped; a false result does nothing here.
        viewModel.isAddPrinterSuccess.observe(viewLifecycleOwner,
            EventObserver {
                if (it) {
                    showToast(getString(R.string.added_printer))
                    EventBus.getDefault().post(PrinterEvent())
                    findNavController().popBackStack()
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddPrinterBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.showTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // itself lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout's data binding reads the view model directly, and a lifecycle owner lets its
        // LiveData expressions update.
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        initUI()
        observeViewModel()
    }
}
