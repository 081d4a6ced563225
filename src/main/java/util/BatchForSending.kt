package util

import com.galmelor.posfiscal.service.LOCAL_MAX_CRK_BEAN_SIZE

/**
 * Splits the documents to send into batches of at most LOCAL_MAX_CRK_BEAN_SIZE, one JWE each.
 */
fun <T> List<T>.batchForSending(): List<List<T>> = chunked(LOCAL_MAX_CRK_BEAN_SIZE)
