/*
 * Event wrapping a single Filter value for whoever receives it.
 */
package com.galmelor.posfiscal.models.events

import com.galmelor.posfiscal.models.Filter

class FilterEvent(val filter: Filter)
