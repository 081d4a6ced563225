/*
 * Singleton schedule variant that carries no data.
 */
package com.galmelor.posfiscal.utils.crk

object Empty : CRKScheduleType()
