/*
 * Registers a connected device after the fiscal check, building a ConnectedDevice from the
 * request's app name, terminal id and source plus the caller's IP address, then storing and
 * returning it.
 */
package com.galmelor.posfiscal.server.builders

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.ConnectedDevice
import com.galmelor.posfiscal.server.validators.RegisterValidator

object RegisterDeviceBuilder {
    suspend fun save(registerValidator: RegisterValidator, remoteIpAddress: String, posFiscalApp: POSFiscalApp): ConnectedDevice {
        val fiscalConfig = posFiscalApp.dbRepository.getFiscalConfig()
        // Only an explicit false from the fiscal config rejects registration; nothing is stored
        // then.
        if (fiscalConfig.isFiscal == false) throw IllegalArgumentException("Device is not fiscal")

        ConnectedDevice.createDevice(
            appName = registerValidator.appName,
            addressIp = remoteIpAddress,
            terminalId = registerValidator.terminalId,
            source = registerValidator.source
        ).apply {
            insertIntoDB(posFiscalApp.dbRepository)
            return this
        }
    }
}
