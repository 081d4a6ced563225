/*
 * Specializes IllegalDatabaseChangeException, passing the info text and ServerErrorCode straight
 * to the parent constructor without changing them.
 */
package com.galmelor.posfiscal.models.events

import com.galmelor.posfiscal.server.helpers.ServerErrorCode
import com.galmelor.posfiscal.utils.exceptions.IllegalDatabaseChangeException

class IncorrectDailyReportDateException(info: String, serverErrorCode: ServerErrorCode) :
    IllegalDatabaseChangeException(info, serverErrorCode)
