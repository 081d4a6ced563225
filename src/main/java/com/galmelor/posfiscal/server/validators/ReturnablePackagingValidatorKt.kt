@file:JvmName("ReturnablePackagingValidatorKt")

package com.galmelor.posfiscal.server.validators

/**
 * Must equal the "id" key that the validator checks with has(). Otherwise a present id fails to
 * read and is rejected as IncorrectId.
 */
const val RETURNABLE_PACKAGING_ID = "id"
