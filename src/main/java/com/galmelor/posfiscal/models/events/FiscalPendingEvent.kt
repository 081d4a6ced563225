/*
 * Event whose afterRejected flag defaults to false when the caller omits it.
 */
package com.galmelor.posfiscal.models.events

class FiscalPendingEvent(val afterRejected: Boolean = false)
