/*
 * Event with no fields; subscribers respond to its arrival alone.
 */
package com.galmelor.posfiscal.models.events

class InternalApiIntervalEvent
