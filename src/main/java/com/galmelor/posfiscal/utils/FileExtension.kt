/*
 * Fixed set of file formats, each with a serialized extension string; translate gives a localized
 * label for two of them.
 */
package com.galmelor.posfiscal.utils

import android.content.Context

import com.galmelor.posfiscal.R

sealed class FileExtension(val serializedName: String){
	object TXT : FileExtension("txt")
	object CSV : FileExtension("csv")
	object XLS : FileExtension("xls")
	object RawTXT : FileExtension("txt")
	object FiscalObject : FileExtension("txt")
	fun translate(context: Context): String {
		/**
		 * TXT, RawTXT and FiscalObject all serialize as "txt", so only object identity tells them
		 * apart here.
		 */
		return if (this == FiscalObject) context.getString(R.string.fiscal_print_format)
		else if (this == RawTXT) context.getString(R.string.raw_format)
		else this.serializedName
	}
}
