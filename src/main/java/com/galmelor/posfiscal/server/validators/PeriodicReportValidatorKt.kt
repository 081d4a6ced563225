/*
 * Names the JSON keys "from" and "to" read by PeriodicReportValidator.
 */
@file:JvmName("PeriodicReportValidatorKt")

package com.galmelor.posfiscal.server.validators

const val STARTS_AT = "from"
const val ENDS_AT = "to"
