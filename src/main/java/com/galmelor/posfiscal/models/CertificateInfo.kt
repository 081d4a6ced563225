/*
 * Certificate details held as strings plus a flag; equality is by reference.
 */
package com.galmelor.posfiscal.models

class CertificateInfo(
    val name: String,
    val validFrom: String,
    val validTo: String,
    val isValid: Boolean,
    val subject: String
)
