/*
 * Shows one past sale receipt and lets the user check its signature hash, print it, and refund
 * selected items. The view model is built lazily from the navigation argument orderID. The
 * fragment observes its receipt, item and cashier data and its one-shot signals for errors, refund
 * results, the confirm dialog and print bitmaps, and sends clicks back to it. The adapter calls
 * back through OnCheckedChangeListener, and the fragment keeps the select-all checkbox in step
 * without re-firing it. The EventBus registration spans onCreate to onDestroy, so sticky
 * RefreshReceipt events can arrive while no view exists.
 */
package com.galmelor.posfiscal.ui.reports.history_sales.details

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.drawable.RotateDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentHistorySalesDetailsBinding
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.models.events.RefreshPreview
import com.galmelor.posfiscal.models.events.RefreshReceipt
import com.galmelor.posfiscal.ui.reports.history_sales.details.adapter.ProductAdapter
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.POSFiscalApp
import com.galmelor.posfiscal.utils.extensions.animateArrow
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.extensions.toggleVisibility
import com.galmelor.posfiscal.utils.extensions.toHour
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.extensions.toSimpleDate
import com.galmelor.posfiscal.utils.jwe.Base64Utils
import com.galmelor.posfiscal.utils.listeners.OnCheckedChangeListener
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale
import java.util.UUID

class HistorySalesDetailsFragment : Fragment(), OnCheckedChangeListener {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws from the !! operator.
     */
    private var _binding: FragmentHistorySalesDetailsBinding? = null
    private val binding get() = _binding!!
    private val args: HistorySalesDetailsFragmentArgs by navArgs()
    /**
     * Created on first access, which is when args.orderID is read, so the navigation arguments
     * must already be present.
     */
    private val viewModel: HistorySalesDetailsViewModel by viewModels {
        BaseViewModelFactory {
            HistorySalesDetailsViewModel(
                POSFiscalApp,
                POSFiscalApp.dbRepository,
                args.orderID
            )
        }
    }

    /**
     * Lives as long as the fragment, not the view, and is reattached to the new RecyclerView in
     * initUi after each view recreation.
     */
    private val adapter: ProductAdapter = ProductAdapter(this)
    /**
     * Stored in a field so onAllSelected can detach and reattach this exact instance.
     */
    private val checkBoxAllListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            adapter.selectAll(isChecked)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus delivers any pending sticky RefreshReceipt straight away at registration,
        // before a view or receipt may exist.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHistorySalesDetailsBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and click listeners are set before observers start, so the first LiveData
        // values find a ready UI.
        initUi()
        observeViewModel()
    }

    private fun initUi() {
        binding.productsRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(this@HistorySalesDetailsFragment.context, LinearLayoutManager.VERTICAL))
            adapter = this@HistorySalesDetailsFragment.adapter

        }
        // First click turns on the selection mode, the next one asks for the refund
        binding.returnItemButton.setOnClickListener {
            // A null state counts as off, so the first click only turns selection mode on.
            if (viewModel.isTurnOnSelectedState.value == true) {
                viewModel.showAskRefundDialog.postValue(Event(true))
            } else {
                viewModel.isTurnOnSelectedState.value = true
            }
        }

        binding.selectAllCheckBox.setOnCheckedChangeListener(checkBoxAllListener)
        // Local to this view instance, so it resets to 0 when the view is recreated; clicks go 0
        // to 180 and back, with the content toggled each time.
        var documentSignArrowRotation = 0
        binding.documentSignHeader.setOnClickListener {
            documentSignArrowRotation = if(documentSignArrowRotation == 0) 180 else 0
            binding.documentSignArrow.animateArrow(documentSignArrowRotation.toFloat())
            binding.documentSignContent.toggleVisibility()
        }

        binding.toolbar.print.setOnClickListener { viewModel.generatePrintOut() }
        binding.toolbar.back.setOnClickListener { findNavController().popBackStack() }
        binding.toolbar.details.setOnClickListener { viewModel.showPopup(binding.toolbar.details) }
        binding.toolbar.title.text = getString(R.string.title_history_sales)
    }

    private fun observeViewModel() {
        // A null receipt is ignored; each new receipt runs initView again, which also replaces the
        // verify click listener.
        viewModel.receipt.observe(viewLifecycleOwner) { order -> order?.let { initView(order) } }
        viewModel.listItemSales.observe(viewLifecycleOwner) { list ->
            list?.let { adapter.itemSales = ArrayList(list) }
        }
        viewModel.cashier.observe(viewLifecycleOwner) { user -> user?.let { initCashier(user) } }
        // Falls back to the generic error text when the event carries a null message.
        viewModel.error.observe(viewLifecycleOwner, EventObserver { error ->
            showToast(
                error ?: getString(R.string.error_message_body)
            )
        })
        viewModel.isSuccessfullyReturn.observe(viewLifecycleOwner, EventObserver { isReturn ->
            if (isReturn) showToast(getString(R.string.positive_status_refund))
        })
        viewModel.noItemsSelectedError.observe(viewLifecycleOwner, EventObserver { isError ->
            if (isError) showToast(getString(R.string.error_refund))
        })

        // Carries the result of validateHash: the spinning icon is replaced by a success or danger
        // icon, and the button disabled on click is enabled again.
        viewModel.isCorrectDatabase.observe(viewLifecycleOwner) {
            binding.verify.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(
                    requireContext(),
                    if (it) R.drawable.ic_success_validation else R.drawable.ic_danger
                ), null
            )
            binding.verify.isEnabled = true
        }
        // Switches the adapter's selection mode, the select-all row and the button label together,
        // so the button text tells the user what the next click does.
        viewModel.isTurnOnSelectedState.observe(viewLifecycleOwner) {
            if (it) {
                adapter.isSelectSate = true
                visibilitySelectAll(true)
                binding.returnItemButton.text = getString(R.string.refund_items)

            } else {
                adapter.isSelectSate = false
                visibilitySelectAll(false)
                binding.returnItemButton.text = getString(R.string.button_refund_items)
            }
        }

        viewModel.isBrokeDatabase.observe(viewLifecycleOwner) {
            binding.toolbar.details.shouldBeVisibleIf(it)
        }

        // Navigates only while this fragment is the current destination, because the Navigation
        // component throws when an action is used from another destination. The bitmap goes to the
        // activity, and the preview is keyed by the receipt id.
        viewModel.printOutBitmap.observe(
            viewLifecycleOwner,
            EventObserver { printOutBitmap ->
                if (findNavController().currentDestination?.id == R.id.navigation_history_sales_details_fragment) {
                    viewModel.receipt.value?.let {
                        (activity as FiscalActivity).setPrintOutBitmap(
                            printOutBitmap
                        )
                        findNavController().navigate(
                            HistorySalesDetailsFragmentDirections.actionNavigationHistorySalesDetailsFragmentToPrintOutPreviewFragment(
                                bitmapId = it.id,
                                markPrinted = false,
                                title = getString(R.string.main_screen_sales_group_button),
                                eReceipt = viewModel.receipt.value?.isEReceipt ?: false
                            )
                        )
                    }
                }

            })

        // A refund printout has no receipt id of its own, so a random UUID keys the preview;
        // eReceipt is not passed and takes the argument's default.
        viewModel.refundPrintOutBitmap.observe(
            viewLifecycleOwner,
            EventObserver { printOutBitmap ->
                if (findNavController().currentDestination?.id == R.id.navigation_history_sales_details_fragment) {
                    viewModel.receipt.value?.let {
                        (activity as FiscalActivity).setPrintOutBitmap(
                            printOutBitmap
                        )
                        findNavController().navigate(
                            HistorySalesDetailsFragmentDirections.actionNavigationHistorySalesDetailsFragmentToPrintOutPreviewFragment(
                                bitmapId = UUID.randomUUID(),
                                markPrinted = false,
                                title = getString(R.string.receipt_return)
                            )
                        )
                    }
                }

            })

        // Choosing OK dismisses the dialog first and then starts the refund; Cancel only dismisses
        // it.
        viewModel.showAskRefundDialog.observe(viewLifecycleOwner, EventObserver { isShowDialog ->
            if (isShowDialog) {
                val builder = AlertDialog.Builder(activity)
                builder.run {
                    setTitle(R.string.refund_alert_title)
                    setMessage(R.string.refund_alert_message)
                    setPositiveButton(R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                        viewModel.returnProducts()
                    }
                    // Swallow key events coming from hardware input devices
                    setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                        return@OnKeyListener event.deviceId != -1
                    })
                    setNegativeButton(
                        R.string.cancel
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }
                    create()
                    show()
                }
            }
        })
        // Drives whether the refund button can be pressed at all, in either selection state.
        viewModel.isRefundItems.observe(viewLifecycleOwner) {
            binding.returnItemButton.apply {
                isEnabled = it
            }
        }

    }


    /**
     * The label and checkbox are always shown or hidden as a pair.
     */
    private fun visibilitySelectAll(visibility: Boolean) {
        binding.selectAllDescTextView.visibility =
            if (visibility) View.VISIBLE else View.GONE
        binding.selectAllCheckBox.visibility =
            if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * The opt-in is for the stdlib ByteArray.toHexString used in the signature line below.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun initView(order: Receipt) {
        binding.run {

            jpkNoTextView.text = order.jpkNo.toString()
            billNoTextView.text = order.receiptNo.toString()
            dateTextView.text = order.createdAt.toSimpleDate()
            hourTextView.text = order.createdAt.toHour()
            grossSumTextView.text = order.priceTotal.toPriceFormat()
            returnablePackagingTextView.text = order.returnablePackaging.toPriceFormat()
            netSumTextView.text = order.netPrice.toPriceFormat()
            taxSumTextView.text = order.taxPrice.toPriceFormat()
            paymentTextView.text =
                PaymentType.generateReceiptPaymentList(order.payments, POSFiscalApp)

            // The TIN rows are only made visible here; when taxNumber is null they keep whatever
            // visibility they already have.
            order.taxNumber?.let { taxNumber ->
                tinTextView.apply {
                    tinDescTextView.visibility = View.VISIBLE
                    tinTextView.visibility = View.VISIBLE
                    text = taxNumber
                }
            }

            // A missing discount counts as None. Increase and Decrease fill the same fields and
            // differ only in the label; Deposit and None hide the whole group.
            when (order.activeDiscount?.discountType ?: DiscountType.None) {
                DiscountType.Increase -> {
                    discountGroup.show()
                    subTotalTextView.text = order.price.toPriceFormat()
                    discountSumTextView.text = order.activeDiscount?.value?.toPriceFormat()
                    discountDescTextView.text = getString(R.string.premium)
                }

                DiscountType.Decrease -> {
                    discountGroup.show()
                    subTotalTextView.text = order.price.toPriceFormat()
                    discountSumTextView.text = order.activeDiscount?.value?.toPriceFormat()
                    discountDescTextView.text = getString(R.string.discount)
                }
                DiscountType.Deposit -> discountGroup.hide()
                DiscountType.None -> discountGroup.hide()
            }

            // The signature is decoded from base64url into bytes and shown as hex.
            reportSignTextView.text =
                "${getString(R.string.report_sign_title)}: ${
                    Base64Utils.decodeFromBase64URLArray(order.jwsSign).toHexString()
                }"

            // Locale.US keeps the lowercasing independent of the device language.
            sha.text = "${getString(R.string.sha)}: ${order.jwsObjectSign.lowercase(Locale.US)}"
            // Disables the button to block repeated checks while validateHash runs; the result
            // comes back through isCorrectDatabase.
            verify.setOnClickListener {
                binding.verify.isEnabled = false
                val drawable = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_baseline_autorenew_24
                ) as RotateDrawable
                // Levels 0 to 10000 cover one full turn of the RotateDrawable, so the icon spins
                // once per second with no end until the observer swaps the drawable.
                val objectAnimator =
                    ObjectAnimator.ofInt(drawable, "level", 0, 10000)
                objectAnimator.duration = 1000
                objectAnimator.repeatCount = ValueAnimator.INFINITE
                objectAnimator.interpolator = LinearInterpolator()
                binding.verify.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null,
                    drawable, null
                )
                objectAnimator.start()
                viewModel.validateHash(order)
            }

        }
    }

    private fun initCashier(user: User) {
        binding.cashierBillTextView.text = user.fullName
    }

    /**
     * Runs on the main thread for sticky events. A refresh only happens when the event id matches
     * the receipt being shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(refreshReceipt: RefreshReceipt) {
        if (refreshReceipt.id == viewModel.receipt.value?.id) {
            // Launched in viewModelScope, so it can finish after the view is gone. The order is
            // reloaded before the printout is rebuilt, so the bitmap reflects the refreshed
            // receipt, and RefreshPreview then tells the preview screen to redraw.
            viewModel.viewModelScope.launch {
                viewModel.refreshOrder()
                (activity as FiscalActivity).setPrintOutBitmap(viewModel.getPrintOut())
                EventBus.getDefault().post(RefreshPreview())
            }
        }
        // Removed whether or not it matched, so the same sticky event is not delivered again on a
        // later registration.
        EventBus.getDefault().removeStickyEvent(refreshReceipt)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

    /**
     * The listener is detached while the box is set. Otherwise, when one item is unticked and the
     * adapter reports false, selectAll(false) would run and clear every other selection.
     */
    override fun onAllSelected(isChecked: Boolean) {
        binding.selectAllCheckBox.setOnCheckedChangeListener(null)
        binding.selectAllCheckBox.isChecked = isChecked
        binding.selectAllCheckBox.setOnCheckedChangeListener(checkBoxAllListener)
    }

    /**
     * Forwards a single row's checkbox change to the adapter, which owns the selection state.
     */
    override fun onChecked(isChecked: Boolean, position: Int) {
        adapter.selectItem(isChecked, position)
    }

}
