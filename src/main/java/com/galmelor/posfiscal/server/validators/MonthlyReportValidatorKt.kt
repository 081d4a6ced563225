/*
 * Defines the JSON key under which MonthlyReportValidator reads the requested month.
 */
package com.galmelor.posfiscal.server.validators

const val MONTH = "date"
