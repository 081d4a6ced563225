/*
 * Pairs a File with a ReportType in one value.
 */
package com.galmelor.posfiscal.utils

import java.io.File

data class ExportFile(val file: File, val reportType: ReportType)
