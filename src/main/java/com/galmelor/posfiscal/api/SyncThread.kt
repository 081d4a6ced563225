/*
 * Accepts TCP connections on a fixed port and reads each connection's whole input on one worker
 * thread, then closes the socket. The decoded text is built but discarded.
 */
package com.galmelor.posfiscal.api

import java.io.IOException
import java.io.InputStream
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.Executors

object SyncThread:Thread() {
    private const val port = 5005
    private var running = false
    private val logTag = SyncThread::class.simpleName
    /**
     * Binds when the object is first touched; a port already in use fails object initialization.
     */
    private val serverSocket = ServerSocket(port)
    /**
     * A single worker means connections are read one at a time, so a slow sender delays every
     * later one.
     */
    private val executorService = Executors.newSingleThreadExecutor()
    private val charset = Charsets.UTF_8

    /**
     * The returned Thread is only used as a Runnable: submit runs its body on the executor thread,
     * not on a thread of its own.
     */
    private fun handlePacket(socket:Socket):Thread {
        return Thread {
            var inputStream:InputStream? = null

            try {
                inputStream = socket.getInputStream()

                // readBytes blocks until the peer closes its output or the read fails.
                inputStream.readBytes().apply {
                    String(this,charset)
                }
            } catch (e:Exception) {

            } finally {
                // Closes both streams whether reading succeeded or threw.
                try {
                    inputStream?.close()
                    socket.close()
                } catch (ex:IOException) {
                    //do nothing
                }
            }
        }
    }

    override fun run() {
        running = true

        try {
            while(running)
                try {
                    serverSocket.accept().let { socket ->
                        if(running) {
                            socket.inetAddress.hostAddress.let {
                                // Connections accepted after running turns false are left
                                // unhandled.
                                executorService.submit(handlePacket(socket))
                            }
                        }
                    }

                } catch (e:SocketTimeoutException) {
                    //nothing to do
                }
        } catch (e:Exception) {
            // any other socket failure ends the listener
        }

    }
}
