/*
 * Two-state print outcome, where PrintingHelper sets Printed only for a Success result.
 */
package com.galmelor.posfiscal.server.helpers

enum class PrintStatus {
    Printed,
    NotPrinted,
}
