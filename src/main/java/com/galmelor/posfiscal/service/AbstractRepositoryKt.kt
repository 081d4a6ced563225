@file:JvmName("AbstractRepositoryKt")

package com.galmelor.posfiscal.service

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

const val ACCEPT = "Accept"

const val ACCEPT_LANGUAGE = "Accept-Language"

const val AUTHORIZATION = "Authorization"

const val CONTENT_TYPE = "Content-Type"

const val JSON_TYPE = "application/json"

/**
 * Read as seconds by AbstractRepository.
 */
const val timeout = 30L

/**
 * Media type for request bodies, with charset; JSON_TYPE is the bare header value.
 */
val JSON: MediaType = "application/json; charset=utf-8".toMediaType()
