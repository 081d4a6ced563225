/*
 * Field-less CriticalException subtype, recognized only by its type.
 */
package com.galmelor.posfiscal.models.events

class InvalidEventHubSasTokenException : CriticalException()
