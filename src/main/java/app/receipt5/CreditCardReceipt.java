/*
 * Builds the text and printer commands for a card payment confirmation slip from a payment
 * terminal result and prints them as a job of type credit_card_confirmation. The constructor
 * stores its inputs and calls initMessage, which parses the optional JSON in response.histor_json
 * once. It then fills the inherited commands list with rendered text blocks in order: store
 * header, title, terminal IDs, card, amount, DCC details, cardholder verification, authorization
 * data, date and provider, thank-you line, copy marker and a final raw command. Values found in
 * the JSON take precedence; the typed fields of response are the fallback when no JSON could be
 * parsed. When the JSON flags a DCC transaction, fixed English wording replaces the localized
 * resource strings.
 */
package app.receipt5;

import app.R;
import android.text.Layout;
import android.text.TextUtils;

import app.command.PrinterCommand;
import app.enums.AlertType;
import app.enums.PrintJobType;
import format.PaymentReceipt;
import mapping.DeviceTypeMapper;
import app.model.Location;
import app.model.Order;
import app.model.PaymentProvider;
import app.model.TextUtil;
import app.print.helpers.PrinterUtils;
import commands.Printable;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class CreditCardReceipt extends ReceiptMessage implements Printable {
  /**
   * CRLF line break used for every receipt line, including each line split by appendLines.
   */
  private static final String LINE_END = "\r\n";
  /**
   * 24-hour clock format used for the HOUR line.
   */
  public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
  /**
   * Day-month-year format used for the DATE line and for the exchange-rate date sentence.
   */
  public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
  /**
   * Terminal result; may be null, and every read of it in initMessage is guarded by a null check.
   */
  public final PaymentReceipt response;

  /**
   * Source of the header (display name, names, street) and of the currency text printed after
   * amounts; it is read without a null check, so it must not be null.
   */
  public final Location transaction;

  public final PosApplication context;

  /**
   * Chooses between the COPY and ORIGINAL marker and, on a copy, prints "signature not required"
   * in place of a signature line.
   */
  public final boolean copy;

  /**
   * Raw type code: the title and operation label use its mapped ordinal, while the voided-number,
   * sale-verification and refund-verification checks compare this raw value against 3, 1 and 2.
   */
  public final int transactionType;

  /**
   * All fields are assigned before initMessage runs, because initMessage reads response,
   * transaction, context, copy, order and transactionType.
   */
  public CreditCardReceipt(
      app.model.Receipt2 printer,
      PosApplication context,
      int transactionType,
      Location transaction,
      Order order,
      PaymentReceipt response,
      boolean copy
  ) {
    super(printer, context, PrintJobType.credit_card_confirmation);
    this.printer = printer;
    this.response = response;
    this.transaction = transaction;
    this.context = context;
    this.copy = copy;
    this.order = order;
    this.transactionType = transactionType;
    // Builds the whole receipt into commands during construction; its null return is not kept and
    // message is cleared to null.
    initMessage();
    message = null;
  }

  /**
   * Splitting on "\n" keeps empty strings between separators but drops trailing ones, so "Please
   * charge my account\n\n\n------------\nSIGNATURE" gives five lines, two of them blank, leaving
   * room to sign. An empty content still gives one CRLF.
   */
  public static void appendLines(StringBuilder stringBuilder, String content) {
    String[] split = content.split("\n");
    for (String s : split) {
      stringBuilder.append(s).append(LINE_END);
    }
  }

  @Override
  public final Order getOrder() {
    // Returns the order passed to the constructor; it may be null.
    return order;
  }

  /**
   * Appends authorization, cryptogram and BLIK reference lines to receiptContent, taking them from
   * the parsed JSON when it is given, or else from response.authorisationCode and
   * response.transactionCertificate.
   */
  public final void appendAuthorization(
      JSONObject json,
      boolean dcc,
      StringBuilder receiptContent
  ) {
    if (json != null) {
      try {
        // With all four keys present, code "123456", card type "C", type "A" and subject "S" give
        // "AUTHORIZATION CODE: 123456 (C) (AS)". Unlike the next two branches, this branch appends
        // no LINE_END.
        if (json.has("authorization_type") && json.has("authorization_code") && json.has(
            "card_authorization_type") && json.has("subject_authorization_type")) {
          receiptContent.append(localize("AUTHORIZATION CODE", R.string.creditCardAuthorizationCode, dcc)).append(": ").append(
                  json.getString("authorization_code")).append(" (")
              .append(json.getString("card_authorization_type")).append(") (").append(
                  json.getString("authorization_type")).append(json.getString("subject_authorization_type"))
              .append(")");
        } else if (json.has("authorization_type") && json.has("authorization_code")) {
          receiptContent.append(localize("AUTHORIZATION CODE", R.string.creditCardAuthorizationCode, dcc)).append(": (")
              .append(json.getString("authorization_type")).append(") ").append(
                  json.getString("authorization_code"));
          receiptContent.append(LINE_END);
        } else if (json.has("authorization_code")) {
          receiptContent.append(localize("AUTHORIZATION CODE", R.string.creditCardAuthorizationCode, dcc)).append(": ").append(
              json.getString("authorization_code"));
          receiptContent.append(LINE_END);
        }
        // The application cryptogram is labelled with emv_type when present, otherwise with the
        // fixed label TC.
        if (json.has("AC")) {
          if (json.has("emv_type")) {
            receiptContent.append(json.getString("emv_type")).append(": ").append(json.getString("AC"));
            receiptContent.append(LINE_END);
          } else {
            receiptContent.append("TC: ").append(json.getString("AC"));
            receiptContent.append(LINE_END);
          }
        }
        if (json.has("blik_ref")) {
          receiptContent.append("RC: ").append(json.getString("blik_ref"));
          receiptContent.append(LINE_END);
        }
        // The OTC line shows its type in parentheses only when blik_otc_type is present as well.
        if (json.has("blik_otc") && json.has("blik_otc_type")) {
          receiptContent.append("OTC: ").append(json.getString("blik_otc")).append(" (")
              .append(json.getString("blik_otc_type")).append(")");
          receiptContent.append(LINE_END);
        } else if (json.has("blik_otc")) {
          receiptContent.append("OTC: ").append(json.getString("blik_otc"));
          receiptContent.append(LINE_END);
        }
      } catch (Exception e) {
        // Any exception ends the JSON block; lines already appended stay in receiptContent.
        e.toString();
      }
    } else {
      // Fallback without JSON: each of the two values is printed only when it is non-empty.
      PaymentReceipt response = this.response;
      if (response != null) {
        final String authorizationCode = response.authorisationCode;
        if (!TextUtils.isEmpty(authorizationCode)) {
          receiptContent.append(localize("AUTHORIZATION CODE", R.string.creditCardAuthorizationCode, dcc)).append(": ").append(
              authorizationCode);
          receiptContent.append(LINE_END);
        }
        final String tc = response.transactionCertificate;
        if (!TextUtils.isEmpty(tc)) {
          receiptContent.append("TC: ").append(tc);
          receiptContent.append(LINE_END);
        }
      }
    }
  }

  /**
   * Set during construction by initMessage. It stays null when neither terminal_protocol nor
   * response.provider supplies a value, or when valueOf rejects the name.
   */
  public PaymentProvider terminalProtocol;

  /**
   * Produces the receipt as a sequence of renderText blocks added to commands; each block is built
   * in receiptText, rendered, then cleared with setLength(0) so that no text carries into the next
   * block.
   */
  @Override
  public final String initMessage() {
    JSONObject json = null;
    boolean dcc = false;
    // If histor_json is missing or is not valid JSON, json stays null and every later step uses
    // the fallback fields of response.
    if (response != null && response.histor_json != null) {
      try {
        json = new JSONObject(response.histor_json);
      } catch (Exception e) {
        e.toString();
      }
    }
    if (json != null) {
      try {
        // dcc becomes true only when the key exists and getBoolean reads it as true; a non-boolean
        // value throws, and the catch leaves dcc false.
        dcc = json.has("dcc_transaction") && json.getBoolean("dcc_transaction");
      } catch (Exception e) {
        e.toString();
      }
    }
    if (json != null) {
      try {
        if (json.has("terminal_protocol")) {
          terminalProtocol = PaymentProvider.valueOf(json.getString("terminal_protocol"));
        } else {
          // Reached only with a non-null response, because json can only be non-null once response
          // was.
          terminalProtocol = response.provider;
        }
      } catch (Exception e) {
        e.toString();
      }
    } else {
      if (response != null) {
        terminalProtocol = response.provider;
      }
    }
    commands.add(new PrinterCommand(14).build());
    createTimeFormat();
    StringBuilder receiptText = new StringBuilder();
    // Header: display name, then "first middle" with "/last" added, but only when both first and
    // middle names exist; a last name alone is not printed.
    receiptText.append(transaction.displayName).append(LINE_END);
    if (transaction.hasFirstName() && transaction.hasMiddleName()) {
      receiptText.append(transaction.firstName).append(" ").append(transaction.middleName);
      if (transaction.hasLastName()) {
        receiptText.append("/").append(transaction.lastName);
      }
    }
    receiptText.append(LINE_END).append(transaction.streetName).append(" ");
    commands.add(renderText(TextUtil.appendAndBuild(receiptText, transaction.streetNumber, LINE_END), textSize, 0, Layout.Alignment.ALIGN_CENTER));
    // Clearing here keeps the header text out of the title block.
    receiptText.setLength(0);
    receiptText.append(LINE_END);
    // The mapped ordinal chooses the title here and the operation label below; any value other
    // than 0 to 3 falls back to the sale wording.
    final int localTransactionType = DeviceTypeMapper.ordinal(transactionType);
    switch (localTransactionType) {
      case 0:
        receiptText.append(localize("Transaction confirmation", R.string.transactionConfirmation, dcc));
        break;
      case 1:
        receiptText.append(localize("Transaction confirmation", R.string.transactionConfirmationRefund, dcc));
        break;
      case 2:
      case 3:
        receiptText.append(localize("Cancellation confirmation", R.string.transactionConfirmationCancel, dcc));
        break;
      default:
        receiptText.append(localize("Transaction confirmation", R.string.transactionConfirmation, dcc));
    }
    receiptText.append(LINE_END).append(LINE_END);
    commands.add(renderText(receiptText.toString(), textSize, 1, Layout.Alignment.ALIGN_CENTER));
    receiptText.setLength(0);
    // Terminal identifiers block: TID and MID come from response, the transaction number only from
    // JSON.
    if (response != null && !TextUtils.isEmpty(response.tid)) {
      receiptText.append("TID: ").append(response.tid).append(LINE_END);
    }
    try {
      if (json != null && json.has("transaction_number")) {
        receiptText.append(localize("TRANSACTION NO:", R.string.creditCardTransactionNumber, dcc)).append(" ").append(
            json.getString("transaction_number")).append(LINE_END);
      }
    } catch (Exception e) {
      e.toString();
    }

    if (response != null && !TextUtils.isEmpty(response.merchantId)) {
      receiptText.append("MID: ").append(response.merchantId).append(LINE_END);
    }
    // Once JSON exists, response.aid is never used, even when "AID" is absent. The card
    // number block follows the same rule.
    if (json != null) {
      try {
        if (json.has("AID")) {
          receiptText.append("AID: ").append(json.getString("AID")).append(LINE_END);
        }
      } catch (Exception e) {
        e.toString();
      }
    } else if (response != null && !TextUtils.isEmpty(response.aid)) {
      receiptText.append("AID: ").append(response.aid).append(LINE_END);
    }
    receiptText.append(LINE_END);
    commands.add(renderText(receiptText.toString(), textSize, 0, Layout.Alignment.ALIGN_NORMAL));
    receiptText.setLength(0);
    if (json != null) {
      try {
        // brand_name_extra is printed only in the branch where reader_used is also present.
        if (json.has("reader_used") && json.has("brand_name")) {
          receiptText.append(json.getString("brand_name")).append(" (").append(
              json.getString("reader_used")).append(")").append(LINE_END);
          if (json.has("brand_name_extra")) {
            receiptText.append(json.getString("brand_name_extra")).append(LINE_END);
          }
        } else if (json.has("brand_name")) {
          receiptText.append(json.getString("brand_name")).append(LINE_END);
        }
        if (json.has("PAN")) {
          receiptText.append(json.getString("PAN")).append("   ")
              .append(localize("Valid to", R.string.creditCardValidTo, dcc)).append("  **/**")
              .append(LINE_END);
        }
      } catch (Exception e) {
        e.toString();
      }
    } else if (response != null && !TextUtils.isEmpty(response.maskedPan)) {
      receiptText.append(response.maskedPan).append("   ")
          .append(localize("Valid to", R.string.creditCardValidTo, dcc)).append("  **/**").append(LINE_END);
    }

    receiptText.append(LINE_END);
    commands.add(renderText(receiptText.toString(), textSize, 0, Layout.Alignment.ALIGN_NORMAL));
    receiptText.setLength(0);
    // Operation label, printed on its own line above the amount in the larger block.
    switch (localTransactionType) {
      case 0:
        receiptText.append(localize("SALE", R.string.creditCardSale, dcc));
        break;
      case 1:
        receiptText.append(localize("REFUND", R.string.creditCardRefund, dcc));
        break;
      case 2:
        receiptText.append(localize("SALE VOIDED", R.string.creditCardSaleVoided, dcc));
        break;
      case 3:
        receiptText.append(localize("TRANSACTION REJECTED", R.string.creditCardRejected, dcc));
        break;
      default:
        receiptText.append(localize("SALE", R.string.creditCardSale, dcc));
    }
    receiptText.append(LINE_END);
    if (response != null) {
      // response.amount is used only when the JSON gives no transaction_amount with a currency,
      // when parsing the JSON failed, or when a JSONException is thrown while reading these keys.
      double amount = response.amount;
      if (json != null) {
        try {
          // This check uses the raw transactionType, not the mapped ordinal.
          if (json.has("transaction_voided_no") && transactionType == 3) {
            receiptText.append(
                    String.format(Locale.getDefault(), "%s %s", localize("VOIDED TRANSACTION NO:", R.string.creditCardVoidedTransactionNumber, dcc),
                    json.getString("transaction_voided_no"))).append(LINE_END);
          }
          // The currency is taken from transaction_currency first, then terminal_currency; "%s:
          // %.2f %s" with 12.5 and "XYZ" prints "AMOUNT: 12.50 XYZ", with the decimal separator
          // set by the default locale.
          if (json.has("transaction_currency") && json.has(
              "transaction_amount")) {
            final double transactionAmount = json.getDouble(
                "transaction_amount");
            String currency = json.getString(
                "transaction_currency");
            receiptText.append(
                String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", R.string.creditCardAmount, dcc), transactionAmount, currency)).append(LINE_END);
          } else if (json.has("terminal_currency") && json.has(
              "transaction_amount")) {
            final double transactionAmount = json.getDouble(
                "transaction_amount");
            String currency = json.getString(
                "terminal_currency");
            receiptText.append(
                String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", R.string.creditCardAmount, dcc), transactionAmount, currency)).append(LINE_END);
          } else {
            receiptText.append(
                String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", R.string.creditCardAmount, dcc), amount, transaction.phone)).append(LINE_END);
          }
        } catch (JSONException e) {
          // A JSONException falls back to response.amount; a voided-number line already appended
          // stays in place.
          e.toString();
          receiptText.append(
              String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", R.string.creditCardAmount, dcc), amount, transaction.phone)).append(LINE_END);
        }
      } else {
        receiptText.append(
            String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", R.string.creditCardAmount, dcc), amount, transaction.phone)).append(LINE_END);
      }
    }
    // Amount block at one and a half times the text size, truncated by the int cast: textSize 21
    // gives 31. When response is null it holds only the operation label.
    commands.add(renderText(receiptText.toString(), (int) (textSize
        * 1.5), 1, Layout.Alignment.ALIGN_CENTER));
    receiptText.setLength(0);
    receiptText.append(LINE_END);
    // DCC block: amount in terminal currency, exchange rate, mark-up and free texts, each printed
    // only when its keys exist.
    if (dcc) {
      if (json != null) {
        try {
          if (json.has("transaction_currency")) {
            if (json.has("transaction_amount_in_terminal_currency")) {
              final double transaction_amount_in_terminal_currency = json.getDouble(
                  "transaction_amount_in_terminal_currency");
              receiptText.append(
                  String.format(Locale.getDefault(), "%s: %.2f %s", "TRANSACTION AMOUNT", transaction_amount_in_terminal_currency, transaction.phone)).append(LINE_END);
            }
            if (json.has("currency_exchange_rate_label") && json.has("currency_exchange_rate")) {
              final String currencyExchangeRateLabel = json.getString(
                  "currency_exchange_rate_label");
              // With transaction.phone "AAA", rate "4.30" and transaction currency "BBB" this
              // prints "<label>: 1 AAA = 4.30 BBB".
              receiptText.append(currencyExchangeRateLabel + ": 1 " + transaction.phone + " = " + json.getString(
                  "currency_exchange_rate") + " " + json.getString("transaction_currency")).append(LINE_END);
            } else if (json.has("currency_exchange_rate")) {
              receiptText.append("EXCHANGE RATE: 1 " + transaction.phone + " = " + json.getString(
                  "currency_exchange_rate") + " " + json.getString(
                  "transaction_currency")).append(LINE_END);
            }
          }
          if (json.has("mark_up_value") && json.has("mark_up_text")) {
            final String markUpText = json.getString("mark_up_text");
            final String markUpValue = json.getString("mark_up_value");
            receiptText.append(markUpText + " " + markUpValue).append(LINE_END);
          }
          if (json.has("mark_up_info")) {
            final String markUpInfo = json.getString("mark_up_info");
            receiptText.append(markUpInfo).append(LINE_END);
          }
          // Each non-empty DCC text is preceded by a blank line and has its embedded line breaks
          // turned into CRLF lines by appendLines.
          if (json.has("dcc_text_1") && !TextUtils.isEmpty(json.getString(
              "dcc_text_1"))) {
            receiptText.append(LINE_END);
            final String dccText1 = json.getString("dcc_text_1");
            appendLines(receiptText, dccText1);
          }
          if (json.has("dcc_text_2") && !TextUtils.isEmpty(json.getString(
              "dcc_text_2"))) {
            receiptText.append(LINE_END);
            final String dccText2 = json.getString("dcc_text_2");
            appendLines(receiptText, dccText2);
          }
        } catch (Exception e) {
          e.toString();
        }
      }
      // The DCC block is rendered even if the JSON supplied none of these keys, leaving only blank
      // lines.
      receiptText.append(LINE_END);
      commands.add(renderText(receiptText.toString(), textSize, 0, Layout.Alignment.ALIGN_CENTER));
      receiptText.setLength(0);
    }
    // Raw type 1 prints the cardholder verification wording for a charge through
    // cardholderAuthorizationEnum; without JSON it prints "signature not required".
    if (transactionType == 1) {
      if (json != null) {
        try {
          if (json.has("cardholder_authorization_enum")) {
            cardholderAuthorizationEnum(context, copy, receiptText, json, dcc);
          }
        } catch (Exception e) {
          e.toString();
        }
      } else {
        final String signNotRequired = context.getString(R.string.creditCardSignatureNotRequired);
        appendLines(
            receiptText,
            dcc ? "Please charge my account\nSIGNATURE NOT REQUIRED" : signNotRequired
        );
      }
    } else if (transactionType == 2) {
      if (json != null) {
        try {
          if (json.has("cardholder_authorization_enum")) {
            final int enumDcc = DeviceTypeMapper.ordinal(TextUtil.toAuthorizationType(json.getString(
                "cardholder_authorization_enum")));
            switch (enumDcc) {
              case 0:
                // The PIN wording depends on the provider: PeP gets the "PIN is correct" text,
                // every other provider, including null, gets "PIN code verified".
                if (terminalProtocol == PaymentProvider.PeP) {
                  final String pinCodeCorrect = context.getString(
                      R.string.creditCardRefundPinCodeCorrect);
                  appendLines(
                      receiptText,
                      dcc ? "Please credit my account\nPIN IS CORRECT" : pinCodeCorrect
                  );
                } else {
                  final String pinCode = context.getString(
                      R.string.creditCardPinCodeVerified);
                  appendLines(
                      receiptText,
                      dcc ? "PIN CODE VERIFIED" : pinCode
                  );
                }
                break;
              case 1:
                // A copy needs no signature; the original gets blank lines and a rule to sign on.
                if (copy) {
                  final String signatureNotRequired = context.getString(
                      R.string.creditCardRefundSignatureNotRequired);
                  appendLines(
                      receiptText,
                      dcc ? "Please credit my account\nSIGNATURE NOT REQUIRED" : signatureNotRequired
                  );
                } else {
                  final String creditCardSignature = context.getString(R.string.creditCardRefundSignature);
                  appendLines(
                      receiptText,
                      dcc ? "Please credit my account\n\n\n------------\nSIGNATURE" : creditCardSignature
                  );
                }
                break;
              case 2:
                final String signatureNotRequired = context.getString(
                    R.string.creditCardRefundSignatureNotRequired);
                appendLines(
                    receiptText,
                    dcc ? "Please credit my account\nSIGNATURE NOT REQUIRED" : signatureNotRequired
                );
                break;
            }
          }
        } catch (Exception e) {
          e.toString();
        }
      } else {
        final String creditCardSignatureNotRequired = context.getString(
            R.string.creditCardRefundSignatureNotRequired);
        appendLines(
            receiptText,
            dcc ? "Please charge my account\nSIGNATURE NOT REQUIRED" : creditCardSignatureNotRequired
        );
      }
    }
    // Rendered for every transaction type; with no verification text it is a single blank line.
    receiptText.append(LINE_END);
    commands.add(renderText(receiptText.toString(), textSize, 0, Layout.Alignment.ALIGN_CENTER));
    receiptText.setLength(0);
    if (dcc) {
      if (json != null) {
        try {
          // exchange_info, when present, replaces the provider-based exchange-rate sentence.
          if (json.has("exchange_info")) {
            final String exchangeInfoStr = json.getString("exchange_info");
            receiptText.append(exchangeInfoStr).append(LINE_END);
            commands.add(renderText(receiptText.toString(), textSize, 0, Layout.Alignment.ALIGN_CENTER));
            receiptText.setLength(0);
          } else {
            if (terminalProtocol != null) {
              // If response.createdAt is null, format throws and the catch below drops this
              // sentence.
              receiptText.append(
                  "Exchange rate is based on " + terminalProtocol.getDisplayName() + " as at date: " + DATE_FORMAT.format(response.createdAt)
              ).append(LINE_END);
              commands.add(renderText(receiptText.toString(), textSize, 0, Layout.Alignment.ALIGN_NORMAL));
              receiptText.setLength(0);
            }
          }
        } catch (Exception e) {
          e.toString();
        }
      } else {
        if (terminalProtocol != null) {
          receiptText.append(
              "Exchange rate is based on " + terminalProtocol.getDisplayName() + " as at date: " + DATE_FORMAT.format(response.createdAt)
          ).append(LINE_END);
          commands.add(renderText(receiptText.toString(), textSize, 0, Layout.Alignment.ALIGN_NORMAL));
          receiptText.setLength(0);
        }
      }
    }
    // Authorization lines, order number, date, time and provider share one left-aligned block
    // rendered below.
    appendAuthorization(json, dcc, receiptText);
    if (order != null) {
      String contentWithoutZeros = localize("ORDER NO:", R.string.creditCardOrderNumber, dcc) + " #" + order.getDisplayName();
      receiptText.append(contentWithoutZeros).append(LINE_END);
    }
    // Date and time both come from the same createdAt value, so both are printed or neither is.
    if (response != null && response.createdAt != null) {
      final String creditCardDate = DATE_FORMAT.format(response.createdAt);
      receiptText.append(localize("DATE", R.string.creditCardDate, dcc)).append(": ").append(creditCardDate).append(LINE_END);
      final String creditCardTime = TIME_FORMAT.format(response.createdAt);
      receiptText.append(localize("HOUR", R.string.creditCardTime, dcc)).append(": ").append(creditCardTime).append(LINE_END);
    }
    if (terminalProtocol != null) {
      receiptText.append(localize("PAYMENT SERVICE PROVIDER", R.string.creditCardPaymentServiceProvider, dcc)).append(": ").append(
          terminalProtocol.getDisplayName()).append(LINE_END);
    }
    receiptText.append(LINE_END);
    commands.add(renderText(receiptText.toString(), textSize, 0, Layout.Alignment.ALIGN_NORMAL));
    receiptText.setLength(0);
    // The resource is used as a format pattern with one empty-string argument.
    final String thankYou = String.format(context.getString(R.string.receiptThankYou), "");
    receiptText.append(dcc ? "Thank you and we invite you again" : thankYou).append(LINE_END).append(
        LINE_END);
    commands.add(renderText(receiptText.toString(), textSize, 0, Layout.Alignment.ALIGN_CENTER));
    receiptText.setLength(0);
    // The marker follows copy: the English word under DCC, otherwise the matching localized
    // resource.
    receiptText.append(localize(copy ? "COPY" : "ORIGINAL", copy ? R.string.creditCardTransactionConfirmationCopy : R.string.creditCardTransactionConfirmationOriginal, dcc)).append(
        LINE_END).append(LINE_END);
    commands.add(renderText(receiptText.toString(), textSize, 1, Layout.Alignment.ALIGN_CENTER));
    receiptText.setLength(0);
    // Raw printer command added after all text blocks, ending the command sequence.
    commands.add("\u001B*rB".getBytes());
    return null;
  }

  /**
   * Picks the fixed English text for DCC receipts and the localized resource otherwise; for
   * example localize("DATE", R.string.creditCardDate, true) returns "DATE".
   */
  public final String localize(String english, int resId, boolean dcc) {
    return dcc ? english : context.getString(resId);
  }

  /**
   * Appends the charge-account verification text for the cardholder_authorization_enum mapped to
   * an ordinal: 0 PIN, 1 signature, 2 no signature, 3 password. Other ordinals append nothing, and
   * any exception, such as a missing key, is dropped without appending anything.
   */
  private void cardholderAuthorizationEnum(
      PosApplication context,
      boolean copy,
      StringBuilder localText,
      JSONObject json,
      boolean dcc
  ) {
    try {
      final int enumDcc = DeviceTypeMapper.ordinal(TextUtil.toAuthorizationType(json.getString("cardholder_authorization_enum")));
      switch (enumDcc) {
        case 0:
          // Same provider rule as on the refund path: the PeP wording only for PeP, the
          // verified-PIN wording otherwise.
          if (terminalProtocol == PaymentProvider.PeP) {
            final String str = context.getString(R.string.creditCardPinCodeCorrect);
            appendLines(
                localText,
                dcc ? "Please charge my account\nPIN IS CORRECT" : str
            );
          } else {
            final String str = context.getString(R.string.creditCardPinCodeVerified);
            appendLines(
                localText,
                dcc ? "PIN CODE VERIFIED" : str
            );
          }
          break;
        case 1:
          if (copy) {
            final String signatureNotRequired = context.getString(R.string.creditCardSignatureNotRequired);
            appendLines(
                localText,
                dcc ? "Please charge my account\nSIGNATURE NOT REQUIRED" : signatureNotRequired
            );
          } else {
            final String signature = context.getString(R.string.creditCardSignature);
            appendLines(localText, dcc ? "Please charge my account\n\n\n------------\nSIGNATURE" : signature);
          }
          break;
        case 2: {
          final String signatureNotRequired = context.getString(R.string.creditCardSignatureNotRequired);
          appendLines(
              localText,
              dcc ? "Please charge my account\nSIGNATURE NOT REQUIRED" : signatureNotRequired
          );
          break;
        }
        case 3: {
          final String passwordCorrect = context.getString(R.string.creditCardPasswordCorrect);
          appendLines(
              localText,
              dcc ? "Please charge my account\nPASSWORD IS CORRECT" : passwordCorrect
          );
          break;
        }
      }
    } catch (Exception e) {
      e.toString();
    }
  }

  /**
   * Runs the superclass handling first, then shows a non-fiscalization alert, but only when an
   * order is attached.
   */
  @Override
  public final void onUnableToReadResponse(PosApplication application, PrintJob job, app.model.Receipt2 driver) {
    super.onUnableToReadResponse(application, job, driver);
    Order order = this.order;
    if (order != null) {
      PrinterUtils.showFiscalAlert(order, job, driver, application, AlertType.nonFiscalizationAlert);
    }
  }
}
