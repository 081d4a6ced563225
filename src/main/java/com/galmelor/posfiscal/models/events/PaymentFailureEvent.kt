/*
 * Carries one nullable text string, so consumers must handle a null value.
 */
package com.galmelor.posfiscal.models.events

class PaymentFailureEvent (val text: String?)
