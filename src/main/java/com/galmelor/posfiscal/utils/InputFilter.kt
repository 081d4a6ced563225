/*
 * Android input filters for price, quantity, exchange-rate and tax fields. Each one splices the
 * incoming text into the current field text and tests the whole result against a pattern of
 * limited integer digits plus an optional fraction led by a comma or dot. A failed match rejects
 * the edit by returning an empty string. On success the filter returns the typed characters with
 * every dot and comma turned into the locale's decimal separator.
 */
package com.galmelor.posfiscal.utils

import android.text.InputFilter
import android.text.Spanned

import com.galmelor.posfiscal.service.settings.DailyLimits

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.regex.Pattern

import kotlin.math.log10
import kotlin.math.roundToInt

val CURRENCY_FILTER = InputFilter { source, start, end, dest, dstart, dend ->
	val newText = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
	
	// The integer digit limit is the rounded log10 of maxItemPrice/100; maxItemPrice 1000000 gives
	// log10(10000) = 4 digits.
	val pattern = Pattern.compile("(\\d{0,${log10(DailyLimits.maxItemPrice/100.0).roundToInt()}})(([,.])\\d{0,2})?")
	val s: String = source.toString()
	
	val matcher = pattern.matcher(newText)
	return@InputFilter if (!matcher.matches())
		""
	else{
		val separator = (NumberFormat.getInstance() as DecimalFormat).decimalFormatSymbols.decimalSeparator.toString()
		// Only the inserted text is rewritten, so in a comma locale typing "." inserts ",".
		s.replace(".", separator).replace(",", separator)
	}
}

val QUANTITY_FILTER = InputFilter { source, start, end, dest, dstart, dend ->
	val numOfDigits = log10(DailyLimits.maxQuantity).roundToInt()
	val newText = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
	
	val pattern = Pattern.compile("(\\d{0,${numOfDigits}})(([,.])\\d{0,3})?")
	val s: String = source.toString()
	
	val matcher = pattern.matcher(newText)
	return@InputFilter if (!matcher.matches())
		""
	else{
		val separator = (NumberFormat.getInstance() as DecimalFormat).decimalFormatSymbols.decimalSeparator.toString()
		s.replace(".", separator).replace(",", separator)
	}
}

val FOREIGN_CURRENCY_FILTER = InputFilter { source, start, end, dest, dstart, dend ->
	val numOfDigits = log10(DailyLimits.maxExchangeRate.toDouble()).roundToInt()
	
	val newText = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
	
	val pattern = Pattern.compile("(\\d{0,${numOfDigits}})(([,.])\\d{0,4})?")
	val s: String = source.toString()
	
	val matcher = pattern.matcher(newText)
	return@InputFilter if (!matcher.matches())
		""
	else{
		val separator = (NumberFormat.getInstance() as DecimalFormat).decimalFormatSymbols.decimalSeparator.toString()
		s.replace(".", separator).replace(",", separator)
	}
}

val TAX_FILTER = InputFilter { source, start, end, dest, dstart, dend ->
	val newText = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
	
	// The exact text ZW is let through without the numeric pattern check.
	return@InputFilter if (newText == "ZW"){
		"ZW"
		
	}else{
		// At most two integer and two decimal digits: "21.5" passes, "100" fails.
		val pattern = Pattern.compile("(\\d{0,2})(([,.])\\d{0,2})?")
		val s: String = source.toString()
		
		val matcher = pattern.matcher(newText)
		if (!matcher.matches())
			""
		else{
			val separator = (NumberFormat.getInstance() as DecimalFormat).decimalFormatSymbols.decimalSeparator.toString()
			s.replace(".", separator).replace(",", separator)
		}
	}
}
