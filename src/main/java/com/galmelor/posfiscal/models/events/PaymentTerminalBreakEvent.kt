/*
 * Marker class with no fields; only its type distinguishes it from others.
 */
package com.galmelor.posfiscal.models.events

class PaymentTerminalBreakEvent
