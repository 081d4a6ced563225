/*
 * CriticalException subclass that adds no fields and takes no constructor arguments.
 */
package com.galmelor.posfiscal.models.events

class SaveOperationNotAllowedException : CriticalException()
