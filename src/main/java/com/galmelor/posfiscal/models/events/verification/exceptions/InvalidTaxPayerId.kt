/*
 * Exception that carries no message or cause; only its type tells callers what failed.
 */
package com.galmelor.posfiscal.models.events.verification.exceptions

class InvalidTaxPayerId : Exception()
