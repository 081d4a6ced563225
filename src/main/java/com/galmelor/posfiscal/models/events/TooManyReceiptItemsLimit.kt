/*
 * CriticalException subclass with no fields or constructor arguments of its own.
 */
package com.galmelor.posfiscal.models.events

class TooManyReceiptItemsLimit : CriticalException()
