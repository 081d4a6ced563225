/*
 * Open base class holding an Int messageId that subclasses pass up through the constructor.
 */
package com.galmelor.posfiscal.models.events.verification.events

open class FiscalVerificationEvent(val messageId: Int)
