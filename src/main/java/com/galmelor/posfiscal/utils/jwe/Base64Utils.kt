/*
 * Converts between bytes or UTF-8 text and Base64 using Android's encoder. The URL-safe, unpadded,
 * unwrapped variants produce and read the compact segments used by the JWE helpers. The DEFAULT
 * variants use the standard alphabet with padding and line breaks, for files and in-memory
 * streams. No state is shared beyond the charset.
 */
package com.galmelor.posfiscal.utils.jwe

import android.util.Base64
import android.util.Base64OutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.nio.charset.StandardCharsets

object Base64Utils {

    private val charset = StandardCharsets.UTF_8

    fun encodeToBase64URL(content: String): String {
        // Padding is dropped, so for example "ab" encodes to "YWI" rather than "YWI=".
        return Base64.encode(content.toByteArray(charset), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP).toString(charset)
    }

    fun encodeToBase64URL(content: ByteArray): String {
        return Base64.encode(content, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP).toString(charset)
    }

    fun convertFileToBase64(imageFile: File
    ): String {
        // Nesting order matters: closing the Base64OutputStream at the end of its use block
        // flushes the last partial group into outputStream before toString reads it.
        return ByteArrayOutputStream().use { outputStream ->
            Base64OutputStream(outputStream, Base64.DEFAULT).use { base64Stream ->
                FileInputStream(imageFile).use { inputStream ->
                    inputStream.copyTo(base64Stream)
                }
            }
            // Uses the platform default charset, which is harmless because Base64 output is plain
            // ASCII.
            outputStream.toString()
        }
    }

    fun convertOutputStreamToBase64(fileOutputStream: ByteArrayOutputStream
    ): String {
        return ByteArrayOutputStream().use { outputStream ->
            Base64OutputStream(outputStream, Base64.DEFAULT).use {
                it.write(fileOutputStream.toByteArray())
            }
            outputStream.toString()
        }
    }

    fun decodeFromBase64Array(content: String): ByteArray {
        // Reads the standard alphabet, so it pairs with encodeFromBase64Array and the DEFAULT
        // converters, not with the URL-safe methods.
        return Base64.decode(content, Base64.DEFAULT)
    }

    fun decodeFromBase64URL(content: String): String {
        return Base64.decode(content, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP).toString(charset)
    }

    fun decodeFromBase64URLArray(content: String): ByteArray {
        return Base64.decode(content, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    fun encodeFromBase64Array(content: ByteArray): String {
        // Keeps '=' padding but adds no line breaks, unlike the DEFAULT stream converters.
        return Base64.encode(content, Base64.NO_WRAP).toString(charset)
    }
}
