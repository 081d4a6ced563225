/*
 * Edits the two foreign currency slots held in the view model's foreignCurrency object, using the
 * view model's list of stored currencies. Spinner choices are written straight into that object.
 * Save copies the parsed rate fields into it and calls saveForeignCurrency, and the view model
 * answers through the saved event, which becomes a toast. The exchange dialog loads the configured
 * rate of one currency and writes it into whichever slot already holds that currency. It then
 * reassigns foreignCurrency so the observers redraw both slots. The companion's static functions
 * are the click, key and dialog handlers, and each takes the fragment explicitly.
 */
package com.galmelor.posfiscal.ui.settings.foreign_currency

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.DialogExchangeInfoBinding
import com.galmelor.posfiscal.databinding.FragmentForeignCurrencyBinding
import com.galmelor.posfiscal.db.beans.config.Currency
import androidx.fragment.app.Fragment
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import kotlinx.coroutines.launch

/**
 * Settings of the two foreign currencies a sale may be paid in, each with its rate to the base
 * currency. Editing is allowed only on a fiscal device in a normal state (isFiscal); the rates are
 * saved together and a zero rate is refused.
 */
class ForeignCurrencyFragment : Fragment() {

    /**
     * Set to null in onDestroyView so the fragment does not keep the old view tree while it stays
     * on the back stack.
     */
    private var _binding: FragmentForeignCurrencyBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Created on first use. ViewModelProvider keeps one instance per fragment store, so the
     * factory runs only when no instance exists yet, for example not after a rotation.
     */
    private val viewModel: ForeignCurrencyViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            ForeignCurrencyViewModel(getPOSFiscalApp())
        })[ForeignCurrencyViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentForeignCurrencyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title.setText(R.string.currency)
        binding.toolbar.back.setOnClickListener(ForeignCurrencyClickListener(this, 0))
        binding.exchangeInfoButton.setOnClickListener(ForeignCurrencyClickListener(this, 1))
        binding.saveButton.setOnClickListener(ForeignCurrencyClickListener(this, 2))

        // While isFiscal is false, both spinners, both rate fields and Save are disabled. The
        // exchange-info button stays enabled.
        viewModel.isFiscal.observe(viewLifecycleOwner) { editable ->
            listOf(binding.currency1Spinner, binding.currency2Spinner, binding.currency1EditRate,
                binding.currency2EditRate, binding.saveButton).forEach { it.isEnabled = editable }
        }
        // Both sources call showCurrencies because either may arrive first. The drawing waits
        // until both are loaded.
        viewModel.foreignCurrencyList.observe(viewLifecycleOwner) { showCurrencies() }
        viewModel.foreignCurrency.observe(viewLifecycleOwner) { showCurrencies() }
        // A true result shows the saved toast and a false one shows value_incorrect. The toast
        // appears only when the event hands out its content.
        viewModel.saved.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let {
                showToast(getString(if (it) R.string.saved else R.string.value_incorrect))
            }
        }
    }

    /**
     * Shows both slots once the stored currencies and the choice of currencies are loaded.
     */
    private fun showCurrencies() {
        // Returns without drawing until both LiveData values are present. The later of the two
        // observers does the drawing.
        val list = viewModel.foreignCurrencyList.value ?: return
        val current = viewModel.foreignCurrency.value ?: return
        // The lambda changes the shared foreignCurrency object in place and posts nothing. A new
        // choice is stored only when Save or the exchange dialog sends the object on.
        bindSlot(binding.currency1Spinner, list, current.currency1) { current.currency1 = it }
        bindSlot(binding.currency2Spinner, list, current.currency2) { current.currency2 = it }
        // Rates are shown through Double.toString, so a stored 4.0 appears as "4.0".
        binding.currency1EditRate.setText(current.currency1Rate.toString())
        binding.currency2EditRate.setText(current.currency2Rate.toString())
    }

    private fun bindSlot(spinner: Spinner, list: List<Currency>, selected: Currency, choose: (Currency) -> Unit) {
        // Each call builds a new adapter and replaces the listener. The slot therefore always
        // reflects the latest list.
        spinner.adapter = ArrayAdapter(requireContext(), R.layout.payment_type_item, list.map { it.name })
        // indexOf compares with equals. A currency that is not in the list gives -1, which is
        // raised to 0, so the first entry is shown.
        spinner.setSelection(list.indexOf(selected).coerceAtLeast(0))
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                choose(list[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    companion object {
        @JvmStatic
        fun onBackClick(fragment: ForeignCurrencyFragment, v: View) {
            // Returns to the previous screen. Unsaved edits stay only in the in-memory object.
            fragment.findNavController().popBackStack()
        }

        /**
         * Opens the exchange dialog: a currency and the rate configured for it, to be taken over
         * into the slot that holds that currency.
         */
        @JvmStatic
        fun onAddCurrencyClick(fragment: ForeignCurrencyFragment, v: View) {
            val dialogBinding = DialogExchangeInfoBinding.inflate(LayoutInflater.from(fragment.requireContext()))
            // The positive button gets a null listener here. Its real handler is attached after
            // show, because getButton returns the button only once the dialog is shown.
            val dialog = AlertDialog.Builder(fragment.requireContext())
                .setView(dialogBinding.root)
                .setNegativeButton(fragment.getString(R.string.close)) { d, which -> onDialogButtonClick(d, which) }
                .setPositiveButton(fragment.getString(R.string.confirm), null)
                .setOnKeyListener { dialogInterface, keyCode, event -> onDialogKey(dialogInterface, keyCode, event) }
                .create()
            // Runs on every show. It fills the spinner and wires the confirm button to the views
            // of this dialog.
            dialog.setOnShowListener {
                setupCurrencyDialog(fragment, dialogBinding.currencyInfoSpinner, dialog,
                    dialogBinding.printInfoCheckBox, dialogBinding.currencyEditInfo, it)
            }
            dialog.show()
        }

        @JvmStatic
        fun onSaveClick(fragment: ForeignCurrencyFragment, v: View) {
            // Nothing happens until the currencies are loaded.
            val current = fragment.viewModel.foreignCurrency.value ?: return
            // A comma is accepted as the decimal mark, so "12,5" becomes 12.5. Empty or unparsable
            // text becomes 0.0 and is handed on for saving.
            current.currency1Rate = fragment.binding.currency1EditRate.text.toString().replace(",", ".").toDoubleOrNull() ?: 0.0
            current.currency2Rate = fragment.binding.currency2EditRate.text.toString().replace(",", ".").toDoubleOrNull() ?: 0.0
            // Both slot choices made in the spinners are saved with the rates, because they were
            // written into the same object.
            fragment.viewModel.saveForeignCurrency()
        }

        /**
         * Fills the exchange dialog's currencies; choosing one shows its configured rate.
         */
        @JvmStatic
        fun setupCurrencyDialog(fragment: ForeignCurrencyFragment, spinner: Spinner, dialog: AlertDialog, checkBox: CheckBox,
                                editText: EditText, dialogInterface: DialogInterface) {
            // The list is read once per show. If nothing is loaded yet, the spinner stays empty
            // and confirm finds no currency.
            val list = fragment.viewModel.foreignCurrencyList.value.orEmpty()
            spinner.adapter = ArrayAdapter(fragment.requireContext(), R.layout.payment_type_item, list.map { it.name })
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The lookup runs in the fragment's lifecycle scope, so it is cancelled when
                    // the fragment is destroyed. Its result fills the field when it arrives.
                    fragment.lifecycleScope.launch {
                        // A currency with no configured rate leaves the field empty.
                        editText.setText(fragment.viewModel.getForeignCurrencyRate(list[position])?.toString() ?: "")
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            // Replacing the button's own click handling stops the automatic dismiss. The dialog
            // stays open on bad input and closes only through the dismiss in onAddCurrencyConfirm.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                onAddCurrencyConfirm(checkBox, fragment, editText, list, spinner, dialog, it)
            }
        }

        /**
         * Takes the rate over into the slot holding the chosen currency; a currency in neither
         * slot, or a rate that is not above zero, is refused.
         */
        @JvmStatic
        fun onAddCurrencyConfirm(checkBox: CheckBox, fragment: ForeignCurrencyFragment, editText: EditText, list: List<*>,
                                 spinner: Spinner, dialog: AlertDialog, v: View) {
            // With nothing selected the position is -1, getOrNull gives null, and the input is
            // refused.
            val currency = list.getOrNull(spinner.selectedItemPosition) as Currency?
            val rate = editText.text.toString().replace(",", ".").toDoubleOrNull()
            val current = fragment.viewModel.foreignCurrency.value
            // For example "0" or "-2" is refused, while "4,3" passes as 4.3. The error is shown on
            // the field and the dialog stays open.
            if (currency == null || rate == null || rate <= 0.0 || current == null) {
                editText.error = fragment.getString(R.string.value_incorrect)
                return
            }
            // Matching uses equals. If both slots hold the same currency, only slot 1 takes the
            // rate.
            when (currency) {
                current.currency1 -> current.currency1Rate = rate
                current.currency2 -> current.currency2Rate = rate
                else -> {
                    fragment.showToast(fragment.getString(R.string.value_incorrect))
                    return
                }
            }
            // Setting the same object again makes the observers run showCurrencies, which rewrites
            // both rate fields from the object.
            fragment.viewModel.foreignCurrency.value = current
            // The rate is not saved here. It waits in the object until Save is pressed.
            dialog.dismiss()
        }

        @JvmStatic
        fun onDialogButtonClick(dialog: DialogInterface, which: Int) {
            // Used by the Close button. It dismisses the dialog without changing the object.
            dialog.dismiss()
        }

        /**
         * Consumes keys from real input devices, so a scanner can't type into or close the dialog.
         */
        @JvmStatic
        fun onDialogKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean =
            event.deviceId != -1
    }
}
