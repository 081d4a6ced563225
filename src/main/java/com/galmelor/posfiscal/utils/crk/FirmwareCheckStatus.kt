/*
 * Outcome codes for a firmware check, which keep network failures apart from server failures.
 */
package com.galmelor.posfiscal.utils.crk

enum class FirmwareCheckStatus {
    Ok,
    Failure,
    NetworkFailure,
    ServerFailure
}
