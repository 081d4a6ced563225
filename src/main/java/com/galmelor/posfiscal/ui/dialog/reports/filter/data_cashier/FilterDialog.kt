/*
 * Shows a report filter dialog. The navigation argument's data type decides which filter sections
 * are visible, and every selection is held as LiveData in a BaseFilterViewModel. Spinners, the
 * search field and a chain of date and time pickers write into the view model. Observers copy
 * those values back into the controls, so restoring or clearing a filter redraws the UI. Pressing
 * filter gathers the current values into a Filter, posts it as a FilterEvent on the default
 * EventBus and dismisses the dialog.
 */
package com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier

import android.os.Bundle
import android.view.KeyCharacterMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.DialogFilterBinding
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEventType
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.models.events.FilterEvent
import com.galmelor.posfiscal.server.helpers.ReceiptProductType
import com.galmelor.posfiscal.ui.dialog.reports.filter.adapter.CashierAdapter
import com.galmelor.posfiscal.ui.dialog.reports.filter.adapter.FiscalEventTypeAdapter
import com.galmelor.posfiscal.ui.dialog.reports.filter.adapter.PaymentTypeAdapter
import com.galmelor.posfiscal.ui.dialog.reports.filter.adapter.ReceiptProductTypeAdapter
import com.galmelor.posfiscal.ui.dialog.reports.filter.adapter.TaxAdapter
import com.galmelor.posfiscal.ui.dialog.reports.filter.base.BaseFilterViewModel
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The view binding is valid only between onCreateView and onDestroyView. Every listener and
 * observer that touches binding is registered with this dialog's view lifecycle.
 */
class FilterDialog : DialogFragment() {

    /**
     * Scoped to this dialog through ViewModelProvider(this), so the filter state outlives view
     * recreation of this fragment but is not shared with other screens. The factory builds it with
     * the app's dbRepository.
     */
    val viewModel: BaseFilterViewModel by lazy {
        val factory = BaseViewModelFactory { BaseFilterViewModel(getPOSFiscalApp().dbRepository) }
        ViewModelProvider(this, factory).get(BaseFilterViewModel::class)
    }

    private var _binding: DialogFilterBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    /**
     * Supplies an optional filter to restore and the data type that chooses which sections are
     * shown.
     */
    private val args: FilterDialogArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFilterBinding.inflate(inflater, container, false)
        // Removes the dialog's title bar so the inflated layout fills the window.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        // Restores a previous filter into the view model before any observer is attached, so the
        // first observation in onViewCreated pushes these values into the controls.
        args.filter?.also {
            viewModel.initFilter(it)
        }

        // Cashier is shown for every type except EVENT. Tax is shown only for RECEIPT and
        // CANCELED_RECEIPT, and payment only for RECEIPT. Event type is shown only for EVENT, and
        // action type only for REFUNDABLE. Each section has a label and a spinner layout that are
        // toggled together.
        when(args.dataType) {
            FilterDataType.RECEIPT -> {
                show(binding.cashierDescTextView)
                show(binding.cashierSpinnerLayout)

                show(binding.taxDescTextView)
                show(binding.filterTaxSpinnerLayout)

                show(binding.paymentDescTextView)
                show(binding.filterPaymentSpinnerLayout)

                hide(binding.eventTypeDescTextView)
                hide(binding.eventTypeSpinnerLayout)

                hide(binding.actionTypeSpinnerLayout)
                hide(binding.actionTypeDescTextView)
            }
            FilterDataType.CANCELED_RECEIPT -> {
                show(binding.cashierDescTextView)
                show(binding.cashierSpinnerLayout)

                show(binding.taxDescTextView)
                show(binding.filterTaxSpinnerLayout)

                hide(binding.paymentDescTextView)
                hide(binding.filterPaymentSpinnerLayout)

                hide(binding.eventTypeDescTextView)
                hide(binding.eventTypeSpinnerLayout)

                hide(binding.actionTypeSpinnerLayout)
                hide(binding.actionTypeDescTextView)
            }
            FilterDataType.DAILY_REPORT -> {
                show(binding.cashierDescTextView)
                show(binding.cashierSpinnerLayout)

                hide(binding.taxDescTextView)
                hide(binding.filterTaxSpinnerLayout)

                hide(binding.paymentDescTextView)
                hide(binding.filterPaymentSpinnerLayout)

                hide(binding.eventTypeDescTextView)
                hide(binding.eventTypeSpinnerLayout)

                hide(binding.actionTypeSpinnerLayout)
                hide(binding.actionTypeDescTextView)
            }
            FilterDataType.MIBENIX_PRINTOUT -> {
                show(binding.cashierDescTextView)
                show(binding.cashierSpinnerLayout)

                hide(binding.taxDescTextView)
                hide(binding.filterTaxSpinnerLayout)

                hide(binding.paymentDescTextView)
                hide(binding.filterPaymentSpinnerLayout)

                hide(binding.eventTypeDescTextView)
                hide(binding.eventTypeSpinnerLayout)

                hide(binding.actionTypeSpinnerLayout)
                hide(binding.actionTypeDescTextView)
            }
            FilterDataType.EVENT -> {
                hide(binding.cashierDescTextView)
                hide(binding.cashierSpinnerLayout)

                hide(binding.taxDescTextView)
                hide(binding.filterTaxSpinnerLayout)

                hide(binding.paymentDescTextView)
                hide(binding.filterPaymentSpinnerLayout)

                show(binding.eventTypeDescTextView)
                show(binding.eventTypeSpinnerLayout)

                hide(binding.actionTypeSpinnerLayout)
                hide(binding.actionTypeDescTextView)
            }
            FilterDataType.REFUNDS -> {
                // Only REFUNDS, ITEM_CHANGE and REFUNDABLE touch the search field. For the other
                // types it keeps whatever visibility the layout gives it.
                show(binding.search)
                show(binding.cashierDescTextView)
                show(binding.cashierSpinnerLayout)

                hide(binding.taxDescTextView)
                hide(binding.filterTaxSpinnerLayout)

                hide(binding.paymentDescTextView)
                hide(binding.filterPaymentSpinnerLayout)

                hide(binding.eventTypeDescTextView)
                hide(binding.eventTypeSpinnerLayout)

                hide(binding.actionTypeSpinnerLayout)
                hide(binding.actionTypeDescTextView)
            }
            FilterDataType.ITEM_CHANGE -> {
                hide(binding.search)
                show(binding.cashierDescTextView)
                show(binding.cashierSpinnerLayout)

                hide(binding.taxDescTextView)
                hide(binding.filterTaxSpinnerLayout)

                hide(binding.paymentDescTextView)
                hide(binding.filterPaymentSpinnerLayout)

                hide(binding.eventTypeDescTextView)
                hide(binding.eventTypeSpinnerLayout)

                hide(binding.actionTypeSpinnerLayout)
                hide(binding.actionTypeDescTextView)
            }
            FilterDataType.REFUNDABLE -> {
                hide(binding.search)
                show(binding.cashierDescTextView)
                show(binding.cashierSpinnerLayout)

                show(binding.actionTypeSpinnerLayout)
                show(binding.actionTypeDescTextView)

                hide(binding.taxDescTextView)
                hide(binding.filterTaxSpinnerLayout)

                hide(binding.paymentDescTextView)
                hide(binding.filterPaymentSpinnerLayout)

                hide(binding.eventTypeDescTextView)
                hide(binding.eventTypeSpinnerLayout)
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so views of the destroyed dialog view are not kept alive while the
        // fragment instance remains.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI registers the fixed spinners and their observers first. observableViewModel then
        // wires the cashier and tax spinners, whose adapters depend on lists loaded by the view
        // model.
        initUI()
        observableViewModel()

        // Consume key events that do not come from the virtual keyboard
        dialog?.setOnKeyListener { _, _, event ->
            return@setOnKeyListener event.deviceId != KeyCharacterMap.VIRTUAL_KEYBOARD
        }
    }

    private fun initUI() {
        // Reads the fiscal config in the view model's scope. The calendar click listener is
        // attached only after the config arrives, so taps before then do nothing. The two flags
        // only choose the picker title.
        viewModel.viewModelScope.launch {
            val config = getPOSFiscalApp().dbRepository.getFiscalConfig()
            val isFiscal = config.isFiscal
            val isReadonly = config.isReadOnly

            binding.openCalendarImageView.setOnClickListener {
                openDataPicker(isFiscal, isReadonly)
            }
        }

        binding.filterButton.setOnClickListener {
            onFilterClick()
        }

        // Resets every filter value to null. The observers then move each spinner back to position
        // 0 and clear the date texts and search field.
        binding.clearButton.setOnClickListener {
            viewModel.firstDate.value = null
            viewModel.lastDate.value = null
            viewModel.user.value = null
            viewModel.eventType.value = null
            viewModel.paymentType.value = null
            viewModel.documentNo.value = null
            viewModel.taxCode.value = null
            viewModel.actionType.value = null
        }

        // A blank or empty search is stored as null, so it is treated like no document number
        // rather than a filter on an empty string.
        binding.search.textChangeListener { search ->
            if (!search.isNullOrBlank()) {
                viewModel.documentNo.value = search
            } else {
                viewModel.documentNo.value = null
            }

            true
        }


        // The observer below treats spinner position 0 as "no value" and shifts list indexes by
        // one. For example, the payment type at list index 2 is selected at position 3.
        binding.filterPaymentSpinner.apply {
            val paymentTypeList = PaymentType.values().toList()
            adapter = PaymentTypeAdapter(requireContext(), paymentTypeList)
            prompt = getString(R.string.payment_type)
            onItemSelectedListener = object: AdapterView.OnItemSelectedListener {

                override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                    // Cast to a nullable type so that a null item from the adapter clears the
                    // payment filter.
                    viewModel.paymentType.value = adapter.getItem(position) as PaymentType?
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

            // A value that is not in paymentTypeList gives index -1, and the spinner is left where
            // it is.
            viewModel.paymentType.observe(viewLifecycleOwner) {
                if (it != null) {
                    val index = paymentTypeList.indexOf(it)

                    if (index > -1) {
                        binding.filterPaymentSpinner.setSelection(index + 1)
                    }
                } else {
                    binding.filterPaymentSpinner.setSelection(0)
                }
            }
        }

        binding.eventTypeSpinner.apply {
            // ScheduleSave is excluded, so it cannot be picked. A restored filter holding it finds
            // index -1 and leaves the spinner unchanged.
            val eventTypeList = FiscalEventType.values().filter { it != FiscalEventType.ScheduleSave }.toList()
            adapter = FiscalEventTypeAdapter(requireContext(), eventTypeList)
            prompt = getString(R.string.event_type)
            onItemSelectedListener = object: AdapterView.OnItemSelectedListener {

                override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                    viewModel.eventType.value = adapter.getItem(position) as FiscalEventType?
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

            viewModel.eventType.observe(viewLifecycleOwner) {
                if (it != null) {
                    val index = eventTypeList.indexOf(it)

                    if (index > -1) {
                        binding.eventTypeSpinner.setSelection(index + 1)
                    }
                } else {
                    binding.eventTypeSpinner.setSelection(0)
                }
            }
        }

        binding.actionTypeSpinner.apply {
            // Only these two product types are offered. The observer below uses the same
            // one-position offset, with position 0 meaning no action type.
            val list = listOf(ReceiptProductType.ReturnablePackaging, ReceiptProductType.RefundedReturnablePackaging)
            adapter = ReceiptProductTypeAdapter(requireContext(), list)

            prompt = getString(R.string.action_type)
            onItemSelectedListener = object: AdapterView.OnItemSelectedListener {

                override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                    viewModel.actionType.value = adapter.getItem(position) as ReceiptProductType?
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

            viewModel.actionType.observe(viewLifecycleOwner) {
                if (it != null) {
                    val index = list.indexOf(it)

                    if (index > -1) {
                        binding.actionTypeSpinner.setSelection(index + 1)
                    }
                } else {
                    binding.actionTypeSpinner.setSelection(0)
                }
            }
        }
    }

    /**
     * Called on every emission of listOfUser, and each call replaces the spinner's adapter and
     * listener with ones built from the new list.
     */
    private fun initializeCashierAdapter(list: List<User>) {
        binding.cashierSpinner.apply {
            adapter = CashierAdapter(requireContext(), list)
            prompt = getString(R.string.cashier)
            onItemSelectedListener = object: AdapterView.OnItemSelectedListener {

                override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                    // Stores the whole User object; the user observer later matches it back by id.
                    viewModel.user.value = adapter.getItem(position) as User?
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }

    private fun initializeTaxAdapter(list: List<Tax>) {
        binding.filterTaxSpinner.apply {
            adapter = TaxAdapter(requireContext(), list)
            prompt = getString(R.string.tax)
            onItemSelectedListener = object: AdapterView.OnItemSelectedListener {

                override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                    // Only the tax code is kept in the view model, not the Tax object. A null item
                    // gives a null code, which means no tax filter.
                    val tax = adapter.getItem(position) as Tax?
                    viewModel.taxCode.value = tax?.code ?: run {
                        null
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }

    private fun observableViewModel() {
        viewModel.listOfUser.observe(viewLifecycleOwner) {
            initializeCashierAdapter(it)
        }

        viewModel.listOfTaxes.observe(viewLifecycleOwner) {
            initializeTaxAdapter(it)
        }

        viewModel.firstDate.observe(viewLifecycleOwner) {
            // Shows the start of the chosen range as date and hour, or clears the text when the
            // value is null.
            binding.fromTextView.text = it?.let {
                return@let it.toSimpleDateAndHour()
            } ?: run {
                null
            }
        }

        viewModel.lastDate.observe(viewLifecycleOwner) {
            // Same formatting as the start date, applied to the end of the range.
            binding.untilTextView.text = it?.let {
                return@let it.toSimpleDateAndHour()
            } ?: run {
                null
            }
        }

        viewModel.documentNo.observe(viewLifecycleOwner) {
            // Keeps the search field in step with documentNo, for example when the clear button or
            // a restored filter changes it.
            binding.search.setText(it)
        }

        // Falls back to position 0 when there is no user or the user list has not loaded yet.
        // Matching uses id rather than object equality, so a User from a restored filter finds its
        // list entry even if it is a different instance.
        viewModel.user.observe(viewLifecycleOwner) { user ->
            val list = viewModel.listOfUser.value
            if (user == null || list == null) {
                binding.cashierSpinner.setSelection(0)
                return@observe
            } else {
                val index = list.indexOfFirst {
                    return@indexOfFirst user.id == it.id
                }

                if (index > -1) {
                    // Adds one to skip the "no value" entry at position 0. For example, the user
                    // at list index 0 is shown at position 1.
                    binding.cashierSpinner.setSelection(index + 1)
                }
            }
        }

        // Matches by tax code, because only the code is stored. An unknown code gives -1 and
        // leaves the spinner untouched.
        viewModel.taxCode.observe(viewLifecycleOwner) { taxCode ->
            val list = viewModel.listOfTaxes.value
            if (taxCode == null || list == null) {
                binding.filterTaxSpinner.setSelection(0)
                return@observe
            } else {
                val index = list.indexOfFirst {
                    return@indexOfFirst taxCode == it.code
                }

                if (index > -1) {
                    binding.filterTaxSpinner.setSelection(index + 1)
                }
            }
        }
    }

    private fun onFilterClick() {
        // Takes a snapshot of every view model value, including values of sections hidden for the
        // current data type, such as a restored payment type.
        val filter = Filter(
            cashier         = viewModel.user.value,
            from            = viewModel.firstDate.value,
            end             = viewModel.lastDate.value,
            paymentType     = viewModel.paymentType.value,
            eventType       = viewModel.eventType.value,
            documentNo      = viewModel.documentNo.value,
            taxCode         = viewModel.taxCode.value,
            actionType      = viewModel.actionType.value
        )

        // Delivery goes through the default EventBus to whichever subscriber is registered. The
        // dialog is dismissed right after posting.
        EventBus.getDefault().post(FilterEvent(filter = filter))
        this.dismiss()
    }

    /**
     * The isFiscal flag takes precedence over isReadOnly. For example, isFiscal false with
     * isReadOnly true gives the time-frame title followed by the no-fiscal-printer text in
     * parentheses.
     */
    private fun openDataPicker(isFiscal: Boolean, isReadOnly: Boolean) {
        // Build date picker
        val dateRangePickerBuilder = MaterialDatePicker.Builder.dateRangePicker()

        if (isFiscal) {
            dateRangePickerBuilder.setTitleText(getString(R.string.time_frame))
        } else if (isReadOnly) {
            dateRangePickerBuilder.setTitleText(getString(R.string.time_frame) + " (" + getString(
                                                        R.string.fiscal_no_fiscal_printer_t_binded) + ")")
        } else {
            dateRangePickerBuilder.setTitleText(getString(R.string.time_frame) + " (" + getString(
                                                        R.string.fiscal_non_fiscal_printer_binded) + ")")
        }

        val datePicker = dateRangePickerBuilder.build()
        // The picker is shown before its listener is attached; the listener runs only on a later
        // confirm.
        datePicker.show(parentFragmentManager, datePicker.toString())
        datePicker.addOnPositiveButtonClickListener {
            // Respond to positive button click.
            val firstDate = DateUtils.atStartOfDay(Date(it.first))
            val lastDate = DateUtils.atEndOfDay(Date(it.second))

            openTimePicker(firstDate, lastDate)
        }
    }

    /**
     * Runs two time pickers one after the other, preset to 00:00 for the start and 23:59 for the
     * end, and writes the range only after both are confirmed.
     */
    private fun openTimePicker(firstDate: Date, lastDate: Date) {
        // Build time picker
        val startTimePicker = MaterialTimePicker.Builder()
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setHour(0)
            .setMinute(0)
            .setTitleText(getString(R.string.select_start_time))
            .build()

        startTimePicker.show(parentFragmentManager, startTimePicker.toString())
        startTimePicker.addOnPositiveButtonClickListener {
            // Starts from the picked start day and replaces only the hour and minute. Seconds and
            // milliseconds are kept from firstDate.
            val startDate = Calendar.getInstance()
            startDate.time = firstDate
            // The % 24 keeps the hour within 0..23 before it is set on the calendar.
            startDate.set(Calendar.HOUR_OF_DAY, startTimePicker.hour % 24)
            startDate.set(Calendar.MINUTE, startTimePicker.minute)

            // Build last time picker
            val lastTimePicker = MaterialTimePicker.Builder()
                .setTimeFormat(TimeFormat.CLOCK_24H)
                .setHour(23)
                .setMinute(59)
                .setTitleText(getString(R.string.choose_end_time))
                .build()

            // The end picker is created and shown only after the start time is confirmed, so the
            // two always run in this order.
            lastTimePicker.show(parentFragmentManager, lastTimePicker.toString())
            lastTimePicker.addOnPositiveButtonClickListener {
                val lastDatePick = Calendar.getInstance()
                lastDatePick.time = lastDate
                // Applies the chosen end hour and minute to the last picked day, the same way as
                // for the start.
                lastDatePick.set(Calendar.HOUR_OF_DAY, lastTimePicker.hour % 24)
                lastDatePick.set(Calendar.MINUTE, lastTimePicker.minute)

                // The check is strict and gives no message when it fails. For example, 18:00 to
                // 09:00 on the same day, or equal times, store nothing. When it passes, the date
                // observers update the from and until texts.
                if (startDate.time.before(lastDatePick.time)) {
                    viewModel.firstDate.value = startDate.time
                    viewModel.lastDate.value = lastDatePick.time
                }
            }
        }
    }

}
