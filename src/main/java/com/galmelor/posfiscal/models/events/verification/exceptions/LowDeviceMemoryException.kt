/*
 * Exception with a fixed user-facing message about low local disk space, reported to its parent
 * class with ServerErrorCode.IncorrectDeviceStatus.
 */
package com.galmelor.posfiscal.models.events.verification.exceptions

import com.galmelor.posfiscal.server.helpers.ServerErrorCode
import com.galmelor.posfiscal.utils.exceptions.IllegalDatabaseChangeException

class LowDeviceMemoryException : IllegalDatabaseChangeException(
    "There is not enough local disk space on the device, please free device space and try again",
    ServerErrorCode.IncorrectDeviceStatus
)
