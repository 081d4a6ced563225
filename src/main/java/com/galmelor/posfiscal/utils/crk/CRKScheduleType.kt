/*
 * Sealed parent of the Command, Demand, QrCode and Empty schedule variants.
 */
package com.galmelor.posfiscal.utils.crk

sealed class CRKScheduleType
