/*
 * CriticalException subclass that carries nothing beyond its type and inherited behavior.
 */
package com.galmelor.posfiscal.models.events

class SaveOperationNotAllowedRFDValueException : CriticalException()
