/*
 * Host names of the two NTP servers that syncDate tries, in order.
 */
@file:JvmName("DateUtilsKt")

package com.galmelor.posfiscal.utils

internal const val NTP_SERVER1 = "tempus1.gum.gov.pl"
internal const val NTP_SERVER2 = "tempus2.gum.gov.pl"
