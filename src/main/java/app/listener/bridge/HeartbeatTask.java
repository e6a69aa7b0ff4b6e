/*
 * Runs on the heartbeat Timer. Each tick checks that a pong arrived since the previous ping,
 * clears the flag and sends a new ping. A missing pong closes and nulls the client socket, which
 * makes the session's blocked read fail and end the connection.
 */
package app.listener.bridge;

import logging.AppLog;
import app.tasks.NotificationInfo;

import java.io.IOException;
import java.net.Socket;
import java.util.TimerTask;

public final class HeartbeatTask extends TimerTask {

    public final ServerHandler server;

    public HeartbeatTask(ServerHandler server) {
        this.server = server;
    }

    @Override
    public final void run() {

        final ServerHandler s = this.server;

        try {
            // The flag is set by handleMessage on a pong, or by the session when it starts.
            if (!s.pongReceived.get())
                throw new Exception("Heartbeat response is missing!");
            s.pongReceived.set(false);
            s.send(new NotificationInfo("ping").toString());
        } catch (Exception e) {
            AppLog.error(e);
            // Errors inside send() are caught there, so this path is mainly reached on a missing
            // pong.
            final Socket sc = s.clientSocket;
            if (sc != null) {
                try {
                    sc.close();
                } catch (IOException ignore) {
                }
                s.clientSocket = null;
            }
        }
    }
}
