package com.galmelor.posfiscal.server.validators

/**
 * JSON keys read by the validators in this package. A constant's name can differ from its key, as
 * CASHIER_NAME does.
 */
const val E_RECEIPT = "eReceipt"
const val NAME = "name"
const val EMAIL = "email"
const val PHONE = "phone"
const val TAX_ID_NUMBER = "taxIdNumber"
const val TAX_CODE = "taxCode"
const val ID = "id"
const val TRANSACTION_NO = "transactionNo"
const val CASHIER_NAME = "cashierInitials"
const val EXTRA_INFO = "extraInfo"
const val ITEMS = "items"
const val QUANTITY = "quantity"
const val PRODUCT_TYPE = "productType"
const val DISCOUNT_TYPE = "discountType"
const val DISCOUNT = "discount"
const val PRICE_SINGLE = "priceSingle"
const val PAYMENTS = "payments"
const val PAYMENT_TYPE = "paymentType"
const val AMOUNT = "amount"
const val EXCHANGE_RATE = "exchangeRate"
const val EXCHANGE_CURRENCY = "currency"
