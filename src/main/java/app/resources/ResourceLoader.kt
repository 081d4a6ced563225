/*
 * Opens a classpath resource as a stream, using the system loader when this class has no loader;
 * otherwise caching is disabled on the URL connection, and a missing resource gives null.
 */
package app.resources

import java.io.InputStream

object ResourceLoader {

    fun openResource(path: String): InputStream? {
        val classLoader = ResourceLoader::class.java.classLoader
        return if (classLoader == null) {
            ClassLoader.getSystemResourceAsStream(path)
        } else {
            val url = classLoader.getResource(path)
            if (url == null) {
                null
            } else {
                val connection = url.openConnection()
                connection.useCaches = false
                connection.getInputStream()
            }
        }
    }
}
