/*
 * Shows and edits the fiscal currency settings: the current currency, a spinner of available
 * currencies, a pending change with its date, and a count of changes used against a limit. All
 * state lives in CurrencyViewModel as LiveData. initUI wires observers that copy that state into
 * the views, and listeners that write user choices back or call view-model actions. Editing goes
 * from the edit button to a confirmation dialog, which sets isEdit, then through the date and time
 * pickers to saving. onCreateView must run first to inflate the binding; onViewCreated then binds
 * the view model and calls initUI.
 */
package com.galmelor.posfiscal.ui.settings.currency

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentCurrencyBinding
import com.galmelor.posfiscal.models.events.ChangeCurrencyInfoEvent
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.extensions.toEditable
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date

class CurrencyFragment : BaseFragment() {

    /**
     * Built on first access and scoped to this fragment through ViewModelProvider, so it survives
     * configuration changes; the factory passes the application object into CurrencyViewModel.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory { CurrencyViewModel(getPOSFiscalApp()) })[CurrencyViewModel::class.java]
    }

    private var _binding: FragmentCurrencyBinding? = null
    /**
     * Non-null accessor, valid only between onCreateView and onDestroyView; using it outside that
     * window throws.
     */
    private val binding get() = _binding!!

    private fun initUI(){
        binding.toolbar.title.text = getString(R.string.menu_currency_config_display_name)
        binding.toolbar.back.setOnClickListener{findNavController().popBackStack()}
        viewModel.currentCurrency.observe(viewLifecycleOwner){
            binding.currentCurrency.text = it?.name?.toEditable()
        }
        // Starts with an empty adapter; the currencyList observer below replaces it once the list
        // arrives.
        binding.currencySpinner.adapter = ArrayAdapter(requireContext(), R.layout.simple_spinner_item, emptyList<String>())
        binding.currencySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner position matches an index in currencyList because the adapter is
                // built from that same list in the same order; the !! throws if the list is null
                // when an item is selected.
                viewModel.newCurrency.value = viewModel.currencyList.value!![position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        viewModel.currencyList.observe(viewLifecycleOwner){
            // The adapter is rebuilt on every list change, and the pending newCurrency is then
            // re-selected by its index in the new list, which depends on how currency objects
            // compare for equality.
            binding.currencySpinner.adapter = ArrayAdapter(requireContext(), R.layout.simple_spinner_item, it.map { it.name })
            viewModel.newCurrency.value?.also { newCurrentCurrency ->
                binding.currencySpinner.setSelection(it.indexOf(newCurrentCurrency))
            }
        }
        viewModel.changeEditDate.observe(viewLifecycleOwner){
            binding.changeDateTextView.text = getString(R.string.changed_datetime_format, it?.toSimpleDateAndHour())
        }
        viewModel.changeValue.observe(viewLifecycleOwner){
            if(it != null){
                // The pending change is read as a bundle: the value as a string and the date as
                // epoch milliseconds under fixed keys.
                val value = it.getString("currency_event_value")
                val date = Date(it.getLong("currency_event_date"))
                binding.changeTextView.text = getString(R.string.change_value_format, value, date.toSimpleDateAndHour())
                binding.changeTextView.show()
                binding.removeButton.show()
            }else{
                binding.changeTextView.hide()
                binding.removeButton.hide()
            }
        }

        viewModel.currencyChangeCounter.observe(viewLifecycleOwner){
            // With a counter of 2 and a limit of 3, this shows "2/3".
            val counterText = "$it/${viewModel.currencyChangeLimit}"
            binding.currencyCounterTextView.text = counterText
            // When the limit is reached the button is only dimmed to 30% opacity and stays
            // clickable; its click handler shows the error dialog instead.
            binding.editButton.alpha = if(viewModel.isCurrencyChangeAllowed) 1f else 0.3f
        }
        binding.removeButton.setOnClickListener {
            viewModel.removeCurrencyEvent()
        }
        binding.changeDateButton.setOnClickListener{
            openDataPicker()
        }
        binding.editButton.setOnClickListener {
            if(viewModel.isCurrencyChangeAllowed){
                showUpdateDialog()
            }else{
                showErrorDialog()
            }
        }
        binding.saveButton.setOnClickListener {
            viewModel.saveCurrencyEvent()
        }
        // The edit controls appear only when isFiscal is true at the moment isEdit changes;
        // otherwise every control is hidden. A later change to isFiscal alone does not re-run
        // this.
        viewModel.isEdit.observe(viewLifecycleOwner){
            if(viewModel.isFiscal.value == true){
                if(it){
                    binding.group.show()
                    binding.editButton.hide()
                    binding.removeButton.hide()
                }else{
                    binding.group.hide()
                    binding.editButton.show()
                }
            }else{
                binding.editButton.hide()
                binding.removeButton.hide()
                binding.group.hide()
            }
        }
    }

    // Selectable dates range from yesterday up to one month ahead
    private fun limitRange(): CalendarConstraints {
        // calendarStart holds the upper bound (one month ahead) and calendarEnd the lower bound
        // (one day back), both counted from DateUtils.getCurrentDate().
        val constraintsBuilderRange = CalendarConstraints.Builder()
        val calendarStart = Calendar.getInstance()
        val calendarEnd = Calendar.getInstance()

        calendarStart.time = DateUtils.getCurrentDate()
        calendarStart.add(Calendar.MONTH, 1)

        calendarEnd.time = DateUtils.getCurrentDate()
        calendarEnd.add(Calendar.DAY_OF_YEAR, -1)

        val minDate = calendarEnd.timeInMillis
        val minDateConstraints: CalendarConstraints.DateValidator = DateValidatorPointForward.from(minDate)

        val maxDate = calendarStart.timeInMillis
        val maxDateConstraints: DateValidatorPointBackward = DateValidatorPointBackward.before(maxDate)
        val validators = ArrayList<CalendarConstraints.DateValidator>()
        validators.add(minDateConstraints)
        validators.add(maxDateConstraints)
        // allOf accepts a date only if both validators accept it, so the selectable range is
        // bounded on both sides.
        constraintsBuilderRange.setValidator(CompositeDateValidator.allOf(validators))
        return constraintsBuilderRange.build()
    }

    private fun openDataPicker(){
        val builder: MaterialDatePicker.Builder<Long> = MaterialDatePicker.Builder.datePicker()
        builder.setCalendarConstraints(limitRange())
        builder.setTitleText(getString(R.string.hint_select_date))
        val picker = builder.build()
        picker.show(parentFragmentManager, picker.toString())
        // The picker returns the chosen day in milliseconds, which is handed to the time picker to
        // add the hour and minute.
        picker.addOnPositiveButtonClickListener {
            openTimePicker(Date(it))
        }
    }

    private fun openTimePicker(date: Date){
        val defaultHour = 0
        val defaultMinute = 0

        val timePickerTitle = getString(R.string.hint_select_date)

        val timePicker =
            MaterialTimePicker.Builder()
                .setTitleText(timePickerTitle)
                .setHour(defaultHour)
                .setMinute(defaultMinute)
                .setTimeFormat(TimeFormat.CLOCK_24H)
                .build()

        // The time picker opens at 00:00 in 24-hour format.
        timePicker.show(parentFragmentManager, timePicker.toString())

        timePicker.addOnPositiveButtonClickListener {
            val calendar = Calendar.getInstance()
            calendar.time = date
            // % 24 keeps the hour in the 0–23 range accepted by HOUR_OF_DAY.
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.hour % 24)
            calendar.set(Calendar.MINUTE, timePicker.minute)
            // A moment earlier than now is replaced by the current date. For example, yesterday is
            // selectable in the calendar, but yesterday at 00:00 becomes now.
            if(calendar.time.before(DateUtils.getCurrentDate())){
                viewModel.changeEditDate.value = DateUtils.getCurrentDate()
            }else{
                viewModel.changeEditDate.value = calendar.time
            }
        }
    }

    private fun showErrorDialog(){
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        // The key listener consumes every key event whose deviceId is not -1, so such keys do not
        // reach the dialog's default handling.
        builder
            .setMessage(R.string.message_error_edit_limit)
            .setPositiveButton(R.string.na_changeDateText, DialogInterface.OnClickListener(){
                    dialog, _ -> dialog.dismiss()
            })
            .setOnKeyListener(DialogInterface.OnKeyListener { dialog, _, event ->
                return@OnKeyListener event.deviceId != -1
            })
        builder.create()
        builder.show()
    }

    private fun showUpdateDialog(){
        // The message includes how many changes are still left.
        val message = getString(R.string.message_edit_limit, viewModel.leftCurrencyChangeLimit.toString())
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        builder
            .setMessage(message)
            .setPositiveButton(R.string.na_changeDateText, DialogInterface.OnClickListener(){
                    // Setting isEdit to true triggers the isEdit observer, which shows the edit
                    // group and hides the edit and remove buttons.
                    dialog, _ -> viewModel.isEdit.value = true
                dialog.dismiss()
            })
            .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener(){ dialog, _ -> dialog.dismiss() })
            .setOnKeyListener(DialogInterface.OnKeyListener { dialog, _, event ->
                return@OnKeyListener event.deviceId != -1
            })
        builder.create()
        builder.show()
    }

    /**
     * Being sticky, the handler also receives an event posted before the subscriber registered,
     * and it runs on the main thread so the view model can update LiveData directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: ChangeCurrencyInfoEvent){
        viewModel.refreshView()
        // Removing the sticky event stops it from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCurrencyBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        // The activity title is hidden while this screen is shown.
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released with the view; observers registered with viewLifecycleOwner stop
        // at the same point, so none of them touch a null binding.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply{
            // Supplies the layout's data-binding variables so bound expressions can observe the
            // view model's LiveData.
            viewModel = this@CurrencyFragment.viewModel
            lifecycleOwner = this@CurrencyFragment
        }
        // initUI runs only after the binding and the view lifecycle exist, because it uses both.
        initUI()
    }
}
