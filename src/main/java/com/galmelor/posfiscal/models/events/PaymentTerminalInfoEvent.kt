/*
 * Carries one non-null info string and nothing else.
 */
package com.galmelor.posfiscal.models.events

class PaymentTerminalInfoEvent (val info: String)
