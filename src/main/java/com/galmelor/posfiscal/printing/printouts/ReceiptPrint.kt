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
import encoding.ByteEncoder
import printing.FontSize
import printing.PrintingMultiLineParams
import printing.PrintingParams
import kotlin.math.absoluteValue

/**
 * Builds the ordered list of blocks for one fiscal receipt: header, items, subtotal, discounts,
 * taxes and sum, packaging, payments, cashier, buyer, date, signature, fiscal logo, footer and QR
 * codes. The list order is the print order.
 */
class ReceiptPrint(
		private val app: POSFiscalApp,
		private val jpkSettings: JPKSettings,
		private val subject: Subject,
		private val receipt: Receipt,
		private val fiscalConfig: FiscalConfig
) {
	/**
	 * Null taxNumber adds no buyer block. The CRLF pairs put the buyer tax number on its own
	 * lines.
	 */
	private fun addBuyerTin(): PrintingParams? =
			if (receipt.taxNumber != null) {
				PrintingParams(
						value = "\r\nNIP NABYWCY\r\n${receipt.taxNumber}\r\n",
						fontSize = FontSize.Big,
						bold = 1,
						alignment = Layout.Alignment.ALIGN_CENTER
				)
			} else {
				null
			}

	private fun addCashierLine(): PrintingBitmap.PrintingMultiLineTextData {
		return PrintingBitmap.PrintingMultiLineTextData(
				printingParams = PrintingMultiLineParams(
						startText = "${receipt.receiptNo} #${receipt.deviceNo}",
						endText = "Kasjer ${receipt.cashierName}",
						fontSize = FontSize.Normal,
						bold = 0,
						alignment = Layout.Alignment.ALIGN_NORMAL
				)
		)
	}

	private fun addCreatedDate(): PrintingBitmap.PrintingMultiLineTextData {
		return PrintingBitmap.PrintingMultiLineTextData(
				printingParams = PrintingMultiLineParams(
						startText = receipt.createdAt.toFiscalDate(),
						endText = receipt.createdAt.toSimpleHour(),
						fontSize = FontSize.Normal,
						bold = 0,
						alignment = Layout.Alignment.ALIGN_NORMAL
				)
		)
	}

	private fun addFiscalTitle(): PrintingParams {
		return PrintingParams(
				value = "PARAGON FISKALNY",
				fontSize = FontSize.Big,
				bold = 1,
				alignment = Layout.Alignment.ALIGN_CENTER
		)
	}

	private fun addFiscalTitleCopy() : PrintingParams {
		return PrintingParams(
				value = "KOPIA",
				fontSize = FontSize.Big,
				bold = 1,
				alignment = Layout.Alignment.ALIGN_CENTER
		)
	}

	/**
	 * An empty footer adds no block.
	 */
	private fun addFooter() =
			if (receipt.footer.isNotEmpty()) {
				PrintingBitmap.PrintingSingleTextData(
						printingParams = PrintingParams(
								value = receipt.footer,
								fontSize = FontSize.Normal,
								bold = 0,
								alignment = Layout.Alignment.ALIGN_CENTER
						)
				)
			} else {
				null
			}

	private fun addForeignPaymentInfo(): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()

		// Without exchange info this returns an empty list.
		receipt.exchangeInfo?.let { exchangeInfo ->
			list.add(
					PrintingBitmap.PrintingSingleTextData(
							printingParams = PrintingParams(
									value = "PRZELICZENIE INFORMACYJNE",
									fontSize = FontSize.Normal,
									bold = 0,
									alignment = Layout.Alignment.ALIGN_CENTER
							)
					)
			)
			list.add(
					PrintingBitmap.PrintingSingleTextData(
							printingParams = PrintingParams(
									value = "DO WALUTY ${exchangeInfo.currency.name}",
									fontSize = FontSize.Normal,
									bold = 0,
									alignment = Layout.Alignment.ALIGN_CENTER
							)
					)
			)
			list.add(
					PrintingBitmap.PrintingMultiLineTextData(
							printingParams = PrintingMultiLineParams(
									startText = " PRZELICZNIK ",
									endText = "${exchangeInfo.currency.factor} ${exchangeInfo.currency.name} = ${exchangeInfo.currencyRate.formatForeignCurrency()} ${receipt.currency}",
									fontSize = FontSize.Normal,
									bold = 0,
									alignment = Layout.Alignment.ALIGN_NORMAL
							)
					)
			)
			list.add(
					PrintingBitmap.PrintingMultiLineTextData(
							printingParams = PrintingMultiLineParams(
									startText = "SUMA:",
									endText = "${exchangeInfo.currency.name} ${exchangeInfo.value.toPriceFormat()}",
									fontSize = FontSize.Normal,
									bold = 0,
									alignment = Layout.Alignment.ALIGN_NORMAL
							)
					)
			)
		}
		return list
	}

	/**
	 * The main line shows quantity x unit price and the price before discount, each followed by
	 * the tax code. The discount follows on its own line.
	 */
	private fun addItem(item: ReceiptItem): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		list.add(
				PrintingBitmap.PrintingMultiLineTextData(
						printingParams = PrintingMultiLineParams(
								startText = item.name,
								endText = "${item.quantity.formatQuantity()}x${item.singlePrice.toPriceFormat()}  ${item.priceBeforeDiscount.toPriceFormat()}${item.taxCode}",
								fontSize = FontSize.Normal,
								bold = 0,
								alignment = Layout.Alignment.ALIGN_NORMAL
						)
				)
		)
		// Discount types other than Decrease, Increase and Deposit add no line under the item.
		when (item.discountType) {
			DiscountType.Decrease -> {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText = "  Obniżka",
										endText = "-${item.discountValue.toPriceFormat()}${item.taxCode}",
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			DiscountType.Increase -> {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText = "  Narzut",
										endText = "${item.discountValue.toPriceFormat()}${item.taxCode}",
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			DiscountType.Deposit -> {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText = "Rozliczenie zaliczki: ${item.name}",
										endText = "-${item.discountValue.toPriceFormat()}${item.taxCode}",
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
				// The amount still to pay after settling a deposit appears only when the item
				// price is positive.
				if (item.price > 0) {
					list.add(
							PrintingBitmap.PrintingMultiLineTextData(
									printingParams = PrintingMultiLineParams(
											startText = "Suma do dopłaty:",
											endText = item.price.toPriceFormat(),
											fontSize = FontSize.Normal,
											bold = 0,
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

	private fun addItems(printOfflineMode: Boolean, printer: Printer?): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		// Only ProductType.Product items go here. Returnable packaging is printed in its own
		// section.
		val products = receipt.items.filter {
			it.productType == ProductType.Product
		}
		if (products.isNotEmpty()) {
			for (i in products) {
				// In offline mode an item is printed only if it has not been printed offline yet
				// and is not waiting in the queue for this printer. Online mode prints every
				// product.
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

	private fun addPackagingItem(
			item: ReceiptItem,
			refundedReturnablePackaging: ReceiptProductType
	): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		if (item.status == Status.Storno) {
			list.add(
					PrintingBitmap.PrintingSingleTextData(
							printingParams = PrintingParams(
									value = "## STORNO ##",
									fontSize = FontSize.Normal,
									bold = 1,
									alignment = Layout.Alignment.ALIGN_CENTER
							)
					)
			)

			// Refunded packaging carries a negative price, so a storno prints its absolute value.
			// Other packaging stornos prefix a minus to the price as stored.
			if (refundedReturnablePackaging == ReceiptProductType.RefundedReturnablePackaging) {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText = item.name,
										endText = "-${item.quantity.formatQuantity()}x${item.singlePrice.toPriceFormat()}  ${item.price.absoluteValue.toPriceFormat()}${item.taxCode}",
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			} else {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText = item.name,
										endText = "-${item.quantity.formatQuantity()}x${item.singlePrice.toPriceFormat()}  -${item.price.toPriceFormat()}${item.taxCode}",
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
		} else {
			// Packaging lines carry no tax code, and a Deposit discount type prints no extra line
			// here.
			list.add(
					PrintingBitmap.PrintingMultiLineTextData(
							printingParams = PrintingMultiLineParams(
									startText = item.name,
									endText = "${item.quantity.formatQuantity()}x${item.singlePrice.toPriceFormat()}  ${item.priceBeforeDiscount.toPriceFormat()}",
									fontSize = FontSize.Normal,
									bold = 0,
									alignment = Layout.Alignment.ALIGN_NORMAL
							)
					)
			)
			when (item.discountType) {
				DiscountType.Decrease -> {
					list.add(
							PrintingBitmap.PrintingMultiLineTextData(
									printingParams = PrintingMultiLineParams(
											startText = "  Obniżka",
											endText = "-${item.discountValue.toPriceFormat()}",
											fontSize = FontSize.Normal,
											bold = 0,
											alignment = Layout.Alignment.ALIGN_NORMAL
									)
							)
					)
				}
				DiscountType.Increase -> {
					list.add(
							PrintingBitmap.PrintingMultiLineTextData(
									printingParams = PrintingMultiLineParams(
											startText = "  Narzut",
											endText = "${item.discountValue.toPriceFormat()}",
											fontSize = FontSize.Normal,
											bold = 0,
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

	private fun addPayments(): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		list.add(
				PrintingBitmap.PrintingSingleTextData(
						printingParams = PrintingParams(
								value = "ROZLICZENIE PŁATNOŚCI",
								fontSize = FontSize.Normal,
								bold = 0,
								alignment = Layout.Alignment.ALIGN_CENTER
						)
				)
		)
		receipt.payments.forEach {
			// wyświetlanie kursu waluty obcej
			if (it.paymentType == PaymentType.Foreign) {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText = "${it.paymentType.printName()} ${it.currencyName}",
										endText = "",
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText = " PRZELICZNIK ",
										endText = "${Currency.valueOf(it.currencyName).factor} ${it.currencyName} = ${it.factor.formatForeignCurrency()} ${receipt.currency}",
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			// A named payment prints its name instead of the type or the foreign "Wpłata" line.
			// For a foreign payment the currency and rate lines above are still added.
			if (it.name != null) {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText = it.name!!,
										endText = "${it.totalAmount.toPriceFormat()} ${receipt.currency}",
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			} else {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText =
										if (it.paymentType == PaymentType.Foreign) {
											" Wpłata ${it.amount.toPriceFormat()} ${it.currencyName}:"
										} else {
											it.paymentType.printName()
										},
										endText = "${it.totalAmount.toPriceFormat()} ${receipt.currency}",
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			// Change is printed only when both the local and the foreign rest values are positive.
			if (it.restValue > 0 && it.restForeignValue > 0) {
				val restCurrency = Currency.valueOf(it.restCurrencyName)
				// When the change is in the receipt currency, a foreign payment still shows it
				// with the rest currency name, and any other payment shows the local rest value.
				if (receipt.currency == restCurrency) {
					if (it.paymentType == PaymentType.Foreign) {
						list.add(
								PrintingBitmap.PrintingMultiLineTextData(
										printingParams = PrintingMultiLineParams(
												startText = "RESZTA (${it.paymentType.printName()} ${it.restCurrencyName})",
												endText = "${it.restForeignValue.toPriceFormat()} ${it.restCurrencyName}",
												fontSize = FontSize.Normal,
												bold = 0,
												alignment = Layout.Alignment.ALIGN_NORMAL
										)
								)
						)
					} else {
						list.add(
								PrintingBitmap.PrintingMultiLineTextData(
										printingParams = PrintingMultiLineParams(
												startText = "RESZTA",
												endText = "${it.restValue.toPriceFormat()} ${receipt.currency}",
												fontSize = FontSize.Normal,
												bold = 0,
												alignment = Layout.Alignment.ALIGN_NORMAL
										)
								)
						)
					}
				} else {
					// When the change is in another currency, three lines are printed: the amount,
					// the rate, and the stored restValue as the result of amount times rate. The
					// product is not recomputed here.
					list.add(
							PrintingBitmap.PrintingMultiLineTextData(
									printingParams = PrintingMultiLineParams(
											startText = "RESZTA (${it.paymentType.printName()} ${it.restCurrencyName})",
											endText = "${it.restForeignValue.toPriceFormat()} ${it.restCurrencyName}",
											fontSize = FontSize.Normal,
											bold = 0,
											alignment = Layout.Alignment.ALIGN_NORMAL
									)
							)
					)
					list.add(
							PrintingBitmap.PrintingMultiLineTextData(
									printingParams = PrintingMultiLineParams(
											startText = " PRZELICZNIK ",
											endText = "${restCurrency.factor} ${it.restCurrencyName} = ${it.restFactor.formatForeignCurrency()} ${receipt.currency}",
											fontSize = FontSize.Normal,
											bold = 0,
											alignment = Layout.Alignment.ALIGN_NORMAL
									)
							)
					)
					list.add(
							PrintingBitmap.PrintingMultiLineTextData(
									printingParams = PrintingMultiLineParams(
											startText = "${" ${it.restForeignValue.toPriceFormat()} ${it.restCurrencyName} * ${it.restFactor.formatForeignCurrency()} ${receipt.currency} ="}",
											endText = "${it.restValue.toPriceFormat()} ${receipt.currency}",

											fontSize = FontSize.Normal,
											bold = 0,
											alignment = Layout.Alignment.ALIGN_NORMAL
									)
							)
					)
				}
			}
		}
		return list
	}

	private fun addQrCode(): PrintingBitmap {
		return PrintingBitmap.PrintingQrCodeContainer(
				qrCode = receipt.qrCode,
				typeName = "KOD WERYFIKUJĄCY"
		)
	}

	private fun addQrCodeLottery(): PrintingBitmap? {
		// The lottery code prints only when lotteryCode is non-empty and the threshold allows it.
		// A threshold of 0 always allows it, even for a zero or negative total. A positive
		// threshold needs totalPrice strictly above it: with 5000, a total of 5000 prints nothing
		// and 5001 prints the code. Any negative threshold disables it.
		return if (((receipt.totalPrice > jpkSettings.qrCodeFromPrice && jpkSettings.qrCodeFromPrice > -1) ||
						jpkSettings.qrCodeFromPrice == 0L) && receipt.lotteryCode.isNotEmpty()) {
			PrintingBitmap.PrintingQrCodeContainer(
					qrCode = receipt.lotteryCode,
					typeName = "KOD LOTERYJNY"
			)
		} else null
	}

	private fun addReturnablePackaging(): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		// The whole packaging section, including its total, is added only if the receipt has
		// packaging items.
		val products = receipt.items.filter {
			it.productType == ProductType.ReturnablePackaging
		}
		if (products.isNotEmpty()) {
			list.add(PrintingBitmap.PrintingDashContainer)
			list.add(
					PrintingBitmap.PrintingSingleTextData(
							printingParams = PrintingParams(
									value = "ROZLICZENIE OPAKOWAŃ ZWROTNYCH",
									fontSize = FontSize.Big,
									bold = 1,
									alignment = Layout.Alignment.ALIGN_CENTER
							)
					)
			)
			list.add(PrintingBitmap.PrintingDashContainer)
			if (receipt.hasReturnableItemsRefund()) {
				list.add(
						PrintingBitmap.PrintingSingleTextData(
								printingParams = PrintingParams(
										value = "OPAKOWANIA ZWROTNE PRZYJĘCIA",
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_CENTER
								)
						)
				)
				// Refunds are the packaging items with a negative price and issues are the rest,
				// so a zero price lands among issues. Each subsection is gated by its receipt
				// flag, not by these filters.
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
										value = "OPAKOWANIA ZWROTNE WYDANIA",
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_CENTER
								)
						)
				)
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
			list.add(
					PrintingBitmap.PrintingMultiLineTextData(
							printingParams = PrintingMultiLineParams(
									startText = "OPAKOWANIA ZWROTNE SUMA:",
									endText = "${receipt.currency} ${receipt.returnablePackaging.toPriceFormat()}",
									fontSize = FontSize.Normal,
									bold = 0,
									alignment = Layout.Alignment.ALIGN_NORMAL
							)
					)
			)
		}
		return list
	}

	private fun addSign(): PrintingBitmap {
		// jwsSign is decoded from base64url, and the whole decoded array from offset 0 is encoded
		// for the signature block.
		val decodeFromBase64UrlArray: ByteArray = Base64Utils.decodeFromBase64URLArray(receipt.jwsSign)
		return PrintingBitmap.PrintingSignContainer(
				ByteEncoder.encode(0, decodeFromBase64UrlArray, decodeFromBase64UrlArray.size)
		)
	}

	private fun addStornoItem(
			item: ReceiptItem
	): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		list.add(
				PrintingBitmap.PrintingSingleTextData(
						printingParams = PrintingParams(
								value = "## STORNO ##",
								fontSize = FontSize.Normal,
								bold = 1,
								alignment = Layout.Alignment.ALIGN_CENTER
						)
				)
		)
		list.add(
				PrintingBitmap.PrintingMultiLineTextData(
						printingParams = PrintingMultiLineParams(
								startText = item.name,
								endText = "-${item.quantity.formatQuantity()}x${item.singlePrice.toPriceFormat()}  -${item.priceBeforeDiscount.toPriceFormat()}${item.taxCode}",
								fontSize = FontSize.Normal,
								bold = 0,
								alignment = Layout.Alignment.ALIGN_NORMAL
						)
				)
		)

		// The signs are the reverse of addItem. A cancelled decrease and deposit print without a
		// minus, and a cancelled increase prints with one.
		when (item.discountType) {
			DiscountType.Decrease -> {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText = "  Obniżka",
										endText = "${item.discountValue.toPriceFormat()}${item.taxCode}",
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			DiscountType.Increase -> {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText = "  Narzut",
										endText = "-${item.discountValue.toPriceFormat()}${item.taxCode}",
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			DiscountType.Deposit -> {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText = "Rozliczenie zaliczki: ${item.name}",
										endText = "${item.discountValue.toPriceFormat()}${item.taxCode}",
										fontSize = FontSize.Normal,
										bold = 0,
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

	private fun addSubTotal(): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		val discount = receipt.activeDiscount
		// A missing active discount counts as None and adds nothing. PODSUMA is printed only
		// together with a receipt-level decrease or increase.
		when (discount?.discountType ?: DiscountType.None) {
			DiscountType.Decrease -> {
				list.add(PrintingBitmap.PrintingDashContainer)
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText = "PODSUMA:",
										endText = receipt.price.toPriceFormat(),
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText = "OBNIŻKA:",
										endText = "-${discount?.value?.toPriceFormat()}",
										fontSize = FontSize.Normal,
										bold = 0,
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
										startText = "PODSUMA:",
										endText = receipt.price.toPriceFormat(),
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText = "NARZUT:",
										endText = "${discount?.value?.toPriceFormat() ?: ""}",
										fontSize = FontSize.Normal,
										bold = 0,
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

	private fun addSum(): PrintingBitmap {
		return PrintingBitmap.PrintingMultiLineTextData(
				printingParams = PrintingMultiLineParams(
						startText = "SUMA:",
						endText = "${receipt.currency} ${receipt.priceTotal.toPriceFormat()}",
						fontSize = FontSize.Normal,
						bold = 1,
						alignment = Layout.Alignment.ALIGN_NORMAL
				)
		)
	}

	private fun addTax(): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		// Only rates with a positive totalValue are listed. If none remain, the whole block is
		// skipped, including the bold SUMA line added at its end.
		val taxes = receipt.taxes.filter { it.totalValue > 0 }
		if (taxes.isNotEmpty()) {
			list.add(PrintingBitmap.PrintingDashContainer)
			taxes.forEach {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText = if (it.free) "Sprzedaż zwolniona ${it.code}:" else "Sprzedaż opodatkowana ${it.code}:",
										endText = it.totalValue.toPriceFormat(),
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			// Exempt rates get a sales line above but no PTU amount line.
			taxes.filter { !it.free }.forEach {
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText = "KWOTA PTU ${it.code} ${(it.rate / 100.0).toPercentFormat()}",
										endText = it.taxValue.toPriceFormat(),
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
			list.add(
					PrintingBitmap.PrintingMultiLineTextData(
							printingParams = PrintingMultiLineParams(
									startText = "SUMA PTU",
									endText = receipt.taxPrice.toPriceFormat(),
									fontSize = FontSize.Normal,
									bold = 0,
									alignment = Layout.Alignment.ALIGN_NORMAL
							)
					)
			)
			list.add(PrintingBitmap.PrintingDashContainer)
			// SUMA is printed only from here, so it depends on at least one taxed or exempt rate
			// having sales.
			list.add(addSum())
		}
		return list
	}

	private fun addToPay(): PrintingBitmap {
		// Zero counts as an amount to pay. Negative values print as a refund using the absolute
		// value.
		return if (receipt.priceToPay >= 0) {
			PrintingBitmap.PrintingMultiLineTextData(
					printingParams = PrintingMultiLineParams(
							startText = "DO ZAPŁATY:",
							endText = "${receipt.currency} ${receipt.priceToPay.toPriceFormat()}",
							fontSize = FontSize.Normal,
							bold = 1,
							alignment = Layout.Alignment.ALIGN_NORMAL
					)
			)
		} else {
			PrintingBitmap.PrintingMultiLineTextData(
					printingParams = PrintingMultiLineParams(
							startText = "DO ZWROTU:",
							endText = "${receipt.currency} ${receipt.priceToPay.absoluteValue.toPriceFormat()}",
							fontSize = FontSize.Normal,
							bold = 1,
							alignment = Layout.Alignment.ALIGN_NORMAL
					)
			)
		}
	}

	private fun addTotalDiscount(): List<PrintingBitmap> {
		val list = mutableListOf<PrintingBitmap>()
		// A null or non-positive sum is skipped. Each printed sum gets its own dash separator.
		receipt.totalDiscountSum?.run {
			if (this > 0) {
				list.add(PrintingBitmap.PrintingDashContainer)
				list.add(
						PrintingBitmap.PrintingMultiLineTextData(
								printingParams = PrintingMultiLineParams(
										startText = "SUMA OBNIŻEK:",
										endText = this.toPriceFormat(),
										fontSize = FontSize.Normal,
										bold = 0,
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
										startText = "SUMA NARZUTÓW:",
										endText = this.toPriceFormat(),
										fontSize = FontSize.Normal,
										bold = 0,
										alignment = Layout.Alignment.ALIGN_NORMAL
								)
						)
				)
			}
		}

		return list
	}

	/**
	 * printer is used only for queue lookups in offline mode. Online the header, subtotal and all
	 * products are always included.
	 */
	private fun generatePrintBitmaps(printOfflineMode: Boolean = false, printer: Printer?): List<PrintingBitmap> {
		val bitmaps = mutableListOf<PrintingBitmap>()
		// Header with subject, etc.
		if ((printOfflineMode && !receipt.printedOffline &&
						(!PrinterService.isPrintInQueue(app, printer, receipt.id))) || !printOfflineMode) {
			// The header is added online, or offline only while the receipt itself is neither
			// printed offline nor queued for the printer. Otherwise an offline print begins
			// directly with the items.
			bitmaps.add(
					PrintingBitmap.PrintingHeader(
							subject = subject,
							taxPayerId = receipt.taxPayerId,
							deviceName = receipt.documentNo,
							fiscalMode = true
					)
			)
			bitmaps.add(PrintingBitmap.PrintingDashContainer)
			bitmaps.add(addFiscalTitle().let { PrintingBitmap.PrintingSingleTextData(printingParams = it) })
			// KOPIA is added under the title when the receipt was printed before or the fiscal
			// config is read-only.
			if (receipt.printed || fiscalConfig.isReadOnly) {
				bitmaps.add(addFiscalTitleCopy().let { PrintingBitmap.PrintingSingleTextData(printingParams = it) })
			}
			bitmaps.add(PrintingBitmap.PrintingDashContainer)
		}

		// Items section
		bitmaps.addAll(addItems(printOfflineMode, printer))
		// The subtotal uses its own printedSubtotalOffline flag, so offline it can be skipped
		// independently of the header. The queue lookup still goes by receipt.id.
		if ((printOfflineMode && !receipt.printedSubtotalOffline &&
						(!PrinterService.isPrintInQueue(app, printer, receipt.id))) || !printOfflineMode) {
			bitmaps.addAll(addSubTotal())
		}
		bitmaps.addAll(addTotalDiscount())
		bitmaps.addAll(addTax())
		bitmaps.addAll(addReturnablePackaging())

		// The amount to pay or refund is printed only on receipts with returnable items.
		if (receipt.hasReturnableItems()) {
			bitmaps.add(PrintingBitmap.PrintingDashContainer)
			bitmaps.add(addToPay())
		}

		// Payment section
		val payments = receipt.payments
		// The whole payment section, including the foreign conversion info, is dropped when there
		// are no payments or every payment has a negative totalAmount.
		if (payments.isNotEmpty() && payments.any { it.totalAmount >= 0 }) {
			bitmaps.add(PrintingBitmap.PrintingDashContainer)
			bitmaps.addAll(addForeignPaymentInfo())
			bitmaps.addAll(addPayments())
		}

		// Footer section
		bitmaps.add(PrintingBitmap.PrintingDashContainer)
		// The footer section starts with the receipt number, device number and cashier, followed
		// by the optional buyer tax number and the date.
		bitmaps.add(addCashierLine())

		// Buyer
		addBuyerTin()?.run { bitmaps.add(PrintingBitmap.PrintingSingleTextData(printingParams = this)) }

		bitmaps.add(addCreatedDate())
		bitmaps.add(addSign())

		// Fiscal logo
		bitmaps.add(PrintingBitmap.PrintingFiscalLogoContainer(deviceFiscalId = receipt.deviceFiscalId, app = app))

		// Print text values at the end
		addFooter()?.run { bitmaps.add(this) }

		addQrCodeLottery()?.run { bitmaps.add(this) }

		// The verification QR code is always the last block.
		bitmaps.add(addQrCode())

		return bitmaps
	}

	/**
	 * A full print with no offline filtering, so printer is null.
	 */
	fun getPrintBitmaps(): List<PrintingBitmap> {
		return generatePrintBitmaps(printer = null)
	}

	/**
	 * Offline print; blocks already printed offline or still queued for this printer are left out.
	 */
	fun getPrintBitmapsForOffline(printer: Printer) : List<PrintingBitmap> {
		return generatePrintBitmaps(true, printer = printer)
	}
}
