/*
 * Marks the phase of a status check; EPosStatus gives End a longer timeout.
 */
package com.galmelor.posfiscal.printing.services.network.escpos

enum class EPosStatusType {
    Start, Line, End
}
