/*
 * Names the four kinds of product change that ProductChangeEvent records.
 */
package com.galmelor.posfiscal.db.beans.product_change

enum class ProductChangeEventType {
    ProductCreated,
    ProductNameChanged,
    PTUChanged,
    ProductRemoved
}
