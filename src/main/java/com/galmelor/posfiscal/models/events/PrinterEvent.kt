/*
 * Marker class without fields; its type is the whole payload.
 */
package com.galmelor.posfiscal.models.events

class PrinterEvent
