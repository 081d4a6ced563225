package com.galmelor.posfiscal.service

import android.util.Log

private const val FISCAL_DATA_TOKEN = "fiscal_data_token"
const val LOCAL_DELAY_TIME = 500L
const val LOCAL_MAX_CRK_BEAN_SIZE = 2000
const val LOCAL_MAX_BEAN_SIZE = 5
const val LOCAL_MAX_BATCH_SIZE = 10000

/**
 * Verbose log line tagged with the receiver's class name, or with the class itself when the
 * receiver is a Class.
 */
fun Any.v(message: String) {
    Log.v(if (this is Class<*>) simpleName else javaClass.simpleName, message)
}
