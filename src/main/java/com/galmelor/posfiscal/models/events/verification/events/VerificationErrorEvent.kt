/*
 * Forwards its Int messageId to FiscalVerificationEvent and declares no fields of its own.
 */
package com.galmelor.posfiscal.models.events.verification.events

class VerificationErrorEvent(messageId: Int) : FiscalVerificationEvent(messageId)
