/*
 * Carries one UUID id; as a plain class, instances compare by reference.
 */
package com.galmelor.posfiscal.models.events

import java.util.UUID

class RefreshReceipt(
    val id: UUID
)
