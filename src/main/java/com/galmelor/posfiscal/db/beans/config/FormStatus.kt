/*
 * Maps form statuses to lowercase serialized names and back.
 */
package com.galmelor.posfiscal.db.beans.config

enum class FormStatus(val serializedName: String) {
    Canceled("canceled"),
    Pending("pending"),
    Accepted("accepted"),
    Rejected("rejected");

    companion object {
        fun parseStatus(name: String): FormStatus {
            // The match is exact and case-sensitive, so "Accepted" throws.
            return values().find { it.serializedName == name }
                ?: throw IllegalArgumentException("Wrong status: $name")
        }
    }
}
