/*
 * Builds the ordered list of PrintingBitmap blocks that make up a printed fiscal receipt from one
 * Receipt plus its Subject, JPKSettings and FiscalConfig. Both public getters call
 * generatePrintBitmaps, which calls the private add* builders in a fixed order: header and title,
 * items, subtotal, discount totals, taxes and sum, returnable packaging, amount to pay, payments,
 * cashier, buyer, date, signature, fiscal logo, footer and QR codes. Each builder only reads the
 * receipt and returns one block, a nullable block that is skipped when absent, or a list that may
 * be empty. In offline mode, printed flags and PrinterService.isPrintInQueue leave out the header,
 * items and subtotal that are already printed or queued for the printer.
 */
package com.galmelor.posfiscal.printing.printouts

import android.text.Layout
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.Printer
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.config.FiscalConfig
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.db.beans.receipt.ReceiptItem
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.server.helpers.ReceiptProductType
import com.galmelor.posfiscal.utils.extensions.formatForeignCurrency
import com.galmelor.posfiscal.utils.extensions.formatQuantity
import com.galmelor.posfiscal.utils.extensions.toFiscalDate
import com.galmelor.posfiscal.utils.extensions.toPercentFormat
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.extensions.toSimpleHour
import com.galmelor.posfiscal.utils.jwe.Base64Utils
import app.printing.status.HexUtil
import printing.FontSize
import printing.PrintingMultiLineParams
import printing.PrintingParams
import kotlin.math.absoluteValue

/**
 * Holds the inputs for one receipt and keeps no mutable state of its own, so each getter call
 * rebuilds a fresh list. app is only passed on to PrinterService.isPrintInQueue and to the fiscal
 * logo block.
 */
class ReceiptPrint(
		private val app: POSFiscalApp,
		private val jpkSettings: JPKSettings,
		private val subject: Subject,
		private val receipt: Receipt,
		private val fiscalConfig: FiscalConfig
) {
	/**
	 * Returns a big, bold, centred block with the buyer label and tax number, padded above and
	 * below by CRLF pairs. The caller wraps it in PrintingSingleTextData. Only a null taxNumber
	 * skips it, so an empty tax number still prints the label.
	 */
	private fun addBuyerTin(): PrintingParams? =
			if (receipt.taxNumber != null) {
				PrintingParams(
						text = "\r\nNIP NABYWCY\r\n${receipt.taxNumber}\r\n",
						fontSize = FontSize.Big,
						typeface = 1,
						alignment = Layout.Alignment.ALIGN_CENTER
				)
			} else {
				null
			}

	/**
	 * Left side joins the receipt number and device number with " #", so receiptNo 15 on deviceNo
	 * 2 reads "15 #2". The right side prefixes the cashier name with the same text as CASHIER.
	 */
	private fun addCashierLine(): PrintingBitmap.PrintingMultiLineTextData {
		return PrintingBitmap.PrintingMultiLineTextData(
				printingParams = PrintingMultiLineParams(
						leftString = "${receipt.receiptNo} #${receipt.deviceNo}",
						rightString = "Kasjer ${receipt.cashierName}",
						fontSize = FontSize.Normal,
						typeface = 0,
						alignment = Layout.Alignment.ALIGN_NORMAL
				)
		)
	}

	/**
	 * Both columns come from the same createdAt value: the fiscal date on the left and the hour on
	 * the right, so they always describe one instant.
	 */
	private fun addCreatedDate(): PrintingBitmap.PrintingMultiLineTextData {
		return PrintingBitmap.PrintingMultiLineTextData(
				printingParams = PrintingMultiLineParams(
						leftString = receipt.createdAt.toFiscalDate(),
						rightString = receipt.createdAt.toSimpleHour(),
						fontSize = FontSize.Normal,
						typeface = 0,
						alignment = Layout.Alignment.ALIGN_NORMAL
				)
		)
	}

	/**
	 * Big, bold, centred title. generatePrintBitmaps wraps it in PrintingSingleTextData and puts
	 * it inside the header block.
	 */
	private fun addFiscalTitle(): PrintingParams {
		return PrintingParams(
				text = "PARAGON FISKALNY",
				fontSize = FontSize.Big,
				typeface = 1,
				alignment = Layout.Alignment.ALIGN_CENTER
		)
	}

	/**
	 * Copy marker placed directly under the title. It is added only when the receipt was already
	 * printed or the fiscal config is read-only.
	 */
	private fun addFiscalTitleCopy() : PrintingParams {
		return PrintingParams(
				text = "KOPIA",
				fontSize = FontSize.Big,
				typeface = 1,
				alignment = Layout.Alignment.ALIGN_CENTER
		)
	}

	/**
	 * Returns null for an empty footer string, so generatePrintBitmaps adds nothing and prints no
	 * blank line.
	 */
	private fun addFooter() =
			if (receipt.footer.isNotEmpty()) {
				PrintingBitmap.PrintingSingleTextData(
						printingParams = PrintingParams(
								text = receipt.footer,
								fontSize = FontSize.Normal,
								typeface = 0,
								alignment = Layout.Alignment.ALIGN_CENTER
						)
				)
			} else {
				null
			}

	/**
	 * Returns an empty list when the receipt has no exchangeInfoObject. Otherwise it returns four
	 * lines that restate the receipt total in another currency. This is only informational and
	 * comes before the actual payment lines.
	 */
	private fun addForeignPaymentInfo(): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()

		receipt.exchangeInfoObject?.let { exchangeInfo ->
			list.add(
					PrintingBitmap.PrintingSingleTextData(
							printingParams = PrintingParams(
									text = "PRZELICZENIE INFORMACYJNE",
									fontSize = FontSize.Normal,
									typeface = 0,
									alignment = Layout.Alignment.ALIGN_CENTER
							)
					)
			)
			// Second heading line names the target currency by its currency name.
			list.add(
					PrintingBitmap.PrintingSingleTextData(
							printingParams = PrintingParams(
									text = "DO WALUTY ${exchangeInfo.currency.name}",
									fontSize = FontSize.Normal,
									typeface = 0,
									alignment = Layout.Alignment.ALIGN_CENTER
							)
					)
			)
			// Rate line in the form "<factor> <currency> = <rate> <receipt currency>". The factor
			// comes from the currency itself, and the rate is formatted with formatForeignCurrency
			// instead of the price format.
			list.add(
					PrintingBitmap.PrintingMultiLineTextData(
							printingParams = PrintingMultiLineParams(
									leftString = " PRZELICZNIK ",
									rightString = "${exchangeInfo.currency.factor} ${exchangeInfo.currency.name} = ${exchangeInfo.currencyRate.formatForeignCurrency()} ${receipt.currency}",
									fontSize = FontSize.Normal,
									typeface = 0,
									alignment = Layout.Alignment.ALIGN_NORMAL
							)
					)
			)
			// Foreign total with the currency name before the value. exchangeInfo.value is printed
			// as stored and is not computed from the rate here.
			list.add(
					PrintingBitmap.PrintingMultiLineTextData(
							printingParams = PrintingMultiLineParams(
									leftString = "SUMA:",
									rightString = "${exchangeInfo.currency.name} ${exchangeInfo.value.toPriceFormat()}",
									fontSize = FontSize.Normal,
									typeface = 0,
									alignment = Layout.Alignment.ALIGN_NORMAL
							)
					)
			)
		}
		return list
	}

	/**
	 * Builds the lines for one sold, non-storno item. The main line shows "<quantity>x<unit
	 * price>", two spaces, then the price before any discount with the tax code appended, followed
	 * by at most one adjustment line.
	 */
	private fun addItem(item: ReceiptItem): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		list.add(
				PrintingBitmap.PrintingMultiLineTextData(
						printingParams = PrintingMultiLineParams(
								leftString = item.name,
								rightString = "${item.quantity.formatQuantity()}x${item.singlePrice.toPriceFormat()}  ${item.priceBeforeDiscount.toPriceFormat()}${item.taxCode}",
								fontSize = FontSize.Normal,
								typeface = 0,
								alignment = Layout.Alignment.ALIGN_NORMAL
						)
				)
		)
		// The adjustment line follows the gross price. Decrease prints the value with a leading
		// minus, Increase prints it unsigned, and Deposit prints the settled advance with a minus.
		// Any other discount type adds nothing. Every one of these lines carries the tax code.
		when (item.discountType) {
			DiscountType.Decrease -> {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = "  Obniżka",
										rightString = "-${item.discountValue.toPriceFormat()}${item.taxCode}",
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			DiscountType.Increase -> {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = "  Narzut",
										rightString = "${item.discountValue.toPriceFormat()}${item.taxCode}",
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			DiscountType.Deposit -> {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = "Rozliczenie zaliczki: ${item.name}",
										rightString = "-${item.discountValue.toPriceFormat()}${item.taxCode}",
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
				// After a deposit is settled, the remaining amount is shown only when the item
				// price is still positive. A zero or negative price adds no "to pay" line.
				if (item.price > 0) {
					list.add(
							PrintingBitmap.PrintingMultiLineTextData(
									printingParams = PrintingMultiLineParams(
											leftString = "Suma do dopłaty:",
											rightString = item.price.toPriceFormat(),
											fontSize = FontSize.Normal,
											typeface = 0,
											alignment = Layout.Alignment.ALIGN_NORMAL
									)
							)
					)
				}
			}
			else -> {
			}
		}
		return list
	}

	/**
	 * Only items of ProductType.Product are printed here, because returnable packaging has its own
	 * section. Storno items go through addStornoItem so their signs are inverted. All other items
	 * go through addItem. The result keeps the receipt's item order.
	 */
	private fun addItems(printOfflineMode: Boolean, printer: Printer?): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		val products = receipt.items.filter {
			it.productType == ProductType.Product
		}
		if (products.isNotEmpty()) {
			for (i in products) {
				// Online mode includes every product. Offline mode includes an item only if it has
				// not been printed offline and its id is not already queued for this printer, so a
				// partly printed receipt does not repeat lines. Because of short-circuiting,
				// isPrintInQueue is only called in offline mode.
				if ((printOfflineMode && !i.printedOffline &&
						(!PrinterService.isPrintInQueue(app, printer, i.id))) || !printOfflineMode) {
					if (i.status == Status.Storno) {
						list.addAll(
								addStornoItem(
										item = i
								)
						)
					} else {
						list.addAll(
								addItem(
										item = i
								)
						)
					}
				}
			}
		}
		return list
	}

	/**
	 * Builds lines for one returnable packaging item. Unlike addItem, it never prints an
	 * adjustment for storno entries, and non-storno lines carry no tax code. The second argument
	 * only chooses how a storno total is signed.
	 */
	private fun addPackagingItem(
			item: ReceiptItem,
			refundedReturnablePackaging: ReceiptProductType
	): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		// A storno entry gets the centred marker and a line with the quantity negated.
		if (item.status == Status.Storno) {
			list.add(
					PrintingBitmap.PrintingSingleTextData(
							printingParams = PrintingParams(
									text = "## STORNO ##",
									fontSize = FontSize.Normal,
									typeface = 1,
									alignment = Layout.Alignment.ALIGN_CENTER
							)
					)
			)

			// Refunded packaging comes from the price < 0 filter in addReturnablePackaging, so its
			// price is already negative. absoluteValue prints it without a sign, for example -0.50
			// prints as 0.50.
			if (refundedReturnablePackaging == ReceiptProductType.RefundedReturnablePackaging) {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = item.name,
										rightString = "-${item.quantity.formatQuantity()}x${item.singlePrice.toPriceFormat()}  ${item.price.absoluteValue.toPriceFormat()}${item.taxCode}",
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			} else {
				// For issued packaging, the price is printed after a literal minus, so a price of
				// 0.50 shows as -0.50.
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = item.name,
										rightString = "-${item.quantity.formatQuantity()}x${item.singlePrice.toPriceFormat()}  -${item.price.toPriceFormat()}${item.taxCode}",
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
		} else {
			// A normal packaging line shows the price before discount with no tax code. Discount
			// lines below also omit it, and the Deposit type is not handled.
			list.add(
					PrintingBitmap.PrintingMultiLineTextData(
							printingParams = PrintingMultiLineParams(
									leftString = item.name,
									rightString = "${item.quantity.formatQuantity()}x${item.singlePrice.toPriceFormat()}  ${item.priceBeforeDiscount.toPriceFormat()}",
									fontSize = FontSize.Normal,
									typeface = 0,
									alignment = Layout.Alignment.ALIGN_NORMAL
							)
					)
			)
			when (item.discountType) {
				DiscountType.Decrease -> {
					list.add(
							PrintingBitmap.PrintingMultiLineTextData(
									printingParams = PrintingMultiLineParams(
											leftString = "  Obniżka",
											rightString = "-${item.discountValue.toPriceFormat()}",
											fontSize = FontSize.Normal,
											typeface = 0,
											alignment = Layout.Alignment.ALIGN_NORMAL
									)
							)
					)
				}
				DiscountType.Increase -> {
					list.add(
							PrintingBitmap.PrintingMultiLineTextData(
									printingParams = PrintingMultiLineParams(
											leftString = "  Narzut",
											rightString = "${item.discountValue.toPriceFormat()}",
											fontSize = FontSize.Normal,
											typeface = 0,
											alignment = Layout.Alignment.ALIGN_NORMAL
									)
							)
					)
				}
				else -> {
				}
			}
		}
		return list
	}

	/**
	 * Builds the payment settlement: a centred heading, then for each payment, in receipt order,
	 * optional foreign-currency lines, one amount line and optional change lines. Every amount on
	 * the right side is totalAmount in the receipt currency, whatever currency was tendered.
	 */
	private fun addPayments(): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		list.add(
				PrintingBitmap.PrintingSingleTextData(
						printingParams = PrintingParams(
								text = "ROZLICZENIE PŁATNOŚCI",
								fontSize = FontSize.Normal,
								typeface = 0,
								alignment = Layout.Alignment.ALIGN_CENTER
						)
				)
		)
		// For a foreign payment, two lines come first: the payment type with the currency name,
		// then the rate. The rate's factor is looked up through Currency.valueOf on the stored
		// currency name.
		receipt.payments.forEach {
			// wyświetlanie kursu waluty obcej
			if (it.paymentType == PaymentType.Foreign) {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = "${it.paymentType.printName()} ${it.currencyName}",
										rightString = "",
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = " PRZELICZNIK ",
										rightString = "${Currency.valueOf(it.currencyName).factor} ${it.currencyName} = ${it.factor.formatForeignCurrency()} ${receipt.currency}",
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			// A named payment prints its own name. Otherwise a foreign payment shows the amount
			// tendered in its currency, and any other payment shows its type's print name.
			if (it.name != null) {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = it.name!!,
										rightString = "${it.totalAmount.toPriceFormat()} ${receipt.currency}",
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			} else {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString =
										if (it.paymentType == PaymentType.Foreign) {
											" Wpłata ${it.amount.toPriceFormat()} ${it.currencyName}:"
										} else {
											it.paymentType.printName()
										},
										rightString = "${it.totalAmount.toPriceFormat()} ${receipt.currency}",
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			// Change is printed only when both restValue and restForeignValue are above zero, so
			// change in only one of them prints nothing. restCurrencyName is resolved through
			// Currency.valueOf to decide whether the change was given in the receipt currency.
			if (it.restValue > 0 && it.restForeignValue > 0) {
				val restCurrency = Currency.valueOf(it.restCurrencyName)
				// When change is given in the receipt currency, a foreign payment still shows
				// restForeignValue with its currency label. Any other payment type shows a plain
				// RESZTA line with restValue.
				if (receipt.currency == restCurrency) {
					if (it.paymentType == PaymentType.Foreign) {
						list.add(
								PrintingBitmap.PrintingMultiLineTextData(
										printingParams = PrintingMultiLineParams(
												leftString = "RESZTA (${it.paymentType.printName()} ${it.restCurrencyName})",
												rightString = "${it.restForeignValue.toPriceFormat()} ${it.restCurrencyName}",
												fontSize = FontSize.Normal,
												typeface = 0,
												alignment = Layout.Alignment.ALIGN_NORMAL
										)
								)
						)
					} else {
						list.add(
								PrintingBitmap.PrintingMultiLineTextData(
										printingParams = PrintingMultiLineParams(
												leftString = "RESZTA",
												rightString = "${it.restValue.toPriceFormat()} ${receipt.currency}",
												fontSize = FontSize.Normal,
												typeface = 0,
												alignment = Layout.Alignment.ALIGN_NORMAL
										)
								)
						)
					}
				} else {
					// When change is given in another currency, three lines are printed: the
					// change in that currency, the rate line, and a line in the form "<foreign
					// value> <currency> * <rate> <receipt currency> = <restValue>".
					list.add(
							PrintingBitmap.PrintingMultiLineTextData(
									printingParams = PrintingMultiLineParams(
											leftString = "RESZTA (${it.paymentType.printName()} ${it.restCurrencyName})",
											rightString = "${it.restForeignValue.toPriceFormat()} ${it.restCurrencyName}",
											fontSize = FontSize.Normal,
											typeface = 0,
											alignment = Layout.Alignment.ALIGN_NORMAL
									)
							)
					)
					list.add(
							PrintingBitmap.PrintingMultiLineTextData(
									printingParams = PrintingMultiLineParams(
											leftString = " PRZELICZNIK ",
											rightString = "${restCurrency.factor} ${it.restCurrencyName} = ${it.restFactor.formatForeignCurrency()} ${receipt.currency}",
											fontSize = FontSize.Normal,
											typeface = 0,
											alignment = Layout.Alignment.ALIGN_NORMAL
									)
							)
					)
					// The right side prints the stored restValue. The multiplication shown on the
					// left is text only and is not evaluated here.
					list.add(
							PrintingBitmap.PrintingMultiLineTextData(
									printingParams = PrintingMultiLineParams(
											leftString = "${" ${it.restForeignValue.toPriceFormat()} ${it.restCurrencyName} * ${it.restFactor.formatForeignCurrency()} ${receipt.currency} ="}",
											rightString = "${it.restValue.toPriceFormat()} ${receipt.currency}",

											fontSize = FontSize.Normal,
											typeface = 0,
											alignment = Layout.Alignment.ALIGN_NORMAL
									)
							)
					)
				}
			}
		}
		return list
	}

	/**
	 * The verification QR block is always added and is the last block of every printout.
	 */
	private fun addQrCode(): PrintingBitmap {
		return PrintingBitmap.PrintingQrCodeContainer(
				qrCode = receipt.qrCode,
				qrCodeDescription = "KOD WERYFIKUJĄCY"
		)
	}

	/**
	 * Prints the lottery QR only when lotteryCode is not empty and the price threshold passes. A
	 * qrCodeFromPrice of 0 always passes, even for a zero or negative total. A positive threshold
	 * needs a strictly greater total: with a threshold of 5000, a total of 5000 fails and 5001
	 * passes. Any negative threshold fails, because it is neither greater than -1 nor 0.
	 */
	private fun addQrCodeLottery(): PrintingBitmap? {
		return if (((receipt.totalPrice > jpkSettings.qrCodeFromPrice && jpkSettings.qrCodeFromPrice > -1) ||
						jpkSettings.qrCodeFromPrice == 0L) && receipt.lotteryCode.isNotEmpty()) {
			PrintingBitmap.PrintingQrCodeContainer(
					qrCode = receipt.lotteryCode,
					qrCodeDescription = "KOD LOTERYJNY"
			)
		} else null
	}

	/**
	 * Returns an empty list when the receipt has no ReturnablePackaging items. Otherwise it prints
	 * a big heading between dash lines, an optional refund section, an optional issue section and
	 * a sum line.
	 */
	private fun addReturnablePackaging(): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		val products = receipt.items.filter {
			it.productType == ProductType.ReturnablePackaging
		}
		if (products.isNotEmpty()) {
			list.add(PrintingBitmap.PrintingDashContainer)
			list.add(
					PrintingBitmap.PrintingSingleTextData(
							printingParams = PrintingParams(
									text = "ROZLICZENIE OPAKOWAŃ ZWROTNYCH",
									fontSize = FontSize.Big,
									typeface = 1,
									alignment = Layout.Alignment.ALIGN_CENTER
							)
					)
			)
			list.add(PrintingBitmap.PrintingDashContainer)
			// Section headings depend on receipt methods, but item selection depends on the sign
			// of the price. If a flag is false, its heading and its items are both skipped.
			if (receipt.hasReturnableItemsRefund()) {
				list.add(
						PrintingBitmap.PrintingSingleTextData(
								printingParams = PrintingParams(
										text = "OPAKOWANIA ZWROTNE PRZYJĘCIA",
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_CENTER
								)
						)
				)
				products.filter {
					it.price < 0
				}.forEach {
					list.addAll(
							addPackagingItem(
									item = it,
									refundedReturnablePackaging = ReceiptProductType.RefundedReturnablePackaging
							)
					)
				}
			}
			if (receipt.hasReturnableItemsAccept()) {
				list.add(
						PrintingBitmap.PrintingSingleTextData(
								printingParams = PrintingParams(
										text = "OPAKOWANIA ZWROTNE WYDANIA",
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_CENTER
								)
						)
				)
				// Items with price zero or above count as issued packaging, so a zero-priced item
				// is printed here and not among the refunds.
				products.filter {
					it.price >= 0
				}.forEach {
					list.addAll(
							addPackagingItem(
									item = it,
									refundedReturnablePackaging = ReceiptProductType.ReturnablePackaging
							)
					)
				}
			}
			// Prints the stored returnablePackaging total with the currency before the value. It
			// is not summed from the lines above.
			list.add(
					PrintingBitmap.PrintingMultiLineTextData(
							printingParams = PrintingMultiLineParams(
									leftString = "OPAKOWANIA ZWROTNE SUMA:",
									rightString = "${receipt.currency} ${receipt.returnablePackaging.toPriceFormat()}",
									fontSize = FontSize.Normal,
									typeface = 0,
									alignment = Layout.Alignment.ALIGN_NORMAL
							)
					)
			)
		}
		return list
	}

	/**
	 * Decodes the JWS signature from base64url into raw bytes, then hex-encodes the whole array
	 * from offset 0 to its full length. The sign container receives that text.
	 */
	private fun addSign(): PrintingBitmap {
		val decodeFromBase64UrlArray: ByteArray = Base64Utils.decodeFromBase64URLArray(receipt.jwsSign)
		return PrintingBitmap.PrintingSignContainer(
				HexUtil.toHex(0, decodeFromBase64UrlArray, decodeFromBase64UrlArray.size)
		)
	}

	/**
	 * Mirrors addItem for a cancelled item. Quantity and gross price get a leading minus, a
	 * Decrease value is shown unsigned, an Increase value gets a minus, and a Deposit value is
	 * shown unsigned. Unlike addItem, it never prints the remaining amount to pay.
	 */
	private fun addStornoItem(
			item: ReceiptItem
	): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		list.add(
				PrintingBitmap.PrintingSingleTextData(
						printingParams = PrintingParams(
								text = "## STORNO ##",
								fontSize = FontSize.Normal,
								typeface = 1,
								alignment = Layout.Alignment.ALIGN_CENTER
						)
				)
		)
		list.add(
				PrintingBitmap.PrintingMultiLineTextData(
						printingParams = PrintingMultiLineParams(
								leftString = item.name,
								rightString = "-${item.quantity.formatQuantity()}x${item.singlePrice.toPriceFormat()}  -${item.priceBeforeDiscount.toPriceFormat()}${item.taxCode}",
								fontSize = FontSize.Normal,
								typeface = 0,
								alignment = Layout.Alignment.ALIGN_NORMAL
						)
				)
		)

		when (item.discountType) {
			DiscountType.Decrease -> {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = "  Obniżka",
										rightString = "${item.discountValue.toPriceFormat()}${item.taxCode}",
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			DiscountType.Increase -> {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = "  Narzut",
										rightString = "-${item.discountValue.toPriceFormat()}${item.taxCode}",
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			DiscountType.Deposit -> {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = "Rozliczenie zaliczki: ${item.name}",
										rightString = "${item.discountValue.toPriceFormat()}${item.taxCode}",
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			else -> {
			}
		}
		return list
	}

	/**
	 * Driven by receipt.activeDiscount, where a null discount counts as None and yields an empty
	 * list. Decrease and Increase each print a dash line, the subtotal from receipt.price, and the
	 * discount value. Only Decrease puts a minus before the value.
	 */
	private fun addSubTotal(): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		val discount = receipt.activeDiscount
		when (discount?.discountType ?: DiscountType.None) {
			DiscountType.Decrease -> {
				list.add(PrintingBitmap.PrintingDashContainer)
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = "PODSUMA:",
										rightString = receipt.price.toPriceFormat(),
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = "OBNIŻKA:",
										rightString = "-${discount?.value?.toPriceFormat()}",
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			DiscountType.Increase -> {
				list.add(PrintingBitmap.PrintingDashContainer)
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = "PODSUMA:",
										rightString = receipt.price.toPriceFormat(),
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = "NARZUT:",
										rightString = "${discount?.value?.toPriceFormat() ?: ""}",
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			else -> {
			}
		}
		return list
	}

	/**
	 * Bold total line with the currency before priceTotal. It is reached only from addTax, so a
	 * receipt with no positive tax entry prints no SUMA line.
	 */
	private fun addSum(): PrintingBitmap {
		return PrintingBitmap.PrintingMultiLineTextData(
				printingParams = PrintingMultiLineParams(
						leftString = "SUMA:",
						rightString = "${receipt.currency} ${receipt.priceTotal.toPriceFormat()}",
						fontSize = FontSize.Normal,
						typeface = 1,
						alignment = Layout.Alignment.ALIGN_NORMAL
				)
		)
	}

	/**
	 * Only tax entries with totalValue above zero are used. If none are left, the whole block is
	 * omitted, including SUMA PTU and the total. Sales per code come first, then tax amounts for
	 * non-exempt codes, then the overall tax and the sum.
	 */
	private fun addTax(): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		val taxes = receipt.taxes.filter { it.totalValue > 0 }
		if (taxes.isNotEmpty()) {
			list.add(PrintingBitmap.PrintingDashContainer)
			taxes.forEach {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = if (it.free) "Sprzedaż zwolniona ${it.code}:" else "Sprzedaż opodatkowana ${it.code}:",
										rightString = it.totalValue.toPriceFormat(),
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			// The stored rate is divided by 100.0 before percent formatting, so a rate of 2300
			// becomes 23.0. Exempt codes get no tax amount line.
			taxes.filter { !it.free }.forEach {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = "KWOTA PTU ${it.code} ${(it.rate / 100.0).toPercentFormat()}",
										rightString = it.taxValue.toPriceFormat(),
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			// SUMA PTU prints receipt.taxPrice as stored, not the sum of the lines above.
			list.add(
					PrintingBitmap.PrintingMultiLineTextData(
							printingParams = PrintingMultiLineParams(
									leftString = "SUMA PTU",
									rightString = receipt.taxPrice.toPriceFormat(),
									fontSize = FontSize.Normal,
									typeface = 0,
									alignment = Layout.Alignment.ALIGN_NORMAL
							)
					)
			)
			list.add(PrintingBitmap.PrintingDashContainer)
			list.add(addSum())
		}
		return list
	}

	/**
	 * A priceToPay of zero or more prints DO ZAPŁATY. A negative value prints DO ZWROTU with its
	 * absolute value, so -12.50 shows as 12.50. It is called only when the receipt has returnable
	 * items.
	 */
	private fun addToPay(): PrintingBitmap {
		return if (receipt.priceToPay >= 0) {
			PrintingBitmap.PrintingMultiLineTextData(
					printingParams = PrintingMultiLineParams(
							leftString = "DO ZAPŁATY:",
							rightString = "${receipt.currency} ${receipt.priceToPay.toPriceFormat()}",
							fontSize = FontSize.Normal,
							typeface = 1,
							alignment = Layout.Alignment.ALIGN_NORMAL
					)
			)
		} else {
			PrintingBitmap.PrintingMultiLineTextData(
					printingParams = PrintingMultiLineParams(
							leftString = "DO ZWROTU:",
							rightString = "${receipt.currency} ${receipt.priceToPay.absoluteValue.toPriceFormat()}",
							fontSize = FontSize.Normal,
							typeface = 1,
							alignment = Layout.Alignment.ALIGN_NORMAL
					)
			)
		}
	}

	/**
	 * Each total is printed, after its own dash line, only when it is non-null and above zero. A
	 * receipt can therefore show both a discount total and a surcharge total, or neither.
	 */
	private fun addTotalDiscount(): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		receipt.totalDiscountSum?.run {
			if (this > 0) {
				list.add(PrintingBitmap.PrintingDashContainer)
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = "SUMA OBNIŻEK:",
										rightString = this.toPriceFormat(),
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
		}

		receipt.totalIncreaseSum?.run {
			if (this > 0) {
				list.add(PrintingBitmap.PrintingDashContainer)
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										leftString = "SUMA NARZUTÓW:",
										rightString = this.toPriceFormat(),
										fontSize = FontSize.Normal,
										typeface = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
		}

		return list
	}

	/**
	 * Assembles the blocks in print order. Header and subtotal use the same offline test as items,
	 * but with the receipt-level printedOffline and printedSubtotalOffline flags and the receipt
	 * id for the queue check. All sections after the subtotal are added in both modes.
	 */
	private fun generatePrintBitmaps(printOfflineMode: Boolean = false, printer: Printer?): List<PrintingBitmap> {
		val bitmaps = mutableListOf<PrintingBitmap>()
		// Header with subject, etc.
		if ((printOfflineMode && !receipt.printedOffline &&
						(!PrinterService.isPrintInQueue(app, printer, receipt.id))) || !printOfflineMode) {
			bitmaps.add(
					PrintingBitmap.PrintingHeader(
							subject = subject,
							taxPayerId = receipt.taxPayerId,
							documentNo = receipt.documentNoFormatted,
							printoutSupportLogo = true
					)
			)
			bitmaps.add(PrintingBitmap.PrintingDashContainer)
			bitmaps.add(addFiscalTitle().let { PrintingBitmap.PrintingSingleTextData(printingParams = it) })
			// The copy marker appears when the receipt was already printed, or when the fiscal
			// config is read-only.
			if (receipt.printed || fiscalConfig.isReadOnly) {
				bitmaps.add(addFiscalTitleCopy().let { PrintingBitmap.PrintingSingleTextData(printingParams = it) })
			}
			bitmaps.add(PrintingBitmap.PrintingDashContainer)
		}

		// Items section
		bitmaps.addAll(addItems(printOfflineMode, printer))
		if ((printOfflineMode && !receipt.printedSubtotalOffline &&
						(!PrinterService.isPrintInQueue(app, printer, receipt.id))) || !printOfflineMode) {
			bitmaps.addAll(addSubTotal())
		}
		// Discount totals, taxes and packaging are added unconditionally. Each builder returns an
		// empty list when it has nothing to show.
		bitmaps.addAll(addTotalDiscount())
		bitmaps.addAll(addTax())
		bitmaps.addAll(addReturnablePackaging())

		// The to-pay or to-refund line appears only for receipts with returnable items, after the
		// packaging section.
		if (receipt.hasReturnableItems()) {
			bitmaps.add(PrintingBitmap.PrintingDashContainer)
			bitmaps.add(addToPay())
		}

		// Payment section
		val payments = receipt.payments
		// Payments are printed only if at least one payment has a non-negative totalAmount. The
		// foreign informational conversion comes before the settlement lines.
		if (payments.isNotEmpty() && payments.any { it.totalAmount >= 0 }) {
			bitmaps.add(PrintingBitmap.PrintingDashContainer)
			bitmaps.addAll(addForeignPaymentInfo())
			bitmaps.addAll(addPayments())
		}

		// Footer section
		bitmaps.add(PrintingBitmap.PrintingDashContainer)
		// The cashier line is always printed after a dash line, before the optional buyer tax
		// number and the date.
		bitmaps.add(addCashierLine())

		// Buyer
		addBuyerTin()?.run { bitmaps.add(PrintingBitmap.PrintingSingleTextData(printingParams = this)) }

		bitmaps.add(addCreatedDate())
		// The signature follows the date, and the fiscal logo follows the signature, using the
		// receipt's device fiscal id.
		bitmaps.add(addSign())

		// Fiscal logo
		bitmaps.add(PrintingBitmap.PrintingFiscalLogoContainer(deviceFiscalId = receipt.deviceFiscalId, posFiscalApp = app))

		// Print text values at the end
		addFooter()?.run { bitmaps.add(this) }

		// The lottery QR, when allowed, comes before the verification QR, so the verification code
		// is always last.
		addQrCodeLottery()?.run { bitmaps.add(this) }

		bitmaps.add(addQrCode())

		return bitmaps
	}

	/**
	 * Online build with every section present. A null printer is acceptable because the queue
	 * check is never reached when offline mode is false.
	 */
	fun getPrintBitmaps(): List<PrintingBitmap> {
		return generatePrintBitmaps(printer = null)
	}

	/**
	 * Offline build. The printer and receipt flags decide which of the header, item and subtotal
	 * blocks are left out.
	 */
	fun getPrintBitmapsForOffline(printer: Printer?) : List<PrintingBitmap> {
		return generatePrintBitmaps(true, printer = printer)
	}
}

/**
 * Label texts matching those written as literals in ReceiptPrint. The builders use the literals
 * rather than these constants, so editing a constant alone does not change the printout.
 */
const val SUM = "SUMA:"
const val REST = "RESZTA"
const val DISCOUNT = "OBNIŻKA:"
const val INCREASE = "NARZUT:"
const val TOTAL_DISCOUNT = "SUMA OBNIŻEK:"
const val TOTAL_INCREASE = "SUMA NARZUTÓW:"
const val SUBTOTAL = "PODSUMA:"
const val TO_PAY = "DO ZAPŁATY:"
const val DISCOUNT_ITEM = "  Obniżka"
const val INCREASE_ITEM = "  Narzut"
const val PAYMENT_SETTLEMENT = "ROZLICZENIE PŁATNOŚCI"
/**
 * The printed rate label also has a leading space, " PRZELICZNIK ". This constant holds the text
 * without it.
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
 * The same CRLF pair that surrounds the buyer tax number block in addBuyerTin.
 */
const val NEW_LINE = "\r\n"

/**
 * The word that addCashierLine puts in front of the cashier name.
 */
const val CASHIER = "Kasjer"
