/*
 * Exception whose message string goes straight to the Exception constructor unchanged.
 */
package com.galmelor.posfiscal.models.events

class ReadOnlyException(message: String) : Exception(message)
