/*
 * Lists print job kinds as plain lowercase constants, from receipts and invoices to kitchen
 * notices, reports, barcodes and deposits, with no fields.
 */
package app.enums;

public enum PrintJobType {
  invoice,
  receipt,
  not_fiscal_receipt,
  kitchen_notification,
  daily_report,
  trial,
  monthly_report,
  delivery,
  item_return,
  custom_report,
  credit_card_confirmation,
  credit_card_canceled,
  app,
  kitchen_status,
  kitchen_notified,
  deposit_confirmation,
  other,
  cash_report,
  card_points,
  completed,
  short_no,
  history_print, user_mark_print_status,
  barcode,
  client_card_code,
  refundable_deposit

}
