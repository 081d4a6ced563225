/*
 * Event carrying an optional email and an optional phone number; either or both may be null.
 */
package com.galmelor.posfiscal.models.events

class EReceiptEvent(
    val email: String?,
    val phoneNo: String?
)
