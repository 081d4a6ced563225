/*
 * Shows a dialog where the user sets quantity, unit price and an optional discount, markup or
 * deposit settlement for one item, and posts the result as an ItemEvent on the default EventBus.
 * The navigation arguments supply the item and an AddProductType. That type picks the title, which
 * input groups are visible, and how the event's price and discount fields are filled. Text
 * watchers on the inputs and the radio listener recompute the displayed total as quantity × price
 * − discount − settled deposit. The parsing helpers read each field on demand, so the widget text
 * is the only state they share.
 */
package com.galmelor.posfiscal.ui.dialog.order_dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs

import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.DialogOrderBinding
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.models.events.ItemEvent
import com.galmelor.posfiscal.utils.CURRENCY_FILTER
import com.galmelor.posfiscal.utils.QUANTITY_FILTER
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.extensions.toQuantityFormat
import com.galmelor.posfiscal.utils.usecase.AddProductType

import kotlin.math.absoluteValue

import org.greenrobot.eventbus.EventBus

class OrderDialog : DialogFragment() {
    private var _binding: DialogOrderBinding? = null
    /**
     * Non-null accessor, valid only between onCreateView and onDestroyView, where _binding is
     * assigned and cleared.
     */
    private val binding get() = _binding!!

    private val args: OrderDialogArgs by navArgs()

    private lateinit var item: Item

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Item is read here rather than in onViewCreated so it is set before initUI runs.
        item = args.item

        _binding = DialogOrderBinding.inflate(inflater, container, false)
        // Has to be requested before the dialog window's content is installed, which is why it
        // happens in onCreateView.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not kept alive by the
        // fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()

        // Key events from real input devices are consumed; only virtual ones pass through
        dialog?.setOnKeyListener { _, _, event -> event.deviceId != -1 }
    }

    /**
     * Order matters here: price text is set before any watcher exists, and the quantity text set
     * later, after all watchers are attached, is what triggers the first total computation and the
     * decrement button state.
     */
    private fun initUI() {
        binding.priceInput.setText(item.price.toPriceFormat())

        when (args.productType) {
            AddProductType.Item -> {
                binding.title.text = "${getString(R.string.order_dialog_item_title)}: ${item.name}"

            }

            AddProductType.Deposit -> {
                binding.title.text = "${getString(R.string.order_dialog_deposit_title)}: ${item.name}"
                // A deposit starts from a zero price, so the item's own price is only the initial
                // value for the other product types.
                binding.priceInput.setText("0")
            }

            AddProductType.DepositSettlement -> {
                binding.title.text = "${getString(R.string.order_dialog_deposit_refund_title)}: ${item.name}"
            }

            AddProductType.Refund -> {
                binding.title.text = "${getString(R.string.order_dialog_refund_title)}: ${item.name}"
            }

            else -> {}
        }

        binding.incrementQuantity.setOnClickListener {
            binding.quantityInput.setText((getQuantity() + 1).toQuantityFormat())
        }

        // The watcher below disables this button once quantity is 1 or less.
        binding.decrementQuantity.setOnClickListener {
            binding.quantityInput.setText((getQuantity() - 1).toQuantityFormat())
        }

        binding.cancel.setOnClickListener {
            dismiss()
        }

        binding.confirm.setOnClickListener {
            // Both getters return 0.0 on unparsable text, so an empty or malformed field fails
            // here too.
            if (getQuantity() <= 0.0 || getPrice() <= 0.0) {
                showToast(getString(R.string.order_dialog_quantity_min_message))
                return@setOnClickListener
            }

            // A settlement needs a positive value in the settlement field; empty text parses as
            // 0.0 and is rejected.
            if (args.productType == AddProductType.DepositSettlement && getSettleDepositValue() <= 0.0) {
                showToast(getString(R.string.order_dialog_quantity_min_message))
                return@setOnClickListener
            }

            // Both checks show their own toast on failure, and the dialog then stays open with
            // nothing posted.
            if (hasCorrectDiscount() && hasSettleDepositValue()) {
                when (args.productType) {
                    AddProductType.Item -> {
                        EventBus.getDefault().post(
                            ItemEvent(
                                quantity = getQuantity(),
                                item = item,
                                price = getPrice(),
                                discount = getDiscount().absoluteValue,
                                discountType = getDiscountType()
                            )
                        )
                    }

                    // Posts a renamed copy from createItem, so the original item's name is left
                    // unchanged.
                    AddProductType.Deposit -> {
                        EventBus.getDefault().post(
                            ItemEvent(
                                quantity = getQuantity(),
                                item = createItem(item, "Zaliczka: ${item.name}"),
                                price = getPrice(),
                                discount = getDiscount().absoluteValue,
                                discountType = getDiscountType()
                            )
                        )
                    }

                    // The settled amount travels in the discount field, tagged with
                    // DiscountType.Deposit, and the discount input is ignored.
                    AddProductType.DepositSettlement -> {
                        EventBus.getDefault().post(
                            ItemEvent(
                                quantity = getQuantity(),
                                item = item,
                                price = getPrice(),
                                discount = getSettleDepositValue().absoluteValue,
                                discountType = DiscountType.Deposit
                            )
                        )

                    }

                    // A refund posts a negated price with no discount. For example, price 12.50 is
                    // sent as −12.50.
                    AddProductType.Refund -> {
                        EventBus.getDefault().post(
                            ItemEvent(
                                quantity = getQuantity(),
                                item = item,
                                price = -1 * getPrice(),
                                discount = 0.0,
                                discountType = DiscountType.None
                            )
                        )
                    }

                    else -> {}
                }
                // Dismisses only after a recognised product type has posted; a failed check
                // returns earlier with the dialog still open.
                dismiss()
            }
        }

        binding.priceInput.filters = arrayOf(CURRENCY_FILTER)

        binding.quantityInput.filters = arrayOf(QUANTITY_FILTER)

        binding.quantityInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // For example, quantity 2, price 10.00 and a decrease of 3 display 17.00. With an
            // increase of 3, getDiscount returns −3, so 23.00 is shown.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    val quantity = getQuantity()

                    val price = getPrice()

                    if (quantity <= 1.0) {
                        deactivateDecreaseQuantity()
                    } else {
                        activateDecreaseQuantity()
                    }

                    binding.totalPrice.text =
                        (quantity * price - getDiscount() - getSettleDepositValue()).toPriceFormat()
                } else {
                    deactivateDecreaseQuantity()
                }
            }
        })

        binding.priceInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    val quantity = getQuantity()

                    val price = getPrice()

                    binding.totalPrice.text =
                        (quantity * price - getDiscount() - getSettleDepositValue()).toPriceFormat()
                }
            }
        })

        // Fires the quantity watcher, which computes the first total and greys out the decrement
        // button because quantity is 1.
        binding.quantityInput.setText(1.0.toQuantityFormat())

        // Refund keeps its confirm button with a changed label. Deposit settlement additionally
        // shows the settlement input group.
        when (args.productType) {
            AddProductType.Item -> {
                binding.confirm.show()
                binding.discountGroup.show()
            }

            AddProductType.Deposit -> {
                binding.confirm.show()
                binding.discountGroup.show()
            }

            AddProductType.DepositSettlement -> {
                binding.confirm.show()
                binding.discountGroup.hide()
                binding.settleDepositGroup.show()
            }

            AddProductType.Refund -> {
                binding.confirm.setText(R.string.order_dialog_refund_title)
                binding.discountGroup.hide()
            }

            else -> {}
        }

        // The group parameter is unused. Selecting discount or increase only reveals the field,
        // and the sign is applied later by getDiscount.
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radio_discount -> {
                    binding.discount.show()
                    refreshSum()
                }
                R.id.radio_increase -> {
                    binding.discount.show()
                    refreshSum()
                }
                R.id.radio_discount_none -> {
                    binding.discount.hide()
                    // Clearing the text fires the discount watcher, which recomputes the total
                    // without any discount.
                    binding.discountInput.setText("")
                }
            }
        }

        binding.discountInput.setText("")
        binding.discountInput.filters = arrayOf(CURRENCY_FILTER)
        binding.discountInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) refreshSum()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        binding.settleDepositInput.filters = arrayOf(CURRENCY_FILTER)
        binding.settleDepositInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) refreshSum()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        // Posted to the view's message queue, so the initial "none" selection happens after setup
        // and still goes through the listener above, hiding the discount field.
        binding.radioGroup.post {
            binding.radioGroup.check(R.id.radio_discount_none)
        }
    }

    /**
     * Recomputes the total from the current field values. It is shared by the radio listener and
     * the discount and settlement watchers.
     */
    private fun refreshSum() {
        val quantity = getQuantity()

        val price = getPrice()

        binding.totalPrice.text =
            (quantity * price - getDiscount() - getSettleDepositValue()).toPriceFormat()
    }

    /**
     * Accepts a comma as decimal separator, so "1,5" reads as 1.5. Unparsable text sets an error
     * on the field and yields 0.0.
     */
    private fun getQuantity(): Double {
        return try {
            binding.quantityInput.text.toString().replace(",", ".").toDouble()
        } catch (exception: NumberFormatException) {
            binding.quantityInput.error = getString(R.string.value_incorrect)
            0.0
        }
    }

    private fun getPrice(): Double {
        return try {
            // Clears a previous error before parsing, so it stays visible only while the text is
            // unparsable.
            binding.price.isErrorEnabled = false
            binding.priceInput.text.toString().replace(",", ".").toDouble()
        } catch (exception: NumberFormatException) {
            binding.price.error = getString(R.string.value_incorrect)
            0.0
        }
    }

    /**
     * Returns None whenever the discount text is empty, malformed or zero, whatever radio button
     * is checked.
     */
    private fun getDiscountType(): DiscountType {
        val discount = try {
            binding.discountInput.text.toString().replace(",", ".").toDouble()
        } catch (e: NumberFormatException) {
            0.0
        }

        val discountType = when (binding.radioGroup.checkedRadioButtonId) {
            R.id.radio_discount_none -> DiscountType.None
            R.id.radio_discount -> DiscountType.Decrease
            R.id.radio_increase -> DiscountType.Increase
            else -> DiscountType.None
        }

        return if (discount == 0.0) {
            DiscountType.None
        } else {
            discountType
        }
    }

    /**
     * Returns a signed amount to subtract from the total: positive for a decrease, negative for an
     * increase, 0.0 for none or unparsable text.
     */
    private fun getDiscount(): Double {
        val discount = try {
            binding.discount.isErrorEnabled = false
            binding.discountInput.text.toString().replace(",", ".").toDouble()
        } catch (exception: NumberFormatException) {
            return 0.0
        }

        val discountType = getDiscountType()

        // A decrease above quantity × price, e.g. 25 on 2 × 10.00, sets the field error and
        // contributes nothing to the total.
        return if (discountType == DiscountType.Decrease && discount > (getQuantity() * getPrice())) {
            binding.discount.error = getString(R.string.bigger_discount)
            return 0.0
        } else if (discountType == DiscountType.None) {
            0.0
        } else if (discountType == DiscountType.Increase) {
            -discount
        } else {
            discount
        }
    }

    /**
     * Returns the amount to subtract for a settled deposit. It is 0.0 on empty or malformed text,
     * and 0.0 with a field error when the amount exceeds quantity × price.
     */
    private fun getSettleDepositValue(): Double {
        return try {
            binding.settleDeposit.isErrorEnabled = false

            val settleDepositValue =
                binding.settleDepositInput.text.toString().replace(",", ".").toDouble()

            if (settleDepositValue > (getQuantity() * getPrice())) {
                binding.settleDeposit.error =
                    getString(R.string.bigger_discount)
                0.0
            } else {
                settleDepositValue
            }
        } catch (exception: NumberFormatException) {
            0.0
        }
    }

    private fun activateDecreaseQuantity() {
        binding.decrementQuantity.alpha = 1.0f
        binding.decrementQuantity.isClickable = true
    }

    /**
     * Dimming is only visual; isClickable is what stops the listener from firing.
     */
    private fun deactivateDecreaseQuantity() {
        binding.decrementQuantity.alpha = 0.3f
        binding.decrementQuantity.isClickable = false
    }

    /**
     * Confirm-time version of the over-limit check in getDiscount: it shows a toast instead of
     * setting a field error and blocks posting.
     */
    private fun hasCorrectDiscount(): Boolean {
        val discount = try {
            binding.discountInput.text.toString().replace(",", ".").toDouble()
        } catch (e: NumberFormatException) {
            0.0
        }

        return if (getDiscountType() == DiscountType.Decrease && discount > (getQuantity() * getPrice())) {
            val errorMessage = getString(R.string.bigger_discount)

            showToast(errorMessage)

            false
        } else {
            true
        }
    }

    /**
     * Rejects a settlement amount above quantity × price. It runs for every product type, but an
     * empty field parses as 0.0 and passes.
     */
    private fun hasSettleDepositValue(): Boolean {
        val value = try {
            binding.settleDeposit.isErrorEnabled = false

            val settleDeposit =
                binding.settleDepositInput.text.toString().replace(",", ".").toDouble()

            settleDeposit
        } catch (e: NumberFormatException) {
            0.0
        }

        return if (value > (getQuantity() * getPrice())) {
            val errorMessage =getString(R.string.bigger_discount)

            showToast(errorMessage)

            false
        } else {
            true
        }
    }

    /**
     * Copies every listed constructor field from the source item, replacing only the name.
     */
    private fun createItem(item: Item, newName: String): Item {
        return Item(
            item.id,
            item.createdAt,
            newName,
            item.taxId,
            item.productType,
            item.price,
            item.sku,
            item.barcode,
            item.normalizedName
        )
    }
}
