/*
 * Exception carrying a ServerErrorCode and value, plus item prototypes defaulting to an empty list
 * and an id defaulting to null.
 */
package com.galmelor.posfiscal.server.helpers

import com.galmelor.posfiscal.server.models.ItemPrototype

class JSONException(val errorCode: ServerErrorCode, message: String, val value: String, val items: List<ItemPrototype> = ArrayList(), val id: String? = null): Exception(message)
