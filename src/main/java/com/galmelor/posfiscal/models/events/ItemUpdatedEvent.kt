/*
 * Pairs a UUID id with a boolean updated flag and holds no other state.
 */
package com.galmelor.posfiscal.models.events

import java.util.UUID

class ItemUpdatedEvent(
    val id: UUID,
    val updated: Boolean
)
