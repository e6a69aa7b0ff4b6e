package androidx.appcompat.widget

import app.listener.bridge.ClientSession
import app.listener.bridge.ServerHandler
import logging.AppLog
import java.io.BufferedInputStream
import java.io.IOException

/**
 * The app's task under the name its callers give it (not an AppCompat class); its kind picks the
 * work. Kind 1: the notification server's accept loop. While the server runs it takes one client at
 * a time and serves it (ClientSession) until it leaves; it ends when stop() closes the server socket.
 */
class ServerAcceptTask(private val kind: Int, private val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val server = target as ServerHandler
                while (server.running) {
                    val socket = try {
                        (server.serverSocket ?: break).accept()
                    } catch (e: IOException) {
                        if (server.running) AppLog.error(e)
                        break
                    }
                    server.clientSocket = socket
                    AppLog.info("Client connected: " + socket.inetAddress.hostAddress)
                    ClientSession(server, socket.inetAddress.hostAddress, BufferedInputStream(socket.getInputStream())).run()
                    runCatching { socket.close() }
                    if (server.clientSocket === socket) server.clientSocket = null
                }
            }
        }
    }
}
