/*
 * Event carrying one boolean, closedReport, with no other payload.
 */
package com.galmelor.posfiscal.models.events

class ChangeCurrencyInfoEvent(val closedReport: Boolean)
