/*
 * FiscalVerificationEvent subclass passing its Int message straight through as messageId.
 */
package com.galmelor.posfiscal.models.events.verification.events

class DeviceNotSupportedError(message: Int) : FiscalVerificationEvent(message)
