/*
 * CRKScheduleType variant that carries nothing but a command id.
 */
package com.galmelor.posfiscal.utils.crk

data class Unknown(val commandId: String) : CRKScheduleType()
