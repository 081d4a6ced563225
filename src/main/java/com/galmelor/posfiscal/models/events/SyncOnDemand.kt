/*
 * When omitted, delay defaults to 1 and immediately defaults to false.
 */
package com.galmelor.posfiscal.models.events

class SyncOnDemand(val delay: Long = 1L, val immediately: Boolean = false)
