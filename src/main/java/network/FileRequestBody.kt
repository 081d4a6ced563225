package network

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/**
 * Request body that streams a file's bytes as they are. No media type is set here, so the
 * Content-Type header the request sets itself is the one sent.
 */
class FileRequestBody(private val file: File) : RequestBody() {

    override fun contentType(): MediaType? = null

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        file.source().use { sink.writeAll(it) }
    }
}
