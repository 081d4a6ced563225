/*
 * Three ways an export can be handled: save, send or print.
 */
package com.galmelor.posfiscal.utils

enum class ExportType {
	SAVE, SEND, PRINT
}
