/*
 * Builds the sequence of print commands and text lines for a card payment confirmation or
 * cancellation slip. The constructor stores the transaction, order and terminal settings and then
 * runs initMessage, which picks a layout from the printer, parses the transaction's histor_json
 * into a JSONObject and appends entries to items in print order. In most sections, values from
 * that JSON take priority, and the PaymentReceipt fields are used when the JSON is absent or
 * cannot be parsed. The helpers addVerificationLines, addAuthorizationLines, addCopyLabel and
 * addWrappedLine all append to the same items list and read the layout fields and terminalProtocol
 * that initMessage sets, so they depend on it having run first.
 */
package receipt;

import android.text.TextUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;
import app.printer.job.ModeCommand;
import app.enums.AlertType;
import app.enums.PrintJobType;
import app.fiscal.CreditCardConfirmCommand;
import app.fiscal.FiscalCommand;
import app.fiscal.FiscalReceiptCommand;
import format.PaymentReceipt;
import app.format.TextFormat;
import mapping.DeviceTypeMapper;
import app.model.Location;
import app.model.Order;
import app.model.PaymentProvider;
import app.model.PrinterModel;
import app.model.TextUtil;
import commands.Printable;
import app.printer.base.BasePrintJob;
import app.util.StringHelpers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardPaymentReceipt extends BasePrintJob implements Printable
{
	/**
	 * Source of the fallback values (tid, merchantId, aid, maskedPan, amount, codes, createdAt)
	 * and of histor_json, which holds the richer per-transaction details.
	 */
	public final PaymentReceipt transactionData;
	public final PosApplication context;
	/**
	 * Drives the wording throughout: 1 selects the confirmation job type and the "charge"
	 * verification texts, 2 the "credit" texts, and 3 allows the voided-transaction line; the same
	 * value, after DeviceTypeMapper.mapCode, chooses the header and result titles.
	 */
	public final int transactionType;
	public final Location terminalConfig;
	public final boolean isCopy;
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
	/**
	 * The four layout values below are defaults that initMessage replaces with 22, 2, 14 and 31
	 * for thermal or capability-26 printers; maxLength is the column limit used for padding,
	 * wrapping and the thank-you check.
	 */
	public int lineSize = 200;
	public int lineSpacing = 0;
	public int indent = 0;
	public int maxLength = 38;
	/**
	 * Created fresh in initMessage; every helper appends to it, so the final order of entries is
	 * exactly the order of calls in initMessage.
	 */
	public LinkedList items;
	/**
	 * Resolved in initMessage, either from the JSON's terminal_protocol or from
	 * transactionData.provider; it stays null when neither is available or when the name does not
	 * match a PaymentProvider constant.
	 */
	public PaymentProvider terminalProtocol;

	/**
	 * Slips of this type report that they cannot be reprinted.
	 */
	@Override
	public final boolean isReprintable()
	{
		return false;
	}

	public CardPaymentReceipt(app.model.Receipt2 printModel, PosApplication context, int transactionType, Location terminalConfig, Order order, PaymentReceipt transactionData, boolean isCopy)
	{
		// Job type is a two-way choice: transactionType 1 gives a confirmation job, and any other
		// value, including 2 for a credit, gives the canceled job type.
		super(printModel, transactionType == 1 ? PrintJobType.credit_card_confirmation : PrintJobType.credit_card_canceled);
		// Every field that initMessage reads (printer, transactionData, terminalConfig, context,
		// isCopy, order, transactionType) is assigned before it runs, since it is called from here
		// rather than lazily.
		this.printer = printModel;
		this.transactionData = transactionData;
		this.terminalConfig = terminalConfig;
		this.context = context;
		this.isCopy = isCopy;
		this.order = order;
		this.transactionType = transactionType;
		// initMessage is run for its side effect of filling items; its return value is immediately
		// replaced by null on the next line.
		this.message = initMessage();
		this.message = null;
	}

	public final void addAuthorizationLines(boolean forAuthorization, JSONObject paymentData)
	{
		// With JSON details present, the slip's authorization lines come only from the JSON; the
		// PaymentReceipt fields are used only when paymentData is null.
		if (paymentData != null)
		{
			// Any exception while reading keys ends this block, so lines already appended stay and
			// the remaining JSON-based lines are skipped.
			try
			{
				// The richest form wins: with all four keys the line reads like "AUTHORIZATION
				// CODE: 123456 (C) (AS)", the last group being authorization_type and
				// subject_authorization_type joined with no separator.
				if (paymentData.has("authorization_type") && paymentData.has("authorization_code") && paymentData.has("card_authorization_type") && paymentData.has("subject_authorization_type"))
				{
					items.add(new TextLineMessage(printer, lineSize, indent, translate("AUTHORIZATION CODE", R.string.authorization_code, forAuthorization) + ": " + paymentData.getString("authorization_code") + " (" + paymentData.getString("card_authorization_type") + ") " + "(" + paymentData.getString("authorization_type") + paymentData.getString("subject_authorization_type") + ")", type));
				}
				else
				{
					if (paymentData.has("authorization_type") && paymentData.has("authorization_code"))
					{
						items.add(new TextLineMessage(printer, lineSize, indent, translate("AUTHORIZATION CODE", R.string.authorization_code, forAuthorization) + ": " + "(" + paymentData.getString("authorization_type") + ") " + paymentData.getString("authorization_code"), type));
					}
					else
					{
						if (paymentData.has("authorization_code"))
						{
							items.add(new TextLineMessage(printer, lineSize, indent, translate("AUTHORIZATION CODE", R.string.authorization_code, forAuthorization) + ": " + paymentData.getString("authorization_code"), type));
						}
					}
				}
				// The cryptogram line uses emv_type as its label when provided, otherwise the
				// fixed "TC" label.
				if (paymentData.has("AC"))
				{
					if (paymentData.has("emv_type"))
					{
						items.add(new TextLineMessage(printer, lineSize, indent, paymentData.getString("emv_type") + ": " + paymentData.getString("AC"), type));
					}
					else
					{
						items.add(new TextLineMessage(printer, lineSize, indent, "TC: " + paymentData.getString("AC"), type));
					}
				}
				if (paymentData.has("blik_ref"))
				{
					items.add(new TextLineMessage(printer, lineSize, indent, "RC: " + paymentData.getString("blik_ref"), type));
				}
				// OTC is printed with its type in brackets when both keys exist, or alone when
				// only blik_otc is present; blik_ref is independent of both.
				if (paymentData.has("blik_otc") && paymentData.has("blik_otc_type"))
				{
					items.add(new TextLineMessage(printer, lineSize, indent, "OTC: " + paymentData.getString("blik_otc") + " (" + paymentData.getString("blik_otc_type") + ")", type));
				}
				else
				{
					if (paymentData.has("blik_otc"))
					{
						items.add(new TextLineMessage(printer, lineSize, indent, "OTC: " + paymentData.getString("blik_otc"), type));
					}
				}
			}
			catch (Exception e)
			{
				e.toString();
			}
		}
		else
		{
			// When both paymentData and transactionData are null, nothing is added here.
			if (transactionData != null)
			{
				items.add(new ModeCommand(lineSize, printer, type));
				if (!TextUtils.isEmpty(transactionData.authorisationCode))
				{
					items.add(new TextLineMessage(printer, lineSize, indent, TextUtil.concat3(translate("AUTHORIZATION CODE", R.string.authorization_code, forAuthorization), ": ", transactionData.authorisationCode), type));
				}
				if (!TextUtils.isEmpty(transactionData.transactionCertificate))
				{
					items.add(new TextLineMessage(printer, lineSize, indent, TextUtil.concat("TC: ", transactionData.transactionCertificate), type));
				}
			}
		}
	}

	public final void addCopyLabel(boolean forAuthorization)
	{
		// Always added, with the COPY or ORIGINAL label centered in maxLength columns.
		items.add(new TextLineMessage(printer, lineSize, indent, this.isCopy ? TextFormat.padText(translate("COPY", R.string.copy, forAuthorization), maxLength, true) : TextFormat.padText(translate("ORIGINAL", R.string.original, forAuthorization), maxLength, true), type, true));
	}

	public final void addVerificationLines(boolean forAuthorization, JSONObject paymentData)
	{
		// Only the PIN case compares against this constant: a PeP terminal gets the "PIN IS
		// CORRECT" wording, other protocols the "PIN CODE VERIFIED" wording.
		PaymentProvider provider = PaymentProvider.PeP;
		// Types other than 1 and 2 add no verification line at all.
		if (this.transactionType == 1)
		{
			if (paymentData != null)
			{
				try
				{
					if (paymentData.has("cardholder_authorization_enum"))
					{
						// 0: PIN, 1: signature, 2: signature not required, 3: password
						int cardholderAuthorizationVal = DeviceTypeMapper.mapCode(TextUtil.parseCode(paymentData.getString("cardholder_authorization_enum")));
						// The mapped value selects the wording; a value outside the listed cases
						// adds no line, and a missing key falls to the signature-not-required text
						// below.
						switch (cardholderAuthorizationVal)
						{
							case 0:
							{
								if (this.terminalProtocol == provider)
								{
									String pinString = context.getString(R.string.verified_pin_code);
									addWrappedLine(forAuthorization ? "Please charge my account\nPIN IS CORRECT" : pinString, true);
								}
								else
								{
									String pinVerified = context.getString(R.string.verified_pin);
									addWrappedLine(forAuthorization ? "PIN CODE VERIFIED" : pinVerified, true);
								}
								break;
							}
							// For a signature-verified card, the copy carries the
							// not-valid-without-signature text while the original prints a
							// signature area, made of blank lines and a dashed rule by
							// addWrappedLine's split on newlines.
							case 1:
							{
								if (this.isCopy)
								{
									String notValidWithoutSignature = context.getString(R.string.not_valid_without_signature);
									addWrappedLine(forAuthorization ? "Please charge my account\nSIGNATURE NOT REQUIRED" : notValidWithoutSignature, true);
								}
								else
								{
									String singed = context.getString(R.string.signed);
									addWrappedLine(forAuthorization ? "Please charge my account\n\n\n------------\nSIGNATURE" : singed, true);
								}
								break;
							}
							case 2:
							{
								String accepted = context.getString(R.string.not_valid_without_signature);
								addWrappedLine(forAuthorization ? "Please charge my account\nSIGNATURE NOT REQUIRED" : accepted, true);
								break;
							}
							case 3:
							{
								String pinVerified = context.getString(R.string.pin_verified);
								addWrappedLine(forAuthorization ? "Please charge my account\nPASSWORD IS CORRECT" : pinVerified, true);
								break;
							}
						}
					}
					else
					{
						String verification = context.getString(R.string.not_valid_without_signature);
						addWrappedLine(forAuthorization ? "Please charge my account\nSIGNATURE NOT REQUIRED" : verification, true);
					}
				}
				catch (Exception e)
				{
					// A failure reading or mapping the enum leaves the slip with no verification
					// line.
					e.toString();
				}
			}
			else
			{
				String verification = context.getString(R.string.not_valid_without_signature);
				addWrappedLine(forAuthorization ? "Please charge my account\nSIGNATURE NOT REQUIRED" : verification, true);
			}
		}
		else
		{
			// Mirrors the charge branch with "credit" texts and resources; there is no case 3
			// here, so a mapped value of 3 adds nothing.
			if (this.transactionType == 2)
			{
				if (paymentData != null)
				{
					try
					{
						if (paymentData.has("cardholder_authorization_enum"))
						{
							int cardholderAuthorizationVal = DeviceTypeMapper.mapCode(TextUtil.parseCode(paymentData.getString("cardholder_authorization_enum")));
							switch (cardholderAuthorizationVal)
							{
								case 0:
								{
									if (this.terminalProtocol == provider)
									{
										String pin = context.getString(R.string.credit_verified_pin_code);
										addWrappedLine(forAuthorization ? "Please credit my account\nPIN IS CORRECT" : pin, true);
									}
									else
									{
										String pinVerified = context.getString(R.string.verified_pin);
										addWrappedLine(forAuthorization ? "PIN CODE VERIFIED" : pinVerified, true);
									}
									break;
								}
								case 1:
								{
									if (this.isCopy)
									{
										String notValid = context.getString(R.string.credit_not_valid_without_signature);
										addWrappedLine(forAuthorization ? "Please credit my account\nSIGNATURE NOT REQUIRED" : notValid, true);
									}
									else
									{
										String signed = context.getString(R.string.credit_signed);
										addWrappedLine(forAuthorization ? "Please credit my account\n\n\n------------\nSIGNATURE" : signed, true);
									}
									break;
								}
								case 2:
								{
									String notValid = context.getString(R.string.credit_not_valid_without_signature);
									addWrappedLine(forAuthorization ? "Please credit my account\nSIGNATURE NOT REQUIRED" : notValid, true);
									break;
								}
							}
						}
						else
						{
							String notValid = context.getString(R.string.credit_not_valid_without_signature);
							addWrappedLine(forAuthorization ? "Please credit my account\nSIGNATURE NOT REQUIRED" : notValid, true);
						}
					}
					catch (Exception e)
					{
						e.toString();
					}
				}
				else
				{
					String notValid = context.getString(R.string.credit_not_valid_without_signature);
					addWrappedLine(forAuthorization ? "Please charge my account\nSIGNATURE NOT REQUIRED" : notValid, true);
				}
			}
		}
	}

	@Override
	public final String initMessage()
	{
		// Stays null unless histor_json parses, and every later branch tests it to choose between
		// JSON and PaymentReceipt sources.
		JSONObject paymentData = null;
		// Narrower layout for thermal printers or printers reporting item 26: 31 columns of text
		// instead of 38.
		if (printer.hasItem(26) || printer.printerModel == PrinterModel.THERMAL)
		{
			this.lineSize = 22;
			this.lineSpacing = 2;
			this.indent = 14;
			this.maxLength = 31;
		}
		if (transactionData != null && transactionData.histor_json != null)
		{
			try
			{
				// A parse failure resets paymentData to null, so the whole slip falls back to the
				// PaymentReceipt fields instead of printing partial JSON data.
				paymentData = new JSONObject(transactionData.histor_json);
			}
			catch (Exception e)
			{
				e.toString();
				paymentData = null;
			}
		}
		// True only when the JSON carries dcc_transaction set to true; it then makes translate
		// return the fixed English texts and enables the exchange-rate sections below.
		boolean forAuthorization = false;
		if (paymentData != null)
		{
			try
			{
				if (paymentData.has("dcc_transaction"))
				{
					forAuthorization = paymentData.getBoolean("dcc_transaction");
				}
			}
			catch (Exception e)
			{
				e.toString();
			}
		}
		if (paymentData != null)
		{
			try
			{
				if (paymentData.has("terminal_protocol"))
				{
					// valueOf throws on an unknown name; the catch swallows it and
					// terminalProtocol keeps its previous value.
					this.terminalProtocol = PaymentProvider.valueOf(paymentData.getString("terminal_protocol"));
				}
				else
				{
					this.terminalProtocol = transactionData.provider;
				}
			}
			catch (Exception e)
			{
				e.toString();
			}
		}
		else
		{
			if (transactionData != null)
			{
				this.terminalProtocol = transactionData.provider;
			}
		}
		// Print order starts with the fiscal and order commands, then the title, identifiers, card
		// data, amount, verification, authorization, date and footer.
		items = new LinkedList();
		items.add(new FiscalCommand(order, printer));
		items.add(new OrderCommand(printer, lineSize, lineSpacing, order, type));
		items.add(new ModeCommand(lineSize, printer, type));
		int headerIndex = DeviceTypeMapper.mapCode(this.transactionType);
		// Header title by mapped index: 0 and anything above 3 give the confirmation text, 1 the
		// reimbursement text, 2 and 3 the cancellation text; it is padded without centering.
		items.add(new TextLineMessage(printer, lineSize, indent, type, TextFormat.padText(headerIndex == 0 ? translate("Transaction confirmation", R.string.payment_confirmation, forAuthorization) : headerIndex == 1 ? translate("Transaction confirmation", R.string.payment_reimbursement, forAuthorization) : headerIndex == 2 || headerIndex == 3 ? translate("Cancellation confirmation", R.string.payment_cancellation, forAuthorization) : translate("Transaction confirmation", R.string.payment_confirmation, forAuthorization), maxLength, false)));
		items.add(new ModeCommand(lineSize, printer, type));
		if (transactionData != null)
		{
			if (!TextUtils.isEmpty(transactionData.tid))
			{
				items.add(new TextLineMessage(printer, lineSize, indent, "TID: " + transactionData.tid, type));
			}
		}
		if (paymentData != null)
		{
			try
			{
				if (paymentData.has("transaction_number"))
				{
					items.add(new TextLineMessage(printer, lineSize, indent, translate("TRANSACTION NO:", R.string.transaction_no, forAuthorization) + " " + paymentData.getString("transaction_number"), type));
				}
			}
			catch (Exception e)
			{
				e.toString();
			}
		}
		if (transactionData != null)
		{
			if (!TextUtils.isEmpty(transactionData.merchantId))
			{
				items.add(new TextLineMessage(printer, lineSize, indent, "MID: " + transactionData.merchantId, type));
			}
		}
		// AID comes only from the JSON when it parsed, even if that JSON lacks the key;
		// transactionData.aid is used only without JSON.
		if (paymentData != null)
		{
			try
			{
				if (paymentData.has("AID"))
				{
					items.add(new TextLineMessage(printer, lineSize, indent, "AID: " + paymentData.getString("AID"), type));
				}
			}
			catch (Exception e)
			{
				e.toString();
			}
		}
		else
		{
			if (transactionData != null)
			{
				if (!TextUtils.isEmpty(transactionData.aid))
				{
					items.add(new TextLineMessage(printer, lineSize, indent, "AID: " + transactionData.aid, type));
				}
			}
		}
		items.add(new ModeCommand(lineSize, printer, type));
		if (paymentData != null)
		{
			try
			{
				// Brand is shown with the reader in brackets, such as "VISA (CTLS)", when both
				// keys exist; brand_name_extra is printed only in that combined case.
				if (paymentData.has("reader_used") && paymentData.has("brand_name"))
				{
					items.add(new TextLineMessage(printer, lineSize, indent, paymentData.getString("brand_name") + " (" + paymentData.getString("reader_used") + ")", type));
					if (paymentData.has("brand_name_extra"))
					{
						items.add(new TextLineMessage(printer, lineSize, indent, paymentData.getString("brand_name_extra"), type));
					}
				}
				else
				{
					if (paymentData.has("brand_name"))
					{
						items.add(new TextLineMessage(printer, lineSize, indent, paymentData.getString("brand_name"), type));
					}
				}
				if (paymentData.has("PAN"))
				{
					items.add(new TextLineMessage(printer, lineSize, indent, paymentData.getString("PAN") + "   " + translate("Valid to", R.string.valid_to, forAuthorization) + "  **/**", type));
				}
			}
			catch (Exception e)
			{
				e.toString();
			}
		}
		else
		{
			if (transactionData != null)
			{
				if (!TextUtils.isEmpty(transactionData.maskedPan))
				{
					items.add(new TextLineMessage(printer, lineSize, indent, TextUtil.concat4(transactionData.maskedPan, "   ", translate("Valid to", R.string.valid_to, forAuthorization), "  **/**"), type));
				}
			}
		}
		items.add(new ModeCommand(lineSize, printer, type));
		int resultIndex = DeviceTypeMapper.mapCode(this.transactionType);
		// Result title by mapped index: 0 sale, 1 refund, 2 sale voided, 3 rejected, any other
		// value sale; centered and passed an extra true flag.
		items.add(new TextLineMessage(printer, lineSize, indent, TextFormat.padText(resultIndex == 0 ? translate("SALE", R.string.sale, forAuthorization) : resultIndex == 1 ? translate("REFUND", R.string.refund, forAuthorization) : resultIndex == 2 ? translate("SALE VOIDED", R.string.sale_voided, forAuthorization) : resultIndex == 3 ? translate("TRANSACTION REJECTED", R.string.payment_rejected, forAuthorization) : translate("SALE", R.string.sale, forAuthorization), maxLength, true), type, true));
		// No amount line is printed when transactionData is null.
		if (transactionData != null)
		{
			if (paymentData != null)
			{
				try
				{
					if (paymentData.has("transaction_voided_no") && this.transactionType == 3)
					{
						items.add(new TextLineMessage(printer, lineSize, indent, TextFormat.padText(String.format(Locale.getDefault(), "%s %s", translate("VOIDED TRANSACTION NO:", R.string.transaction_voided_no, forAuthorization), paymentData.getString("transaction_voided_no")), maxLength, true), type, true));
					}
					// Currency priority: transaction_currency, then terminal_currency, each with
					// the JSON amount; otherwise transactionData.amount with terminalConfig.phone.
					// The amount is formatted with the device locale, so 12.5 prints as 12.50 or
					// 12,50.
					if (paymentData.has("transaction_currency") && paymentData.has("transaction_amount"))
					{
						items.add(new TextLineMessage(printer, lineSize, indent, TextFormat.padText(String.format(Locale.getDefault(), "%s: %.2f %s", translate("AMOUNT", R.string.payment_amount, forAuthorization), paymentData.getDouble("transaction_amount"), paymentData.getString("transaction_currency")), maxLength, true), type, true));
					}
					else
					{
						if (paymentData.has("terminal_currency") && paymentData.has("transaction_amount"))
						{
							items.add(new TextLineMessage(printer, lineSize, indent, TextFormat.padText(String.format(Locale.getDefault(), "%s: %.2f %s", translate("AMOUNT", R.string.payment_amount, forAuthorization), paymentData.getDouble("transaction_amount"), paymentData.getString("terminal_currency")), maxLength, true), type, true));
						}
						else
						{
							items.add(new TextLineMessage(printer, lineSize, indent, TextFormat.padText(String.format(Locale.getDefault(), "%s: %.2f %s", translate("AMOUNT", R.string.payment_amount, forAuthorization), transactionData.amount, this.terminalConfig.phone), maxLength, true), type, true));
						}
					}
				}
				catch (JSONException e)
				{
					e.toString();
					// Fall back to the stored amount in the terminal currency
					items.add(new TextLineMessage(printer, lineSize, indent, TextFormat.padText(String.format(Locale.getDefault(), "%s: %.2f %s", translate("AMOUNT", R.string.payment_amount, forAuthorization), transactionData.amount, this.terminalConfig.phone), maxLength, true), type, true));
				}
			}
			else
			{
				items.add(new TextLineMessage(printer, lineSize, indent, TextFormat.padText(String.format(Locale.getDefault(), "%s: %.2f %s", translate("AMOUNT", R.string.payment_amount, forAuthorization), transactionData.amount, this.terminalConfig.phone), maxLength, true), type, true));
			}
		}
		items.add(new ModeCommand(lineSize, printer, type));
		// The exchange-rate block is printed only for slips whose JSON marked them as DCC.
		if (forAuthorization)
		{
			if (paymentData != null)
			{
				try
				{
					if (paymentData.has("transaction_currency"))
					{
						if (paymentData.has("transaction_amount_in_terminal_currency"))
						{
							items.add(new TextLineMessage(printer, lineSize, indent, String.format(Locale.getDefault(), "%s: %.2f %s", "TRANSACTION AMOUNT", paymentData.getDouble("transaction_amount_in_terminal_currency"), this.terminalConfig.phone), type));
						}
						if (paymentData.has("currency_exchange_rate_label") && paymentData.has("currency_exchange_rate"))
						{
							// Produces a line of the form "label: 1 X = rate Y", where X is
							// terminalConfig.phone and Y the transaction_currency; a line without
							// a label uses "EXCHANGE RATE" instead.
							addWrappedLine(paymentData.getString("currency_exchange_rate_label") + ": 1 " + this.terminalConfig.phone + " = " + paymentData.getString("currency_exchange_rate") + " " + paymentData.getString("transaction_currency"), false);
						}
						else
						{
							if (paymentData.has("currency_exchange_rate"))
							{
								addWrappedLine("EXCHANGE RATE: 1 " + this.terminalConfig.phone + " = " + paymentData.getString("currency_exchange_rate") + " " + paymentData.getString("transaction_currency"), false);
							}
						}
					}
					if (paymentData.has("mark_up_value") && paymentData.has("mark_up_text"))
					{
						addWrappedLine(paymentData.getString("mark_up_text") + " " + paymentData.getString("mark_up_value"), false);
					}
					if (paymentData.has("mark_up_info"))
					{
						addWrappedLine(paymentData.getString("mark_up_info"), true);
					}
					// Each non-empty DCC text gets its own ModeCommand before it, and embedded
					// newlines become separate centered lines.
					if (paymentData.has("dcc_text_1") && !TextUtils.isEmpty(paymentData.getString("dcc_text_1")))
					{
						items.add(new ModeCommand(lineSize, printer, type));
						addWrappedLine(paymentData.getString("dcc_text_1"), true);
					}
					if (paymentData.has("dcc_text_2") && !TextUtils.isEmpty(paymentData.getString("dcc_text_2")))
					{
						items.add(new ModeCommand(lineSize, printer, type));
						addWrappedLine(paymentData.getString("dcc_text_2"), true);
					}
				}
				catch (Exception e)
				{
					e.toString();
				}
			}
			items.add(new ModeCommand(lineSize, printer, type));
		}
		// Called after the amount and DCC sections so that the cardholder verification text sits
		// beneath them on the slip.
		addVerificationLines(forAuthorization, paymentData);
		items.add(new ModeCommand(lineSize, printer, type));
		if (forAuthorization)
		{
			DateFormat formattedDate = dateFormat;
			if (paymentData != null)
			{
				try
				{
					// The JSON's exchange_info text replaces the generated provider-and-date
					// sentence when present.
					if (paymentData.has("exchange_info"))
					{
						String exchangeInfo = paymentData.getString("exchange_info");
						addWrappedLine(exchangeInfo, true);
					}
					else
					{
						if (terminalProtocol != null)
						{
							addWrappedLine("Exchange rate is based on " + terminalProtocol.getDisplayName() + " as at date: " + formattedDate.format(transactionData.createdAt), false);
						}
					}
				}
				catch (Exception e)
				{
					e.toString();
				}
			}
			else
			{
				if (terminalProtocol != null)
				{
					addWrappedLine(StringHelpers.concat4("Exchange rate is based on ", terminalProtocol.getDisplayName(), " as at date: ", formattedDate.format(transactionData.createdAt)), false);
				}
			}
			items.add(new ModeCommand(lineSize, printer, type));
		}
		// Authorization codes, cryptogram and BLIK references follow the exchange notes.
		addAuthorizationLines(forAuthorization, paymentData);
		if (this.order != null)
		{
			items.add(new TextLineMessage(printer, lineSize, indent, TextUtil.concat3(translate("ORDER NO:", R.string.order_no, forAuthorization), " #", this.order.getDisplayName()), type));
		}
		// Date and time both come from createdAt, through the shared static formats, in
		// day-month-year and 24-hour form.
		if (transactionData != null && transactionData.createdAt != null)
		{
			items.add(new TextLineMessage(printer, lineSize, indent, TextUtil.concat3(translate("DATE", R.string.date, forAuthorization), ": ", dateFormat.format(transactionData.createdAt)), type));
			items.add(new TextLineMessage(printer, lineSize, indent, TextUtil.concat3(translate("HOUR", R.string.time, forAuthorization), ": ", timeFormat.format(transactionData.createdAt)), type));
		}
		if (terminalProtocol != null)
		{
			addWrappedLine(translate("PAYMENT SERVICE PROVIDER", R.string.payment_service_provider, forAuthorization) + ": " + terminalProtocol.getDisplayName(), false);
		}
		items.add(new ModeCommand(lineSize, printer, type));
		// In DCC mode the English sentence replaces the localized one; the note is dropped
		// entirely rather than wrapped when longer than maxLength, so the 33-character English
		// text prints at 38 columns but not on the 31-column layout.
		String thankYouNote = String.format(context.getString(R.string.you_are_welcome), "");
		if (forAuthorization)
		{
			thankYouNote = "Thank you and we invite you again";
		}
		if (thankYouNote.length() <= maxLength)
		{
			items.add(new TextLineMessage(printer, lineSize, indent, TextFormat.padText(thankYouNote, maxLength, true), type));
		}
		items.add(new ModeCommand(lineSize, printer, type));
		addCopyLabel(forAuthorization);
		items.add(new ModeCommand(lineSize, printer, type));
		items.add(new MibeNixAlertMessage(printer, order, lineSize, type, AlertType.nonFiscalizationAlert));
		// The card confirmation command is appended only for the original, never for a copy; the
		// fiscal receipt command is appended last in both cases.
		if (!this.isCopy)
		{
			items.add(new CreditCardConfirmCommand(printer, transactionData, order, type));
		}
		items.add(new FiscalReceiptCommand(order, printer, type));
		return null;
	}

	/**
	 * DCC slips use the English literal passed in; all other slips use the localized string
	 * resource, ignoring the literal.
	 */
	public final String translate(String original, int resId, boolean forAuthorization)
	{
		if (forAuthorization)
		{
			return original;
		}
		return context.getString(resId);
	}

	/**
	 * Splits on newlines first, so "a\n\n\nb" gives four lines, including two empty ones; each
	 * line longer than maxLength has its first maxLength characters printed on their own line, and
	 * the remainder is handed to TextFormat.splitIntoLines. With maxLength 31, a 70-character line
	 * prints 31 characters and passes the other 39 on.
	 */
	public final void addWrappedLine(String payload, boolean centered)
	{
		for (String line : payload.split("\n"))
		{
			if (line.length() > this.maxLength)
			{
				items.add(new TextLineMessage(printer, lineSize, indent, centered ? TextFormat.padText(line.substring(0, maxLength), maxLength, true) : line.substring(0, maxLength), type));
				for (String part : TextFormat.splitIntoLines(maxLength, line.substring(maxLength)))
				{
					items.add(new TextLineMessage(printer, lineSize, indent, centered ? TextFormat.padText(part, maxLength, true) : part, type));
				}
			}
			else
			{
				items.add(new TextLineMessage(printer, lineSize, indent, centered ? TextFormat.padText(line, maxLength, true) : line, type));
			}
		}
	}
}
