/*
 * Marker class with no fields; only its type carries meaning.
 */
package com.galmelor.posfiscal.models.events

class TaxNumberRemoveEvent
