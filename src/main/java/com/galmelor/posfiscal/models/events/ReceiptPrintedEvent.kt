/*
 * Carries a single UUID id and no other state.
 */
package com.galmelor.posfiscal.models.events

import java.util.UUID

class ReceiptPrintedEvent(val id: UUID)
