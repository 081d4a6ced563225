/*
 * Field-less class; every instance is interchangeable apart from reference identity.
 */
package com.galmelor.posfiscal.models.events

class PaymentTerminalCloseEvent
