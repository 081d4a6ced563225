package com.galmelor.poslib

import android.app.Application
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.os.Bundle
import aidl.UDeviceServiceProxy
import android.widget.ImageView
import app.enums.Environment2
import app.model.Document
import app.model.Order
import app.model.Location
import app.model.Receipt2
import app.model.User2
import base.BaseActivity
import com.galmelor.poslib.printer.PrinterService
import com.galmelor.posfiscal.BuildConfig
import com.sunmi.peripheral.printer.SunmiPrinterService
import interfaces.BaseOrderActivity
import interfaces.EServiceDialogInterface
import interfaces.KitchenBroadcastReceiver
import interfaces.OnAddInvoiceLoyaltyCard
import model.Employee
import model.LoyaltyCard
import org.json.JSONObject
import java.util.Currency
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Application base of the POS library: each app names its activities, version and hooks here; the
 * library keeps the printers it prints to.
 */
abstract class PosApplication : Application() {
    val printers: MutableList<Receipt2> = ArrayList()

    /** The card terminal's device service once it has connected (DeviceServiceConnection). */
    @get:JvmName("getITCardService")
    var itCardService: UDeviceServiceProxy? = null
        private set

    /** The built-in Sunmi printer once its service has connected (PrinterCallback). */
    var sunmiPrinter: SunmiPrinterService? = null
        private set

    /** The Viva Wallet terminal's printer service, once the app connects one. */
    var vivaPrinterService: Any? = null

    /** The venue and the cashier the legacy printouts name, once the app sets them. */
    var currentLocation: Location? = null
    var currentCashier: User2? = null

    /** Whether a cashier is signed in to the library's screens. */
    val isLoggedIn: Boolean
        get() = currentCashier != null

    /** The currency of the device's locale, e.g. "PLN". */
    val locationCurrency: String
        get() = Currency.getInstance(Locale.getDefault()).currencyCode

    fun getPrinter(id: UUID): Receipt2? = printers.firstOrNull { it.id == id }

    /** The service that prints the requests sent by sendPrinterIntents. */
    fun getPrinterService(): Class<*> = PrinterService::class.java

    /** Hands a request (action and extras) to the print service. */
    fun sendPrinterIntents(action: String, bundle: Bundle) {
        startService(Intent(this, getPrinterService()).setAction(action).putExtras(bundle))
    }

    /** Objects handed to the print service under a key its intent carries; each is taken once. */
    private val passableObjects = ConcurrentHashMap<String, Any>()

    fun addPassableObject(key: String, value: Any) {
        passableObjects[key] = value
    }

    fun getPassableBean(key: String): Any? = passableObjects.remove(key)

    fun addPrinter(printer: Receipt2) {
        printers.add(printer)
    }

    /** The USB devices seen attached since start (UsbEventReceiver). */
    val usbDevices: MutableList<UsbDevice> = ArrayList()

    fun addUsbDevice(device: UsbDevice) {
        if (usbDevices.none { it.deviceName == device.deviceName }) usbDevices.add(device)
    }

    /** The text of resId, formatted with args when there are any, as a toast. */
    fun showToast(resId: Int, length: Int, vararg args: Any?) {
        showToast(if (args.isEmpty()) getString(resId) else getString(resId, *args), length)
    }

    abstract val terminalShortId: String
    abstract val startActivity: Class<*>
    abstract val chatActivity: Class<*>?
    abstract val kitchenBroadcastReceiver: KitchenBroadcastReceiver?
    abstract val baseOrderActivity: BaseOrderActivity?
    abstract val eServiceDialogInterface: EServiceDialogInterface?

    abstract fun getApplicationId(): String
    abstract fun getBuildVersionCode(): Int
    abstract fun getBuildVersionName(): String
    abstract fun isPOSfiscal(): Boolean
    abstract fun initApp(): Boolean
    abstract fun initSentry(): Boolean
    abstract fun setCurrentCashier(user: Employee?)
    abstract fun orderChanged(orderId: UUID?, id: UUID?)
    abstract fun addLoyaltyCard(
        order: Order, loyaltyCard: LoyaltyCard, authorizedByUser: Employee, onAddInvoiceLoyaltyCard: OnAddInvoiceLoyaltyCard, updateOrder: Boolean, activity: BaseActivity
    ): Boolean
    abstract fun showToast(resId: Int, length: Int, flag: Boolean)
    abstract fun showToast(msg: String?, length: Int)
    abstract fun displayImage(fileName: String, thumbnail: ImageView)
    abstract fun handleCartSubmitResponse(
        response: JSONObject?, doc: Document?, baseOrderActivity: BaseOrderActivity?, user: Employee?, systemOrder: Int
    ): Order?

    companion object {
        @JvmStatic
        fun getBuildType(): Environment2 = if (BuildConfig.DEBUG) Environment2.dev else Environment2.p

        @JvmStatic
        fun setItCardService(app: PosApplication, service: UDeviceServiceProxy) {
            app.itCardService = service
        }

        @JvmStatic
        fun setDeviceService(app: PosApplication, service: SunmiPrinterService) {
            app.sunmiPrinter = service
        }
    }
}
