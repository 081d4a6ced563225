/*
 * Shared constants for preference keys, list paging, PIN length limits, underlay button drawing,
 * currency event keys, a package size limit and a fixed JPK settings id.
 */
package com.galmelor.posfiscal.utils

const val DEFAULT_PREFERENCES = "default_pref"

const val ITEMS_PAGE_SIZE = 30
const val SELECT_PRODUCT_TYPE =  1
const val PRODUCT_TYPE = 0

const val MIN_PIN_COUNT = 4
const val MAX_PIN_COUNT = 10

const val UNDERLAY_BUTTON_WIDTH = 200
const val UNDERLAY_TEXT_SIZE = 30f

const val PREF_IS_WAS_BACKGROUND = "isWasBackground"
const val PREF_ORIENTATION_TIME = "orientation_time"

const val CURRENCY_EVENT_VALUE = "currency_event_value"
const val CURRENCY_EVENT_DATE = "currency_event_date"

const val PACKAGE_MAX_SIZE = 64000

const val JPK_SETTINGS_ID = "ae3ac74a-3c94-433d-aa4e-d655686d673c"
