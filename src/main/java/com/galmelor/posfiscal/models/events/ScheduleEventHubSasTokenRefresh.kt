/*
 * Data class holding a delay in seconds, so equal delays compare equal.
 */
package com.galmelor.posfiscal.models.events

data class ScheduleEventHubSasTokenRefresh(val delaySeconds: Long)
