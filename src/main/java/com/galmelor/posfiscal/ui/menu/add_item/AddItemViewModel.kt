/*
 * A ViewModel backs a form for creating or editing a product item. On start it loads all taxes
 * and, if an id is given and that item exists, fills the form fields from it; otherwise the tax
 * defaults to the first one. addNewItem checks the name and price fields, posts the first error it
 * finds, then either updates or inserts. Both paths build an Item from the current field values
 * and save it with the current cashier, or the owner if none is set. Results reach the UI through
 * message and addingComplete.
 */
package com.galmelor.posfiscal.ui.menu.add_item

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.models.ItemFound
import com.galmelor.posfiscal.models.ItemNotFound
import com.galmelor.posfiscal.models.ItemSearch
import com.galmelor.posfiscal.models.MultipleItems
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.exceptions.IllegalDatabaseChangeException
import com.galmelor.posfiscal.utils.exceptions.ProductAlreadyExist
import com.galmelor.posfiscal.utils.extensions.isNullOrEmptyOrZero
import com.galmelor.posfiscal.utils.extensions.normalize
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.extensions.toDoubleValue
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import kotlinx.coroutines.launch
import java.util.Date
import java.util.UUID

class AddItemViewModel(
    private val dbRepository: DBRepository,
    private val app: POSFiscalApp,
    private val itemId: UUID? = null
) :
    AndroidViewModel(app) {
    private val tag by lazy { AddItemViewModel::class.simpleName }
    /**
     * Set only when an existing item was loaded in init; updateItem takes the id to overwrite from
     * it.
     */
    private val item = MutableLiveData<Item>()
    val message = MutableLiveData<String>()
    private val typeOfProduct = ProductType.values().toList()
    val listOfTax = MutableLiveData<List<Tax>>(mutableListOf())
    val listOfProductTypes = MutableLiveData<List<ProductType>>(mutableListOf())
    val productName = MutableLiveData<String>()
    val sku = MutableLiveData<String>()
    val barcode = MutableLiveData<String>()
    val grossPrice = MutableLiveData<String>()
    val tax = MutableLiveData<Tax?>()
    /**
     * The id of the saved item, paired with true after an update and false after an insert.
     */
    val addingComplete = MutableLiveData<Pair<UUID, Boolean>>()
    val productType = MutableLiveData<ProductType>()
    val normalizedName = MutableLiveData<String>()
    val productNameError = MutableLiveData<String>()
    val grossPriceError = MutableLiveData<String>()


    init {
        viewModelScope.launch {
            val taxes = dbRepository.getAllTaxes()
            var isEdit = false
            if (itemId != null) {
                dbRepository.getItemById(itemId)?.let {
                    item.setValue(it)
                    productName.value = it.name
                    sku.value = it.sku
                    barcode.value = it.barcode
                    grossPrice.value = it.price.toPriceFormat()
                    tax.value = taxes.find { t -> t.id == it.taxId }
                    productType.value = it.productType
                    isEdit = true
                }
            }
            // Fall back to the first tax when no existing item was loaded
            if (!isEdit) {
                tax.value = taxes[0]
            }
            // The lists are published only after the selected tax is set.
            listOfTax.value = taxes
            listOfProductTypes.value = typeOfProduct
        }
    }

    private fun addNewItemToDB() {
        viewModelScope.launch {
            try {
                val uuid = UUID.randomUUID()
                val item = createItem(uuid, DateUtils.currentDate)
                // When no cashier is set, the change is recorded against the owner.
                val currentCashier = CurrentCashier.currentCashier ?: dbRepository.getOwner()
                dbRepository.insertItem(item, currentCashier)
                message.value = app.getString(R.string.product_was_added)
                addingComplete.value = Pair(item.id, false)
            } catch (e: Exception) {
                // IllegalDatabaseChangeException ends the save with no message. Any other
                // exception shows the error text with its message, or an empty string if it has
                // none.
                when (e) {
                    is ProductAlreadyExist -> message.value =
                        app.getString(R.string.product_already_exists)
                    !is IllegalDatabaseChangeException -> message.value =
                        String.format(app.getString(R.string.error_message), e.message ?: "")
                }
            }
        }
    }

    /**
     * Depends on addNewItem having checked the name and price first. A null tax or product type
     * throws here, and the callers' catch turns that into an error message. The normalized name is
     * saved as the last field.
     */
    private fun createItem(uuid: UUID, nowDate: Date): Item {
        return Item(
            id = uuid,
            createdAt = nowDate,
            productName.value!!,
            tax.value!!.id,
            productType.value!!,
            grossPrice.value!!.toDoubleValue(),
            sku.value,
            barcode.value,
            productName.value!!.normalize()
        )
    }

    /**
     * Returns true only when parsing throws NumberFormatException. Any other exception is passed
     * up to the caller.
     */
    private fun isNotCastToDouble(grossPriceValue: String): Boolean {
        return try {
            grossPriceValue.toDoubleValue()
            false
        } catch (e: NumberFormatException) {
            true
        }
    }


    private fun updateItem() {
        viewModelScope.launch {
            try {
                // If the id given to the constructor matched no stored item, nothing is saved and
                // no message is shown.
                item.value ?: return@launch
                val uuid = item.value!!.id
                val updatedItem = createItem(uuid, DateUtils.currentDate)
                val currentCashier = CurrentCashier.currentCashier ?: dbRepository.getOwner()
                dbRepository.updateItem(updatedItem, currentCashier)
                // Unlike the insert path, addingComplete is set before the message.
                addingComplete.value = Pair(uuid, true)
                message.value = app.getString(R.string.product_was_updated)
            } catch (e: Exception) {
                when (e) {
                    !is IllegalDatabaseChangeException -> message.value =
                        String.format(app.getString(R.string.error_message), e.message ?: "")
                }
            }
        }
    }

    fun addNewItem() {
        // The checks run in order, and only the first failure posts an error. Earlier errors are
        // not cleared here.
        if (productName.value.isNullOrEmpty()) {
            productNameError.value = app.getString(R.string.required_message)
            return
        }
        if (grossPrice.value.isNullOrEmptyOrZero()) {
            grossPriceError.value = app.getString(R.string.required_message)
            return
        }
        // Runs only after the empty-or-zero check has passed, so a price that cannot be parsed
        // gets its own error message.
        if (isNotCastToDouble(grossPrice.value!!)) {
            grossPriceError.value = app.getString(R.string.price_should_be_digit)
            return
        }
        // A name that is not empty but normalizes to an empty string is treated as missing.
        if (!productName.value.isNullOrEmpty() && productName.value!!.normalize().isEmpty()) {
            productNameError.value = app.getString(R.string.required_message)
            return
        }
        // The mode depends on whether an id was passed to the constructor, not on whether the item
        // was found.
        if (itemId != null) {
            updateItem()
        } else {
            addNewItemToDB()
        }
    }

    /**
     * postValue lets callers set the barcode from any thread. Found and multiple matches show a
     * toast, and no match shows nothing.
     */
    fun setBarcode(barcodeText: String, itemSearch: ItemSearch) {
        this.barcode.postValue(barcodeText)
        when (itemSearch) {
            is ItemFound -> app.showToast(
                app.getString(R.string.will_be_added_to_cart_on_save, itemSearch.item.name),
            )
            ItemNotFound -> {
            }
            MultipleItems -> app.showToast(app.getString(R.string.multiple_items_found_for_barcode))
        }
    }
}
