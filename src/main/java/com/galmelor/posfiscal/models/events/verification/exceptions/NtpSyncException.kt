/*
 * Exception whose only content is the message the caller passes in.
 */
package com.galmelor.posfiscal.models.events.verification.exceptions

class NtpSyncException(message: String) : Exception(message)
