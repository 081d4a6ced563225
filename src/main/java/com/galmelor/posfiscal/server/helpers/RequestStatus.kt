/*
 * Five request outcomes: Ok or one of four error categories.
 */
package com.galmelor.posfiscal.server.helpers

enum class RequestStatus {
    Ok,
    JsonError,
    DataError,
    DeviceError,
    RequestError,
}
