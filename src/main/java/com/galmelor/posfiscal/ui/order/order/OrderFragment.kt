/*
 * Shows the current draft order as a cart screen: the item list, a tax summary, the amount to pay,
 * any discount and the buyer's tax number. It also lets the user clear the draft, pay, add a
 * discount or attach a tax number or client. onCreateView inflates the binding, and onViewCreated
 * then wires the UI, subscribes to the view model's LiveData and loads the order and tax summary.
 * After that the screen is redrawn only through those observers. EventBus events (tax number,
 * client, refresh, barcode) push changes into the view model from other screens. Button clicks go
 * to companion-object handlers that receive the fragment explicitly, and the two dialogs get their
 * click wiring in OnShowListeners because the wiring needs the created dialog.
 */
package com.galmelor.posfiscal.ui.order.order

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentOrderBinding
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.models.events.BarcodeEvent
import com.galmelor.posfiscal.models.events.ClientEvent
import com.galmelor.posfiscal.models.events.RefreshDraft
import com.galmelor.posfiscal.models.events.TaxNumberEvent
import com.galmelor.posfiscal.models.events.TaxNumberRemoveEvent
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.order.order.adapter.ReceiptItemAdapter
import com.galmelor.posfiscal.ui.order.order.adapter.SummaryAdapter
import com.galmelor.posfiscal.ui.order.sale.SaleFragmentDirections
import com.galmelor.posfiscal.utils.CURRENCY_FILTER
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.container.CancelReceiptContainer
import com.galmelor.posfiscal.utils.extensions.addItemDecorationWithoutLastDivider
import com.galmelor.posfiscal.utils.extensions.convertPriceToLong
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.extensions.swipeToRemove
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every path that touches binding assumes the view exists, which holds only between onCreateView
 * and onDestroyView.
 */
class OrderFragment : BaseFragment() {

    /**
     * Holds the view binding only while the view exists. It is set in onCreateView and cleared in
     * onDestroyView, and reading binding outside that window throws a NullPointerException.
     */
    private var _binding: FragmentOrderBinding? = null
    private val binding: FragmentOrderBinding get() = _binding!!
    /**
     * Created on first access through a factory that passes the app's database repository and the
     * app itself. Because the provider is scoped to this fragment, the same view model is returned
     * for every view the fragment creates.
     */
    private val viewModel: OrderViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            OrderViewModel(
                getPOSFiscalApp().dbRepository,
                getPOSFiscalApp()
            )
        })[OrderViewModel::class.java]
    }
    /**
     * Created with the fragment rather than the view, so one adapter instance is reattached to
     * each new RecyclerView in initAdapter.
     */
    private val adapter: ReceiptItemAdapter = ReceiptItemAdapter()

    /**
     * Built lazily on first use by initTaxAdapter.
     */
    private val summaryAdapter: SummaryAdapter by lazy {
        SummaryAdapter()
    }

    /**
     * Each sticky handler applies its event to the view model and then removes the sticky copy.
     * This means an event is consumed once and not handed again to a later subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: TaxNumberRemoveEvent) {
        viewModel.setTaxNumber(null)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * The event's number is stored as the draft's tax number, and the taxNumber observer then
     * swaps the add row for the number row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: TaxNumberEvent) {
        viewModel.setTaxNumber(event.number)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Passes the client chosen on another screen to the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: ClientEvent) {
        viewModel.setClient(event.client)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * launchWhenCreated suspends until the lifecycle is at least CREATED. findOrder then runs
     * before taxSummary, so the summary is computed after the order is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: RefreshDraft) {
        lifecycleScope.launchWhenCreated {
            viewModel.findOrder()
            viewModel.taxSummary()
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Not sticky, so a barcode scanned while no subscriber is registered is not replayed. When the
     * fragment is not visible the scan is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: BarcodeEvent) {
        if (isVisible.not()) return
        // The callback runs only when the view model reports the item as added. Its argument fills
        // the toast text, and the badge is bumped before the order and summary are reloaded.
        viewModel.handleItemSearch(event.itemSearch) {
            lifecycleScope.launchWhenCreated {
                (activity as? FiscalActivity)?.incrementCardBadgeCount()
                viewModel.findOrder()
                viewModel.taxSummary()
                showToast(getString(R.string.added_to_draft, it))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentOrderBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        (activity as? FiscalActivity)?.selectNavItem(R.id.nav_bottom_shopping_card)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI runs first so both adapters are attached before any observer delivers data. The
        // observers use viewLifecycleOwner, so they are removed with the view and added again for
        // the next one.
        initUI()
        observeViewModel()
        // Initial load. Its results reach the screen through the observers registered just above.
        lifecycleScope.launchWhenCreated {
            viewModel.findOrder()
            viewModel.taxSummary()
        }
    }

    private fun initAdapter() {
        binding.orderListRecyclerView.setHasFixedSize(true)
        binding.orderListRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.orderListRecyclerView.addItemDecorationWithoutLastDivider()
        binding.orderListRecyclerView.adapter = adapter
        // The item is looked up at swipe time by its adapter position. Removal runs in
        // lifecycleScope and is cancelled if the fragment is destroyed first.
        binding.orderListRecyclerView.swipeToRemove(requireContext()) { position ->
            val item = adapter.getItemByPosition(position)
            lifecycleScope.launch { viewModel.removeItemFromDb(item) }
        }
    }

    private fun initTaxAdapter() {
        binding.saleDetailsRecyclerView.setHasFixedSize(true)
        binding.saleDetailsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.saleDetailsRecyclerView.addItemDecorationWithoutLastDivider()
        binding.saleDetailsRecyclerView.adapter = summaryAdapter
    }

    private fun initUI() {
        initAdapter()
        initTaxAdapter()
        // Each listener forwards to a companion handler and passes this fragment and the clicked
        // view.
        binding.saleDescLinearLayout.setOnClickListener {
            onToggleSaleDetailsClick(this, it)
        }
        binding.payButton.setOnClickListener { onPayClick(this, it) }
        binding.clearButton.setOnClickListener { onClearClick(this, it) }
        binding.addDiscountLinearLayout.setOnClickListener { onAddDiscountClick(this, it) }
        binding.discountLinearLayout.setOnClickListener { onDiscountClick(this, it) }
        binding.addTinLinearLayout.setOnClickListener {
            onAddTinClick(
                this,
                it
            )
        }
        binding.taxNumberLinearLayout.setOnClickListener {
            onTaxNumberClick(
                this,
                it
            )
        }
    }

    private fun observeViewModel() {
        // A null or empty number shows the "add tax number" row. Any other value hides that row
        // and shows the number itself.
        viewModel.taxNumber.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) {
                binding.addTinLinearLayout.visibility = View.VISIBLE
                binding.taxNumberLinearLayout.visibility = View.GONE
            } else {
                binding.addTinLinearLayout.visibility = View.GONE
                binding.taxNumberLinearLayout.visibility = View.VISIBLE
                binding.tinTextView.text = it
            }
        }
        // A null list is treated as empty, so the cart is cleared and the badge drops to 0. The
        // list is copied into a new ArrayList before it is handed to the adapter.
        viewModel.items.observe(viewLifecycleOwner) { data ->
            adapter.setItems(ArrayList(data.orEmpty()))
            setCartBadgeCount(data.orEmpty().size)
        }
        viewModel.price.observe(viewLifecycleOwner) {
            binding.toPayTextView.text = it
        }
        // The label switches between the to_pay and pay strings depending on the flag.
        viewModel.isToPaid.observe(viewLifecycleOwner) {
            if (it) {
                binding.toPayDescTextView.setText(R.string.to_pay)
            } else {
                binding.toPayDescTextView.setText(R.string.pay)
            }
        }
        viewModel.subTotal.observe(viewLifecycleOwner) {
            binding.summaryTextView.text = it
        }
        // A non-null string means a discount exists, so its row is shown with the text and the add
        // row is hidden. Null does the reverse.
        viewModel.discountString.observe(viewLifecycleOwner) {
            it?.let {
                binding.discountTextView.text = it
                binding.discountLinearLayout.show()
                binding.addDiscountLinearLayout.hide()
            } ?: let {
                binding.discountLinearLayout.hide()
                binding.addDiscountLinearLayout.show()
            }
        }
        viewModel.discountDescString.observe(viewLifecycleOwner) {
            binding.discountDescTextView.text = it
        }
        viewModel.summary.observe(viewLifecycleOwner) {
            summaryAdapter.setItems(ArrayList(it))
        }
        viewModel.isLoading.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        // This cast and the others using as, unlike the as? casts earlier, require the host
        // activity to be a FiscalActivity and throw otherwise.
        viewModel.showTimeEmergencyError.observe(viewLifecycleOwner, EventObserver {
            (activity as FiscalActivity)
                .showTimeEmergencyDialog(it.fiscalDailyReportEndType, it.closeReport)
        })
        // When true, the checks run in order: a read-only draft comes first, then an empty active
        // item list. Only the first failing message is shown; for example, a read-only draft with
        // no items shows only the read-only message. Navigation happens only when neither check
        // fails.
        viewModel.moveToPayment.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                viewModel.viewModelScope.launch {
                    val error = if (viewModel.isReadOnly()) {
                        getString(R.string.can_not_edit_removed_payment)
                    } else if (viewModel.isActiveListItemEmptyOrNull()) {
                        getString(R.string.add_items_to_print)
                    } else {
                        null
                    }
                    if (error != null) {
                        showToast(error)
                    } else {
                        findNavController().navigate(2131296364, null, null)
                    }
                }
            }
        })
        // Confirming the dialog calls refreshSharedKeyAndMoveToPayment on the view model.
        viewModel.showInvalidEventHubSasTokenError.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                (activity as FiscalActivity).showPosDialog(
                    R.string.ok,
                    getString(R.string.invalid_event_hub_sas_token_description),
                    2131954055,
                    {
                        viewModel.refreshSharedKeyAndMoveToPayment()
                    }
                )
            }
        })
        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            showToast(it)
        })
    }

    /**
     * Pushes the cart item count to the activity's badge. It is called each time the items list
     * changes.
     */
    private fun setCartBadgeCount(count: Int) {
        (activity as FiscalActivity).setCartBadgeCount(count)
    }

    /**
     * The dialog opens only while this fragment's destination is current, because its options
     * navigate with actions defined from that destination.
     */
    private fun showAddTinDialog() {
        val current = findNavController().currentDestination
        if (current?.id == R.id.navigation_order) {
            val inflater =
                (LayoutInflater.from(activity))
                    .inflate(R.layout.dialog_add_tin_number, null)
            val clientName: TextView = inflater.findViewById(R.id.clientNameTextView)
            val taxNumber: TextView = inflater.findViewById(R.id.taxNumberTextView)
            // The negative button and key listener are set on the builder. Clicks on the two
            // option views are wired in the show listener, because they must dismiss the dialog
            // that builder.create() returns.
            val builder = AlertDialog.Builder(activity).setView(inflater)
            builder.setNegativeButton(
                getString(R.string.close),
                OrderDialogButtonListener.dismissTinDialog()
            )
            builder.setOnKeyListener(OrderDialogKeyEventListener.isHardwareKeyEventForTin())
            val dialog = builder.create()
            dialog.setOnShowListener(
                OrderShowListener.setupTinDialog(
                    clientName,
                    taxNumber,
                    this,
                    dialog
                )
            )
            dialog.show()
        }
    }

    private fun showDiscountDialog() {
        val current = findNavController().currentDestination
        if (current?.id == R.id.navigation_order) {
            val inflater =
                (LayoutInflater.from(activity))
                    .inflate(R.layout.dialog_discount_type, null)
            val discountRadioGroup: RadioGroup = inflater.findViewById(R.id.discountRadioGroup)
            val priceEditText: TextInputEditText = inflater.findViewById(R.id.priceEditText)
            val priceTextInputLayout: TextInputLayout =
                inflater.findViewById(R.id.priceTextInputLayout)
            val builder = AlertDialog.Builder(activity).setView(inflater)
            builder.setNegativeButton(
                getString(R.string.close),
                OrderDialogButtonListener.dismissDiscountDialog()
            )
            // The confirm listener is null here and is replaced in the show listener through
            // getButton. A button overridden that way does not dismiss the dialog by itself, so
            // the dialog stays open when validation sets an error.
            builder.setPositiveButton(
                getString(R.string.confirm),
                null
            )
            builder.setOnKeyListener(OrderDialogKeyEventListener.isHardwareKeyEventForDiscount())
            val dialog = builder.create()
            dialog.setOnShowListener(
                OrderFragmentShowListener.setupDiscountDialog(
                    discountRadioGroup,
                    priceEditText,
                    this,
                    dialog,
                    priceTextInputLayout
                )
            )
            dialog.show()
        }
    }

    /**
     * Runs as the callback of removeAllItemFromDb. With a receipt, the print bitmaps are handed to
     * the activity and the receipt id goes to the printing dialog. The action is taken from
     * whichever of the order or payment destinations is current, and any other destination does
     * nothing. Without a receipt, a RefreshDraft is posted; it is not sticky, so it reaches only
     * subscribers registered at that moment, such as this fragment's handler.
     */
    private fun printCanceledReceipt(container: CancelReceiptContainer) {
        container.receipt?.let {
            val current = findNavController().currentDestination
            if (current?.id == R.id.navigation_order) {
                (activity as FiscalActivity).setPrintOutBitmap(container.printingBitmaps)
                findNavController().navigate(
                    OrderFragmentDirections.actionNavigationOrderToDialogCanceledReceiptPrinting(
                        it.id
                    )
                )
            } else if (current?.id == R.id.navigation_payment) {
                (activity as FiscalActivity).setPrintOutBitmap(container.printingBitmaps)
                findNavController().navigate(
                    SaleFragmentDirections.actionNavigationOrderToDialogCanceledReceiptPrinting(
                        it.id
                    )
                )
            }
        } ?: let {
            EventBus.getDefault().post(RefreshDraft())
        }
    }

    companion object {
        /**
         * This uses isListItemEmptyOrNull, whereas the pay path checks
         * isActiveListItemEmptyOrNull. With items present, a confirmation dialog is shown, and its
         * action removes all items and passes printCanceledReceipt as the result callback.
         */
        private fun onClearClick(fragment: OrderFragment, v: View) {
            if (fragment.viewModel.isListItemEmptyOrNull()) {
                fragment.showToast(fragment.getString(R.string.add_items_to_print))
            } else {
                (fragment.activity as FiscalActivity).showPosDialog(
                    2131952051,
                    fragment.getString(2131952050),
                    2131954720,
                    {
                        fragment.viewModel.removeAllItemFromDb(fragment::printCanceledReceipt)
                    },
                    true
                )
            }
        }

        private fun onPayClick(fragment: OrderFragment, v: View) {
            fragment.viewModel.moveToPayment()
        }

        /**
         * The checks run in the view model's scope and in order: read-only first, then the
         * one-discount rule. The dialog opens only when both pass.
         */
        private fun onAddDiscountClick(fragment: OrderFragment, v: View) {
            fragment.viewModel.viewModelScope.launch {
                if (fragment.viewModel.isReadOnly()) {
                    fragment.showToast(fragment.getString(R.string.can_not_edit_removed_payment))
                } else if (fragment.viewModel.hasDiscount()) {
                    fragment.showToast(fragment.getString(R.string.only_one_discount_allowed))
                } else {
                    fragment.showDiscountDialog()
                }
            }
        }

        /**
         * Runs the same check sequence as onAddDiscountClick before the dialog opens.
         */
        private fun onDiscountClick(fragment: OrderFragment, v: View) {
            fragment.viewModel.viewModelScope.launch {
                if (fragment.viewModel.isReadOnly()) {
                    fragment.showToast(fragment.getString(R.string.can_not_edit_removed_payment))
                } else if (fragment.viewModel.hasDiscount()) {
                    fragment.showToast(fragment.getString(R.string.only_one_discount_allowed))
                } else {
                    fragment.showDiscountDialog()
                }
            }
        }

        private fun onAddTinClick(fragment: OrderFragment, v: View) {
            fragment.showAddTinDialog()
        }

        /**
         * Opens the tax number dialog with true and the current number as arguments. This happens
         * only while the order destination is current.
         */
        private fun onTaxNumberClick(fragment: OrderFragment, v: View) {
            val current = fragment.findNavController().currentDestination
            if (current?.id == R.id.navigation_order) {
                val action =
                    OrderFragmentDirections.actionNavigationOrderToTaxNumberDialog(
                        true,
                        fragment.viewModel.taxNumber.value
                    )
                fragment.findNavController().navigate(action)
            }
        }

        /**
         * The panel's own visibility is the toggle state. Visibility, icon and divider colour
         * always change together, so the three stay consistent.
         */
        private fun onToggleSaleDetailsClick(fragment: OrderFragment, v: View) {
            if (fragment.binding.saleDetailsLinearLayout.visibility == View.VISIBLE) {
                fragment.binding.saleDetailsLinearLayout.visibility = View.GONE
                fragment.binding.saleMoreInfoImageView.setImageResource(R.drawable.ic_info_outline)
                fragment.binding.lineTwo.setBackgroundColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.bluish_grey
                    )
                )
            } else {
                fragment.binding.saleDetailsLinearLayout.visibility = View.VISIBLE
                fragment.binding.saleMoreInfoImageView.setImageResource(R.drawable.ic_info_filled)
                fragment.binding.lineTwo.setBackgroundColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.default_active_background_color
                    )
                )
            }
        }

        /**
         * Navigates only from the order destination, but the dialog is dismissed in every case.
         */
        private fun onAddClientClick(fragment: OrderFragment, dialog: AlertDialog, v: View) {
            val current = fragment.findNavController().currentDestination
            if (current?.id == R.id.navigation_order) {
                fragment.findNavController()
                    .navigate(OrderFragmentDirections.actionNavigationOrderToClientsFragment())
            }
            dialog.dismiss()
        }

        /**
         * Same pattern as onAddClientClick, but it opens the tax number dialog with no arguments.
         */
        private fun onTaxNumberOptionClick(fragment: OrderFragment, dialog: AlertDialog, v: View) {
            val current = fragment.findNavController().currentDestination
            if (current?.id == R.id.navigation_order) {
                fragment.findNavController()
                    .navigate(OrderFragmentDirections.actionNavigationOrderToTaxNumberDialog())
            }
            dialog.dismiss()
        }

        /**
         * Called from the overridden confirm button. The previous error is cleared first, and the
         * text is parsed with a comma read as a decimal point, so "12,50" gives 12.5. Empty or
         * unparsable text throws NumberFormatException, which leaves value at 0.0, so the type
         * becomes None and the dialog just closes without changing the draft.
         */
        private fun onDiscountConfirmClick(
            priceTextInputLayout: TextInputLayout,
            priceEditText: TextInputEditText,
            discountRadioGroup: RadioGroup,
            dialog: AlertDialog,
            fragment: OrderFragment,
            v: View
        ) {
            var value = 0.0
            try {
                priceTextInputLayout.isErrorEnabled = false
                value = priceEditText.text.toString().replace(",", ".").toDouble()
            } catch (e: NumberFormatException) {
            }
            // a zero amount means no discount, whatever option is checked
            val type = if (value == 0.0) {
                DiscountType.None
            } else {
                when (discountRadioGroup.checkedRadioButtonId) {
                    R.id.decreaseRadioButton -> DiscountType.Decrease
                    R.id.increaseRadioButton -> DiscountType.Increase
                    else -> DiscountType.None
                }
            }
            // In order: None closes the dialog; a draft without product items shows an error and
            // stays open; otherwise the draft's totals are checked. If draft is null, nothing
            // happens and the dialog stays open.
            if (type == DiscountType.None) {
                dialog.dismiss()
            } else if (!fragment.viewModel.hasProductItems()) {
                priceTextInputLayout.error = fragment.getString(R.string.add_items_to_print)
            } else {
                val draft: Draft? = fragment.viewModel.draft.value
                if (draft != null) {
                    // price is in the unit produced by convertPriceToLong. It is compared directly
                    // with the draft's subTotal and amountLeftToPayWithoutDiscount, so both must
                    // use that unit.
                    val price = value.convertPriceToLong()
                    // Only a decrease is bounded: it may exceed neither the subtotal nor the
                    // amount left to pay without a discount, and either case shows the same error.
                    // An increase has no upper bound here and is always applied.
                    if (type == DiscountType.Decrease && price > draft.subTotal) {
                        priceTextInputLayout.error = fragment.getString(2131951708)
                    } else if (type == DiscountType.Decrease && price > draft.amountLeftToPayWithoutDiscount) {
                        priceTextInputLayout.error = fragment.getString(2131951708)
                    } else {
                        fragment.viewModel.addDiscount(type, price)
                        dialog.dismiss()
                    }
                }
            }
        }

        /**
         * Builds the TIN dialog's show listener. Clicking the client row or the tax number row
         * navigates and then closes the dialog.
         */
        private class OrderShowListener {
            companion object {
                fun setupTinDialog(
                    clientName: TextView,
                    taxNumber: TextView,
                    fragment: OrderFragment,
                    dialog: AlertDialog
                ) =
                    DialogInterface.OnShowListener {
                        clientName.setOnClickListener {
                            onAddClientClick(fragment, dialog, it)
                        }
                        taxNumber.setOnClickListener {
                            onTaxNumberOptionClick(fragment, dialog, it)
                        }
                    }
            }
        }

        /**
         * Builds the discount dialog's show listener, which sets up the radio group, the price
         * field and the confirm button.
         */
        private class OrderFragmentShowListener {

            companion object {
                fun setupDiscountDialog(
                    discountRadioGroup: RadioGroup,
                    priceEditText: TextInputEditText,
                    fragment: OrderFragment,
                    dialog: AlertDialog,
                    priceTextInputLayout: TextInputLayout
                ) =
                    DialogInterface.OnShowListener {
                        // Decrease and increase reveal the amount field. None hides it and empties
                        // the text, so a later confirm parses nothing, gets 0.0 and closes without
                        // a discount.
                        discountRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                            when (checkedId) {
                                R.id.decreaseRadioButton -> {
                                    priceTextInputLayout.show()
                                }
                                R.id.noneRadioButton -> {
                                    priceTextInputLayout.hide()
                                    priceEditText.setText("")
                                }
                                R.id.increaseRadioButton -> {
                                    priceTextInputLayout.show()
                                }
                            }
                        }
                        // Prefills the field with the current discount value and then restricts
                        // further input with the currency filter.
                        priceEditText.setText(fragment.viewModel.discountValue.toPriceFormat())
                        priceEditText.filters = arrayOf(CURRENCY_FILTER)
                        // Posted so the check runs after this listener body, with the change
                        // listener above already set. Checking the none button therefore hides the
                        // field and clears the text just prefilled. Deposit is shown as none.
                        discountRadioGroup.post {
                            when (fragment.viewModel.discountType) {
                                DiscountType.None -> discountRadioGroup.check(R.id.noneRadioButton)
                                DiscountType.Decrease -> discountRadioGroup.check(R.id.decreaseRadioButton)
                                DiscountType.Increase -> discountRadioGroup.check(R.id.increaseRadioButton)
                                DiscountType.Deposit -> discountRadioGroup.check(R.id.noneRadioButton)
                                else -> {}
                            }
                        }
                        // getButton returns the button only once the dialog has been shown, which
                        // is why this wiring lives in the show listener.
                        val bConfirm: Button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        bConfirm.setOnClickListener(
                            OrderFragmentInputClickListener.setupConfirmDiscountDialog(
                                priceTextInputLayout,
                                priceEditText,
                                discountRadioGroup,
                                dialog,
                                fragment
                            )
                        )
                    }
            }
        }

        /**
         * Wraps onDiscountConfirmClick as a View.OnClickListener, passing the dialog's views and
         * the clicked button through.
         */
        private class OrderFragmentInputClickListener {
            companion object {
                fun setupConfirmDiscountDialog(
                    priceTextInputLayout: TextInputLayout,
                    priceEditText: TextInputEditText,
                    discountRadioGroup: RadioGroup,
                    dialog: AlertDialog,
                    fragment: OrderFragment
                ) =
                    View.OnClickListener { button ->
                        onDiscountConfirmClick(
                            priceTextInputLayout,
                            priceEditText,
                            discountRadioGroup,
                            dialog,
                            fragment,
                            button
                        )
                    }
            }
        }
    }

    /**
     * Both negative-button listeners only dismiss the dialog they are attached to.
     */
    private class OrderDialogButtonListener {
        companion object {
            fun dismissTinDialog() =
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                }

            fun dismissDiscountDialog() =
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                }
        }

    }

    /**
     * Each key listener returns true, marking the key event as handled by the dialog, for any
     * event whose deviceId is not -1. Events with deviceId -1 fall through to the dialog's default
     * key handling.
     */
    private class OrderDialogKeyEventListener {
        companion object {

            fun isHardwareKeyEventForTin() =
                DialogInterface.OnKeyListener { _: DialogInterface, _: Int, keyEvent: KeyEvent ->
                    keyEvent.deviceId != -1
                }

            fun isHardwareKeyEventForDiscount() =
                DialogInterface.OnKeyListener { _: DialogInterface, _: Int, keyEvent: KeyEvent ->
                    keyEvent.deviceId != -1
                }

        }
    }
}
