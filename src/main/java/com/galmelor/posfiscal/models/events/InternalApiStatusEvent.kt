/*
 * Event carrying a single success flag, with no error detail attached.
 */
package com.galmelor.posfiscal.models.events

class InternalApiStatusEvent(val isSuccessful: Boolean)
