/*
 * Exception subtype with no message or cause; handlers can tell it apart only by its type.
 */
package com.galmelor.posfiscal.models.events

class ApplicationExpiredException : Exception()
