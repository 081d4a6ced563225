/*
 * Four server block states, with Ok among them.
 */
package com.galmelor.posfiscal.utils

enum class ServerBlockReason{
    NotFiscal,
    NotPaid,
    SharedKey,
    Ok
}
