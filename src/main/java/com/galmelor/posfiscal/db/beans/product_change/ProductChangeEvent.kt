/*
 * Records one product change made by a cashier, such as a creation, removal, rename or PTU change.
 * Each record stores the old and new values, the product name, the cashier's id and name, and the
 * daily report number. Records are built from a Cursor row or from a live item, and getObjectMap
 * and createFromCursor map them to and from storage. getChangeType turns a record into a localized
 * message.
 */
package com.galmelor.posfiscal.db.beans.product_change

import android.content.Context
import android.database.Cursor
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.utils.DateUtils
import java.util.Date
import java.util.UUID

/**
 * changedFrom and changeTo are nullable, which allows a creation or removal to have no old or new
 * value. cashierName is stored as text, so messages can be formatted without loading the User.
 */
class ProductChangeEvent(
    id: UUID = UUID.randomUUID(),
    createdAt: Date = DateUtils.getCurrentDate(),
    val changedFrom: String?,
    val changeTo: String?,
    val productName: String,
    val productChangeEventType: ProductChangeEventType,
    val cashierId: UUID,
    val cashierName: String,
    val dailyReportNo: Int,
) : AbstractBean(id, createdAt) {

    /**
     * Each message is formatted from productName and cashierName only. Because this is an
     * exhaustive when over the enum, adding a new ProductChangeEventType will not compile until it
     * has a branch here.
     */
    fun getChangeType(context: Context): String {
        return when (productChangeEventType) {
            ProductChangeEventType.ProductCreated ->
                context.getString(R.string.pks_product_created_message, productName, cashierName)

            ProductChangeEventType.ProductRemoved ->
                context.getString(R.string.pks_product_removed_message, productName, cashierName)

            ProductChangeEventType.ProductNameChanged ->
                context.getString(
                    R.string.pks_product_name_changed_message,
                    productName, cashierName
                )

            ProductChangeEventType.PTUChanged ->
                context.getString(R.string.pks_product_PTU_changed_message, productName, cashierName)
        }
    }

    companion object {
        fun createFromCursor(cursor: Cursor): ProductChangeEvent {
            // The row is read by position: a UUID, cashierName, two nullable strings, createdAt in
            // epoch milliseconds, dailyReportNo, a second UUID, the event type name and
            // productName.
            var i = 0
            val id = UUID.fromString(cursor.getString(i++))
            val cashierName = cursor.getString(i++)
            // The index is advanced inside isNull, so getString(i - 1) reads the column that was
            // just checked. A SQL NULL becomes a Kotlin null.
            val changedFrom = if (!cursor.isNull(i++)) cursor.getString(i - 1) else null
            val changeTo = if (!cursor.isNull(i++)) cursor.getString(i - 1) else null
            val createdAt = Date(cursor.getLong(i++))
            val dailyReportNo = cursor.getInt(i++)
            val userId = UUID.fromString(cursor.getString(i++))
            val productChangeEventType = ProductChangeEventType.valueOf(cursor.getString(i++))
            val productName = cursor.getString(i)

            // The local names are crossed over in this call. The first column's UUID goes to
            // cashierId and the seventh column's UUID goes to id. The third column becomes
            // changeTo and the fourth becomes changedFrom. Any change to the read order above must
            // keep these pairings.
            return ProductChangeEvent(
                id = userId,
                createdAt = createdAt,
                changedFrom = changeTo,
                changeTo = changedFrom,
                productName = productName,
                productChangeEventType = productChangeEventType,
                cashierId = id,
                cashierName = cashierName,
                dailyReportNo = dailyReportNo,
            )
        }

        fun createProductChangeEvent(
            item: Item,
            jpkSettings: JPKSettings,
            cashier: User,
            changedFrom: String?,
            changeTo: String?,
            productChangeEventType: ProductChangeEventType
        ): ProductChangeEvent {
            // The event is numbered for the daily report that comes next. For example, if
            // currentDailyReportNo is 41, the event gets 42.
            return ProductChangeEvent(
                id = UUID.randomUUID(),
                createdAt = DateUtils.getCurrentDate(),
                changedFrom = changedFrom,
                changeTo = changeTo,
                productName = item.name,
                productChangeEventType = productChangeEventType,
                cashierId = cashier.id,
                cashierName = cashier.fullName,
                dailyReportNo = jpkSettings.currentDailyReportNo + 1
            )
        }
    }

    /**
     * The map keeps the UUIDs, the Date and the enum as objects.
     */
    override fun getObjectMap(): Map<String,Any?> = mutableMapOf<String,Any?>().apply {
        this["id"] = id
        this["createdAt"] = createdAt
        this["changedFrom"] = changedFrom
        this["changeTo"] = changeTo
        this["dailyReportNo"] = dailyReportNo
        this["productName"] = productName
        this["productChangeEventType"] = productChangeEventType
        this["cashierId"] = cashierId
        this["cashierName"] = cashierName
    }
}
