/*
 * Carries no data, so every instance means the same thing.
 */
package com.galmelor.posfiscal.models.events

class SyncOnConnection
