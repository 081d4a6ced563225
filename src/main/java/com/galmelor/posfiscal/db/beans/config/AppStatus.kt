/*
 * Lists the application states, each paired with the string it is serialized as.
 */
package com.galmelor.posfiscal.db.beans.config

enum class AppStatus (val serializedName: String) {
    Fresh("fresh"),
    PendingSMS("pending_sms"),
    Register("registered"),
    Pending("pending_acceptance"),
    Rejected("rejected"),
    Ready("ready_to_fiscalize"),
    ReadOnly("locked_readonly"),
    Fiscalized("fiscalized"),
    RejectedFiscalized("rejected_fiscalized");

    companion object {
        /**
         * Matches on serializedName, not the enum name, so "ready_to_fiscalize" gives Ready, while
         * "Ready" throws IllegalArgumentException.
         */
        fun parseAppStatus(name: String) : AppStatus = values().find { it.serializedName == name } ?: throw java.lang.IllegalArgumentException("Wrong status: $name")
    }
}
