/*
 * Pairs a fixed description label with a text value that stays mutable, so a report row's value
 * can be updated after creation.
 */
package com.galmelor.posfiscal.models

data class ItemReport(val rowDesc: String, var rowValue: String)
