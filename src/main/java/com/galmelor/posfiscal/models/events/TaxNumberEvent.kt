/*
 * Carries one non-null number, kept as a String rather than numeric.
 */
package com.galmelor.posfiscal.models.events

class TaxNumberEvent(val number: String)
