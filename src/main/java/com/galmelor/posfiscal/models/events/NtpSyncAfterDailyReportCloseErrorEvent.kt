/*
 * Carries no data; receivers can tell it apart only by its class.
 */
package com.galmelor.posfiscal.models.events

class NtpSyncAfterDailyReportCloseErrorEvent
