/*
 * FiscalVerificationEvent subclass whose only data is the inherited Int messageId.
 */
package com.galmelor.posfiscal.models.events.verification.events

class VerificationSuccessEvent(messageId: Int) : FiscalVerificationEvent(messageId)
