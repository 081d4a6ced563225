/*
 * Drives the payment screen of a sale. It binds a view to SaleViewModel, turns toggle-button and
 * spinner choices into a PaymentTypeContainer, and shows the amount to pay, the change and the
 * recorded payments as the view model's LiveData changes. Payment-terminal outcomes arrive as
 * EventBus events, and every sticky handler removes its event once handled. onViewCreated wires
 * the listeners in initUI, registers the observers in observeViewModel, then refreshes the other
 * currencies. Completion events from the view model lead to the printing or menu destinations, but
 * only while the current destination is still navigation_payment.
 */
package com.galmelor.posfiscal.ui.order.sale

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentSaleBinding
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.models.events.EReceiptEvent
import com.galmelor.posfiscal.models.events.PaymentEvent
import com.galmelor.posfiscal.models.events.PaymentFailureEvent
import com.galmelor.posfiscal.models.events.PaymentTerminalBreakEvent
import com.galmelor.posfiscal.models.events.PaymentTerminalCloseEvent
import com.galmelor.posfiscal.models.events.PaymentTerminalInfoEvent
import com.galmelor.posfiscal.models.events.SyncOnDemand
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.utils.CURRENCY_FILTER
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.PaymentTypeContainer
import com.galmelor.posfiscal.utils.container.ReceiptContainer
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.extensions.shouldBeHideIf
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import events.FiservErrorEvent
import events.FiservPaymentEvent
import events.FiservProvisionResultEvent
import events.FiservProvisionStatusEvent
import payment.VivaWalletPaymentEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SaleFragment : BaseFragment() {

    /**
     * Created on first access through a ViewModelProvider scoped to this fragment, so one
     * SaleViewModel survives configuration changes. The factory lambda only runs when the provider
     * has no stored instance yet. The fragment's ViewModelStore is only available once the
     * fragment is attached.
     */
    private val viewModel: SaleViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            SaleViewModel(getPOSFiscalApp().dbRepository, getPOSFiscalApp())
        }).get(SaleViewModel::class.java)
    }

    /**
     * The toggle that currently holds the chosen payment type. It is made non-clickable so the
     * user cannot uncheck it directly. Null means the current choice came from otherSpinner.
     */
    private var paymentTypeButton: ToggleButton? = null
    private var _binding: FragmentSaleBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window makes the
     * !! throw a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Swallows the first onItemSelected callback after a new adapter is set, so the spinner's
     * automatic row selection does not replace the payment type already chosen with a toggle. The
     * listener clears it after any callback.
     */
    var isFirstCheckFromSpinner = true

    /**
     * Sticky, so a PaymentEvent posted while this fragment was not subscribed is still delivered
     * when it subscribes. Removing it afterwards stops pay() from running a second time on the
     * next subscription.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: PaymentEvent) {
        viewModel.pay()
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Only consumes the sticky failure so it is not delivered again. No view or view-model state
     * changes here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: PaymentFailureEvent) {
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Not sticky. A break posted while no subscriber is registered is not replayed to this handler
     * later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(paymentTerminalBreakEvent: PaymentTerminalBreakEvent) {
        viewModel.frobCancel()
        SaleFragment::class.simpleName
    }

    /**
     * Forwards the event's email and phone number to the view model. The sticky copy is removed so
     * a later subscription does not apply the same values again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: EReceiptEvent) {
        viewModel.refreshEReceipt(event.email, event.phoneNo)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Passes the whole event to the view model and then clears it. This keeps a recreated view
     * from repeating the same wallet payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: VivaWalletPaymentEvent) {
        viewModel.payVivaWallet(event)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: FiservPaymentEvent) {
        viewModel.payFiserv(event)
        EventBus.getDefault().removeStickyEvent(event)
    }


    /**
     * A successful provision result continues through provisionFiservSuccess. Any other result
     * posts a terminal error Event. postValue delivers it on a later main-thread pass, where the
     * paymentTerminalError observer turns it into a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: FiservProvisionResultEvent) {
        if (event.result.isSuccessful()) {
            viewModel.provisionFiservSuccess()
        } else {
            viewModel.paymentTerminalError.postValue(Event(true))
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Only a positive errorCode is reported to the user. Zero or negative codes are removed
     * without any visible effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: FiservErrorEvent) {
        if (event.errorCode > 0) {
            viewModel.paymentTerminalError.postValue(Event(true))
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * A provisonStatus of exactly 1 starts provisioning. Every other value takes the same path as
     * a successful provision result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: FiservProvisionStatusEvent) {
        if (event.provisonStatus == 1) {
            viewModel.provisionFiserv()
        } else {
            viewModel.provisionFiservSuccess()
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Central point for every payment-type change. The four toggle handlers call it with their
     * button, and otherSpinner calls it with null. It releases the previous toggle, locks the new
     * one so it stays checked, and marks and tints the spinner accent only when the spinner was
     * the source. It then updates the view model and recomputes change from the amount field.
     */
    fun handlePaymentClick(paymentTypeContainer: PaymentTypeContainer, toggleButton: ToggleButton?) {
        // Unchecking the previous toggle fires its listener with checked=false. The on…Checked
        // handlers ignore false, so this does not call back into handlePaymentClick.
        paymentTypeButton?.isChecked = false
        paymentTypeButton?.isClickable = true
        paymentTypeButton = toggleButton
        toggleButton?.isClickable = false
        binding.otherSpinner.isSelected = toggleButton == null
        // selectedView can be null, or not a TextView, before the spinner has laid out a row. The
        // is-check skips tinting in those cases.
        with(binding.otherSpinner.selectedView) {
            if (this is TextView)
                setTextColor(
                    if (toggleButton == null) ContextCompat.getColor(
                        requireContext(),
                        R.color.colorAccent
                    ) else ContextCompat.getColor(requireContext(), R.color.darkColor)
                )
        }

        viewModel.paymentHint.value = paymentTypeContainer.currency
        // The amount field is prefilled with the remaining amount only when switching to a Foreign
        // container that is not equal to the current one. Reselecting the same container, or
        // choosing any other type, keeps what the user typed.
        if (paymentTypeContainer != viewModel.currentPaymentTypeContainer.value && paymentTypeContainer.paymentType == PaymentType.Foreign) {
            binding.payment.setText(viewModel.getLeftToPay(paymentTypeContainer))
        }
        // Stored before calculateChange runs, so the view model already holds the new container
        // when change is recomputed.
        viewModel.currentPaymentTypeContainer.value = paymentTypeContainer
        // Empty text is passed as null. Every other calculateChange call in this fragment uses the
        // same convention.
        viewModel.calculateChange(
            if (binding.payment.text?.isNotEmpty() == true) binding.payment.text.toString() else null
        )
    }

    private fun initUI() {
        // Credit card is the starting choice. Its toggle is locked here without calling
        // handlePaymentClick, so currentPaymentTypeContainer is not touched at this point.
        paymentTypeButton = binding.cardToggleButton
        paymentTypeButton?.isClickable = false

        binding.cardToggleButton.setOnCheckedChangeListener { _, checked ->
            onCreditCardChecked(checked)
        }

        binding.cashToggleButton.setOnCheckedChangeListener { _, checked ->
            onCashChecked(checked)
        }

        binding.voucherToggleButton.setOnCheckedChangeListener { _, checked ->
            onVoucherChecked(checked)
        }

        binding.transferToggleButton.setOnCheckedChangeListener { _, checked ->
            onTransferChecked(checked)
        }

        // Each emission rebuilds both the adapter and the listener from the same list. Position p2
        // therefore always indexes the list the labels were built from.
        viewModel.otherPaymentsTypes.observe(viewLifecycleOwner, { paymentTypeContainers ->
            binding.otherSpinner.adapter = ArrayAdapter(
                requireContext(),
                R.layout.payment_type_item,
                paymentTypeContainers.map { "${getString(it.paymentType.stringId())} ${it.extraName}" }
            )

            binding.otherSpinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }

                    override fun onItemSelected(
                        p0: AdapterView<*>?,
                        p1: View?,
                        p2: Int,
                        p3: Long
                    ) {
                        // Skipped only for the first callback after an unmatched list. For
                        // example, with the card toggle active and the list [A, B], row 0 is shown
                        // but A is not applied.
                        if (!isFirstCheckFromSpinner) handlePaymentClick(
                            paymentTypeContainers[p2],
                            null
                        )
                        isFirstCheckFromSpinner = false
                    }
                }

            // For the list [A, B, C] with B current, idx is 1. The flag is cleared first, so the
            // resulting callback reapplies B through handlePaymentClick and marks the spinner
            // selected. With no match, idx is -1, row 0 is shown, and its callback is swallowed.
            val initialValueIdx = paymentTypeContainers.indexOf(viewModel.currentPaymentTypeContainer.value)
            if (initialValueIdx > -1) {
                isFirstCheckFromSpinner = false
                binding.otherSpinner.setSelection(initialValueIdx, true)
            } else {
                isFirstCheckFromSpinner = true
                binding.otherSpinner.setSelection(0)
            }
        })

        // Same rebuild pattern for the change currencies. Here every selection, including the
        // initial one, writes changeCurrency and recomputes change.
        viewModel.changeForeignCurrencies.observe(viewLifecycleOwner, { paymentTypeContainers ->

            binding.changeCurrencySpinner.adapter = ArrayAdapter(
                requireContext(),
                R.layout.payment_type_item,
                paymentTypeContainers.map { it.currency.name }
            )

            binding.changeCurrencySpinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }

                    override fun onItemSelected(
                        p0: AdapterView<*>?,
                        p1: View?,
                        p2: Int,
                        p3: Long
                    ) {
                        viewModel.changeCurrency.value = paymentTypeContainers[p2]
                        viewModel.calculateChange(
                            if (binding.payment.text?.isNotEmpty() == true) binding.payment.text.toString() else null
                        )
                    }
                }

            // Restores the previously chosen change currency while it is still offered. Otherwise
            // the first entry is selected.
            val initialValueIdx = paymentTypeContainers.indexOf(viewModel.changeCurrency.value)
            if (initialValueIdx > -1) {
                binding.changeCurrencySpinner.setSelection(initialValueIdx, true)
            } else {
                binding.changeCurrencySpinner.setSelection(0)
            }
        })

        binding.payButton.setOnClickListener {
            onPayClick()
        }

        binding.eReceiptButton.setOnClickListener {
            onEReceiptClick()
        }

        // Recomputes change on every edit. onTextChanged receives the full new text, not only the
        // edited range.
        binding.payment.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                viewModel.calculateChange(
                    if (p0?.isNotEmpty() == true) p0.toString() else null
                )
            }

            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

        })
        // Assigning the array replaces any filters set in the layout, leaving CURRENCY_FILTER as
        // the only one.
        binding.payment.filters = arrayOf(CURRENCY_FILTER)
        // Lets the payments summary scroll inside its TextView when its lines do not fit.
        binding.paymentsList.movementMethod = ScrollingMovementMethod.getInstance()
    }

    /**
     * Acts only on the checked=true transition. The same holds for the cash, voucher and transfer
     * handlers below. currentCurrency must already have a value, or !! throws when the toggle is
     * checked.
     */
    private fun onCreditCardChecked(checked: Boolean) {
        if (checked) {
            handlePaymentClick(
                PaymentTypeContainer(
                    PaymentType.CreditCard.name,
                    PaymentType.CreditCard,
                    viewModel.currentCurrency.value!!
                ),
                binding.cardToggleButton
            )
        }
    }

    private fun onCashChecked(checked: Boolean) {
        if (checked) {
            handlePaymentClick(
                PaymentTypeContainer(
                    PaymentType.Cash.name,
                    PaymentType.Cash,
                    viewModel.currentCurrency.value!!
                ),
                binding.cashToggleButton
            )
        }
    }

    private fun onVoucherChecked(checked: Boolean) {
        if (checked) {
            handlePaymentClick(
                PaymentTypeContainer(
                    PaymentType.Voucher.name,
                    PaymentType.Voucher,
                    viewModel.currentCurrency.value!!
                ),
                binding.voucherToggleButton
            )
        }
    }

    private fun onTransferChecked(checked: Boolean) {
        if (checked) {
            handlePaymentClick(
                PaymentTypeContainer(
                    PaymentType.Transfer.name,
                    PaymentType.Transfer,
                    viewModel.currentCurrency.value!!
                ),
                binding.transferToggleButton
            )
        }
    }

    /**
     * Picks the action from receiptState. Both refund states call refund. Both free states, where
     * the payment inputs are hidden, force a cash container in the current currency before paying.
     * Any other state, including null, pays with the chosen type. A credit card first tries
     * startPayment, and pay runs directly only when that returns false.
     */
    private fun onPayClick() {
        when (viewModel.receiptState.value) {
            SaleViewModel.ReceiptPaymentState.ToRefundOnlyPackaging, SaleViewModel.ReceiptPaymentState.ToRefund -> {
                viewModel.refund()
            }
            SaleViewModel.ReceiptPaymentState.Free, SaleViewModel.ReceiptPaymentState.FreePackaging -> {
                viewModel.currentPaymentTypeContainer.value = PaymentTypeContainer(
                    PaymentType.Cash.name,
                    PaymentType.Cash,
                    viewModel.currentCurrency.value!!
                )
                viewModel.pay()
            }
            else -> {
                if (viewModel.currentPaymentTypeContainer.value?.paymentType == PaymentType.CreditCard) {
                    // Launched in the view model's scope, so the suspend call is not cancelled
                    // when this fragment's view is destroyed.
                    viewModel.viewModelScope.launch {
                        if (!viewModel.startPayment()) {
                            viewModel.pay()
                        }
                    }
                } else {
                    viewModel.pay()
                }
            }
        }
    }

    private fun onEReceiptClick() {
        findNavController().navigate(SaleFragmentDirections.actionNavigationPaymentToEReceiptDialog())
    }

    private fun observeViewModel() {
        // A new total also recomputes change against the text already in the amount field.
        viewModel.toPay.observe(viewLifecycleOwner, Observer { value ->
            binding.toPayTextView.text = value
            viewModel.calculateChange(
                if (binding.payment.text?.isNotEmpty() == true) binding.payment.text.toString() else null
            )
        })

        // The currency picker layout appears only when there is change and changeSelection is
        // true. Otherwise the chosen currency name is shown as text. With no change, both are
        // cleared and hidden.
        viewModel.change.observe(viewLifecycleOwner, Observer { value ->
            binding.changeTextView.text = value
            if (value != null) {
                if (viewModel.changeSelection.value == true) {
                    binding.changeCurrencyTextView.text = null
                    binding.changeCurrencyLayout.show()
                } else {
                    binding.changeCurrencyTextView.text =
                        viewModel.changeCurrency.value?.currency?.name
                    binding.changeCurrencyLayout.hide()
                }
            } else {
                binding.changeCurrencyTextView.text = null
                binding.changeCurrencyLayout.hide()
            }
        })

        // Maps each state to the label, the e-receipt button, the payment inputs and the button
        // text. A null state changes nothing. The payment inputs are shown only for ToPay and
        // ToPayOnlyPackaging. All three packaging states hide the e-receipt button without
        // checking isOffline.
        viewModel.receiptState.observe(viewLifecycleOwner, Observer { state ->
            state?.let {
                when (it) {
                    SaleViewModel.ReceiptPaymentState.ToPay -> {
                        binding.toPayDescTextView.setText(R.string.to_pay)
                        binding.eReceiptButton.shouldBeHideIf(!viewModel.isOffline)
                        binding.paymentGroup.show()
                        binding.payButton.setText(R.string.pay)
                    }
                    SaleViewModel.ReceiptPaymentState.Free -> {
                        binding.toPayDescTextView.setText(R.string.to_pay)
                        binding.eReceiptButton.shouldBeHideIf(!viewModel.isOffline)
                        binding.paymentGroup.hide()
                        binding.payButton.setText(R.string.pay)
                    }
                    SaleViewModel.ReceiptPaymentState.FreePackaging -> {
                        binding.toPayDescTextView.setText(R.string.to_pay)
                        binding.eReceiptButton.hide()
                        binding.paymentGroup.hide()
                        binding.payButton.setText(R.string.pay)
                    }
                    SaleViewModel.ReceiptPaymentState.ToRefund -> {
                        binding.toPayDescTextView.setText(R.string.doc_to_refund_value)
                        binding.eReceiptButton.shouldBeHideIf(!viewModel.isOffline)
                        binding.paymentGroup.hide()
                        binding.payButton.setText(R.string.refund)
                    }
                    SaleViewModel.ReceiptPaymentState.ToPayOnlyPackaging -> {
                        binding.toPayDescTextView.setText(R.string.to_pay)
                        binding.eReceiptButton.hide()
                        binding.paymentGroup.show()
                        binding.payButton.setText(R.string.pay)
                    }
                    SaleViewModel.ReceiptPaymentState.ToRefundOnlyPackaging -> {
                        binding.toPayDescTextView.setText(R.string.doc_to_refund_value)
                        binding.eReceiptButton.hide()
                        binding.paymentGroup.hide()
                        binding.payButton.setText(R.string.refund)
                    }
                }
            }
        })

        // The selection flag and the icon tint are always changed together. The icon color
        // therefore always matches isEReceipt.
        viewModel.isEReceipt().observe(viewLifecycleOwner, Observer { value ->
            if (value) {
                binding.eReceiptButton.isSelected = true
                binding.eReceiptButton.drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(requireContext(), R.color.colorAccent), BlendModeCompat.SRC_ATOP
                )
            } else {
                binding.eReceiptButton.isSelected = false
                binding.eReceiptButton.drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(requireContext(), R.color.paymentTypeColor), BlendModeCompat.SRC_ATOP
                )
            }
        })

        // A receipt takes priority over mibeNixPrintout. When both are null, nothing happens.
        // Navigation only happens while still on navigation_payment, because navigate throws when
        // the current destination has no such action.
        viewModel.paymentComplete.observe(
            viewLifecycleOwner,
            EventObserver { receiptContainer: ReceiptContainer ->
                if (receiptContainer.receipt != null) {
                    // Bitmaps are handed to FiscalActivity and the cart badge is reset before
                    // navigate. The printing destination opens with the bitmaps already stored.
                    findNavController().currentDestination?.apply {
                        if (id == R.id.navigation_payment) {
                            resetCartBadgeCount()
                            (activity as FiscalActivity).let { fA ->
                                fA.setPrintOutBitmap(receiptContainer.printingBitmaps)
                                findNavController().navigate(
                                    SaleFragmentDirections.actionNavigationPaymentToDialogPrinting(
                                        viewModel.getReceiptId()
                                    )
                                )
                            }
                        }
                    }
                    // Posted whenever a receipt exists, even if the destination check above
                    // skipped navigation.
                    EventBus.getDefault().post(SyncOnDemand())
                } else if (receiptContainer.mibeNixPrintout != null) {
                    findNavController().currentDestination?.apply {
                        if (id == R.id.navigation_payment) {
                            resetCartBadgeCount()
                            (activity as FiscalActivity).let { fA ->
                                fA.setPrintOutBitmap(receiptContainer.printingBitmaps)
                                findNavController().navigate(
                                    SaleFragmentDirections.actionNavigationPaymentToDialogBitmapPrinting(
                                        receiptContainer.mibeNixPrintout.id,
                                        false,
                                        true
                                    )
                                )
                            }
                        }
                    }
                    // Same rule as the receipt branch: the sync is requested whether or not
                    // navigation took place.
                    EventBus.getDefault().post(SyncOnDemand())
                }
            })

        // Only a true value leaves for the menu, under the same navigation_payment guard and badge
        // reset as a completed receipt.
        viewModel.paymentMibeNixComplete.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                findNavController().currentDestination?.apply {
                    if (id == R.id.navigation_payment) {
                        resetCartBadgeCount()
                        findNavController().navigate(SaleFragmentDirections.actionNavigationPaymentToMenu())
                    }
                }
            }
        })

        // A null or empty tax number hides the company layout and person icon. A non-empty one
        // shows both views and sets the number.
        viewModel.taxNumber.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                visibilityCompanyDetails(true)
                binding.companyNumberTextView.text = it
            } else {
                visibilityCompanyDetails(false)
            }
        })

        // A null value switches the error state off and returns early. Any other value is shown as
        // the field's error message.
        viewModel.errorPaid.observe(viewLifecycleOwner, Observer {
            it ?: run {
                binding.paymentEditText.isErrorEnabled = false
                return@Observer
            }

            binding.paymentEditText.error = it
        })

        // EventObserver is used for errors, so each one-shot error becomes a single toast.
        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            showToast(it)
        })

        viewModel.paymentHint.observe(viewLifecycleOwner, Observer {
            binding.currency.text = it.name
        })

        viewModel.isLoading().observe(viewLifecycleOwner, Observer { isLoading ->
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        })

        // The summary block is hidden for an empty list. Otherwise it shows the text built by
        // generateDraftPaymentList with the app as context.
        viewModel.payments.observe(viewLifecycleOwner, Observer {
            binding.summary.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            binding.paymentsList.text = PaymentType.generateDraftPaymentList(it, getPOSFiscalApp())
        })

        // The payload of the ready event is passed straight back into pay. This closes a round
        // trip that the view model itself started.
        viewModel.readyToPay.observe(viewLifecycleOwner, EventObserver {
            viewModel.pay(it)
        })

        // Non-null info is posted as PaymentTerminalInfoEvent when payPackagePinpad is already the
        // current destination. From navigation_payment it opens the terminal dialog instead, and
        // on any other destination it is dropped. Null info posts PaymentTerminalCloseEvent. apply
        // returns the non-null value, so run executes only for null.
        viewModel.paymentTerminalInfo.observe(viewLifecycleOwner, Observer {
            it?.apply {
                findNavController().currentDestination?.apply {
                    if (id == R.id.payPackagePinpad) {
                        EventBus.getDefault().post(PaymentTerminalInfoEvent(it))
                    } else if (id == R.id.navigation_payment) {
                        findNavController().navigate(
                            SaleFragmentDirections.actionNavigationPaymentToDialogPaymentTerminal(
                                it
                            )
                        )
                    }
                }
            } ?: run {
                EventBus.getDefault().post(PaymentTerminalCloseEvent())
            }
        })

        // Only a true flag produces a toast. A false event is consumed silently.
        viewModel.paymentTerminalError.observe(viewLifecycleOwner, EventObserver {
            if (it) showToast(getString(R.string.error_payment_transaction))
        })

        viewModel.paymentTerminalFailure.observe(viewLifecycleOwner, EventObserver {
            if (it) showToast(getString(R.string.cancel_payment_successful))
        })
    }

    private fun resetCartBadgeCount() {
        (activity as FiscalActivity).resetCartBadgeCount()
    }

    /**
     * Applies the same visibility to both company views so they never disagree.
     */
    private fun visibilityCompanyDetails(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.companyDetailsLayout.visibility = visibility
        binding.personImageView.visibility = visibility
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root itself. hideTitle uses a safe cast, so another host activity simply skips
        // it.
        _binding = FragmentSaleBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    /**
     * Dropping the binding keeps the destroyed view hierarchy from being held while the fragment
     * instance stays alive, for example on the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps register against viewLifecycleOwner. Their observers are removed with the
        // view and registered again for the next one.
        initUI()
        observeViewModel()

        // Runs in the view model's scope, so the refresh is not cancelled when the view is
        // destroyed before it finishes.
        viewModel.viewModelScope.launch {
            viewModel.refreshOtherCurrencies()
        }
    }
}
