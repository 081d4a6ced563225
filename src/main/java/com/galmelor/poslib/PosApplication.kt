package com.galmelor.poslib

import android.app.Application
import android.widget.ImageView
import app.enums.Environment2
import app.model.Document
import app.model.Order
import app.model.Receipt2
import base.BaseActivity
import com.galmelor.posfiscal.BuildConfig
import interfaces.BaseOrderActivity
import interfaces.EServiceDialogInterface
import interfaces.KitchenBroadcastReceiver
import interfaces.OnAddInvoiceLoyaltyCard
import model.Employee
import model.LoyaltyCard
import org.json.JSONObject
import java.util.UUID

/**
 * Application base of the POS library: each app names its activities, version and hooks here; the
 * library keeps the printers it prints to.
 */
abstract class PosApplication : Application() {
    val printers: MutableList<Receipt2> = ArrayList()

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
    }
}
