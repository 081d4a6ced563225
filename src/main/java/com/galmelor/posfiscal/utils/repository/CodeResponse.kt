/*
 * Names five outcome kinds for a code-related repository result, from success through error.
 */
package com.galmelor.posfiscal.utils.repository

enum class CodeResponse {
    Success,
    NotFound,
    TooManyRequest,
    WrongCode,
    Error
}
