/*
 * Lists alert kinds as plain constants with no fields, covering version, time, network,
 * fiscalization, payment, printer, report, order, Wi-Fi and memory alerts.
 */
package app.enums;

public enum AlertType {
	versionAlert,
	timeAlert,
	networkAlert,
	fiscalizationAlert,
	userWorkTimesAlert,
	nonFiscalizationAlert,
	paymentAlert,
	appPrinterAlert,
	removePaymentAlert,
	smartShank,
	printerItemSaleBlocked,
	printerStatusError,
	showAlertGetPrinterInfo,
	closeReportsAlert, unsyncedBeanInfo, locationPaidAlert, deleteOrderWarning, clearOrderWarning, fiscalizationAlertQueue, itemWithAddLoyaltyPointsAlert, printDailyReport, payCollectiveOrder,
	wifiAlert, printerPaperError, printerCoverError,

	memoryAlert
}
