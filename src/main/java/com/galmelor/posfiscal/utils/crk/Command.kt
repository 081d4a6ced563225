/*
 * Schedule variant holding a command's id and name, both as strings.
 */
package com.galmelor.posfiscal.utils.crk

data class Command(
    val commandId: String,
    val commandName: String
) : CRKScheduleType()
