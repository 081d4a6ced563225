/*
 * Holds one ConnectionLiveData built from the application and returns that same instance on every
 * getConnection call.
 */
package com.galmelor.posfiscal

import androidx.lifecycle.AndroidViewModel
import com.galmelor.posfiscal.utils.connection.ConnectionLiveData

class ConnectionViewModel(val context: POSFiscalApp): AndroidViewModel(context) {
    private val connectionLiveData = ConnectionLiveData(context)

    fun getConnection() = connectionLiveData
}
