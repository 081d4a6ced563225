package com.galmelor.posfiscal.server

/**
 * Key strings; names need not match values, e.g. EXTRA_MESSAGE is "extraInfo".
 */
const val TOKEN = "token"
const val SALT = "salt"
const val MESSAGE = "message"
const val STATUS = "status"
const val DATA = "data"
const val DEVICE_ID = "deviceId"
const val DEVICE_FISCAL_ID = "deviceFiscalId"
const val OBJECT = "object"
const val EXTRA_MESSAGE = "extraInfo"
const val PRINT_STATUS = "printStatus"
const val DEVICE_STATUS = "deviceStatus"
const val ERROR_CODE = "errorCode"
