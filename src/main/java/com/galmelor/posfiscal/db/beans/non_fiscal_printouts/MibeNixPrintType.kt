/*
 * Enumerates four print element kinds: text, dash, QR code and barcode.
 */
package com.galmelor.posfiscal.db.beans.non_fiscal_printouts

enum class MibeNixPrintType {
    Text,
    Dash,
    QRCode,
    Barcode
}
