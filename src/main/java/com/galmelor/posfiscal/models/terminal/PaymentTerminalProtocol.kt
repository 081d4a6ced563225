/*
 * Lists the supported payment terminal protocols and gives each one a display label.
 */
package com.galmelor.posfiscal.models.terminal

import androidx.annotation.StringRes
import com.galmelor.posfiscal.R

enum class PaymentTerminalProtocol {

    FROB {
        override fun stringId(): Int = R.string.payment_terminal_protocol_FROB
    },

    VIVA_WALLET {
        override fun stringId(): Int = R.string.payment_terminal_protocol_VIVA_WALLET
    },

    FISERV {
        override fun stringId(): Int = R.string.payment_terminal_protocol_FISERV
    };

    @StringRes
    abstract fun stringId(): Int
}
