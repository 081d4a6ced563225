/*
 * Event with a success flag and an error message string that is non-null even when successful.
 */
package com.galmelor.posfiscal.models.events

class CrkApiStatusEvent(val isSuccessful: Boolean, val errorMessage: String)
