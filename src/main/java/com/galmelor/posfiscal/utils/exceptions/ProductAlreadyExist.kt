/*
 * IllegalArgumentException subtype with no message, identifiable only by its type.
 */
package com.galmelor.posfiscal.utils.exceptions

class ProductAlreadyExist : IllegalArgumentException()
