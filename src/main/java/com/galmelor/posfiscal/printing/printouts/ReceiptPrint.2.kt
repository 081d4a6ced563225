package com.galmelor.posfiscal.printing.printouts

/**
 * Receipt labels are printed verbatim in Polish, so changing any text changes the printed receipt.
 */
const val SUM = "SUMA:"
const val REST = "RESZTA"
const val DISCOUNT = "OBNIŻKA:"
const val INCREASE = "NARZUT:"
const val TOTAL_DISCOUNT = "SUMA OBNIŻEK:"
const val TOTAL_INCREASE = "SUMA NARZUTÓW:"
const val SUBTOTAL = "PODSUMA:"
const val TO_PAY = "DO ZAPŁATY:"
/**
 * The two leading spaces indent item-level adjustments under their item line.
 */
const val DISCOUNT_ITEM = "  Obniżka"
const val INCREASE_ITEM = "  Narzut"
const val PAYMENT_SETTLEMENT = "ROZLICZENIE PŁATNOŚCI"
/**
 * The trailing space here and in FOREIGN_PAYMENT_INFO_SUB separates the label from the value
 * appended after it.
 */
const val PAYMENT_SETTLEMENT_EXCHANGE_INFO = "PRZELICZNIK "
const val TAX_VALUE = "KWOTA PTU"
const val TAX_SALE = "Sprzedaż opodatkowana"
const val TAX_SALE_FREE = "Sprzedaż zwolniona"
const val TAX_SUM = "SUMA PTU"
const val TAX_TIN = "NIP NABYWCY"
const val PACKAGING_SETTLEMENT = "ROZLICZENIE OPAKOWAŃ ZWROTNYCH"
const val PACKAGING_SETTLEMENT_ACCEPT = "OPAKOWANIA ZWROTNE WYDANIA"
const val PACKAGING_SETTLEMENT_REFUND = "OPAKOWANIA ZWROTNE PRZYJĘCIA"
const val PACKAGING_SETTLEMENT_SUM = "OPAKOWANIA ZWROTNE SUMA:"
const val QR_CODE_DESCRIPTION = "KOD WERYFIKUJĄCY"
const val QR_CODE_LOTTERY_DESCRIPTION = "KOD LOTERYJNY"
const val STORNO = "## STORNO ##"
const val TO_REFUND = "DO ZWROTU:"
const val FISCAL_RECEIPT = "PARAGON FISKALNY"
const val FISCAL_RECEIPT_COPY = "KOPIA"
const val FOREIGN_PAYMENT_INFO = "PRZELICZENIE INFORMACYJNE"
const val FOREIGN_PAYMENT_INFO_SUB = "DO WALUTY "
const val DEPOSIT_LEFT_LABEL = "Suma do dopłaty:"
/**
 * Carriage return plus line feed.
 */
const val NEW_LINE = "\r\n"

const val CASHIER = "Kasjer"
