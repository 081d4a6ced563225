/*
 * Marker class with no fields, so only its type carries meaning.
 */
package com.galmelor.posfiscal.models.events

class LastCrkSendJPKDateRefresh
