package com.galmelor.posfiscal.server

/**
 * Standard media type string for JSON bodies.
 */
const val MIME_JSON = "application/json"
