/*
 * Exception carrying only a message string, with no cause attached.
 */
package com.galmelor.posfiscal.utils.exceptions

class MFPException(message: String) : Exception(message)
