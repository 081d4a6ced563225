/*
 * Carries a single Long amount; no unit or scale is fixed here.
 */
package com.galmelor.posfiscal.models.events

class PaymentEvent (val amount: Long)
