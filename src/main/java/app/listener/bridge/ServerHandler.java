/*
 * Holds the state shared by the session thread, the heartbeat timer and the callers that send
 * messages: the sockets, callbacks, timer, key and pong flag. send() frames each outgoing message
 * as a 4-byte length followed by the UTF-8 bytes, encrypted first when a key is set.
 * handleMessage() parses incoming JSON and either cancels a notification or records a pong. stop()
 * releases everything and runs only when running is true.
 */
package app.listener.bridge;

import android.service.notification.NotificationListenerService;

import app.dispatch.DispatchingCallback;
import logging.AppLog;
import app.notification.CallbackAdapter;
import observer.ResultTabObserver;
import app.util.MessageCipher;

import com.lge.lib.notification.service.NotificationEventListenerService;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class ServerHandler {

    /**
     * Holder class: INSTANCE is built when SingletonHolder is first used, and class initialization
     * makes that a single construction.
     */
    public static final class SingletonHolder {
        public static final ServerHandler INSTANCE = new ServerHandler();
    }

    /**
     * Atomic because the session thread sets it on a pong while the timer thread reads and clears
     * it.
     */
    public final  AtomicBoolean                 pongReceived          = new AtomicBoolean();

    public ServerSocket                         serverSocket;
    public Socket                               clientSocket;
    public DispatchingCallback                  connectionListener;
    public CallbackAdapter                      listener;
    public ResultTabObserver                    notificationListener;
    public ExecutorService                      executor;
    public Timer                                heartbeatTimer;
    public SecretKeySpec                        secretKey;

    public boolean running;

    /**
     * Expects JSON with requestType and a details object holding a key; any parse error is logged
     * and the message dropped.
     */
    public final void handleMessage(String message) {

        try {
            JSONObject json = new JSONObject(message);
            String requestType = json.getString("requestType");
            JSONObject details = json.getJSONObject("details");
            String key = details.getString("key");

            if ("remove".equals(requestType)) {
                final ResultTabObserver l = this.notificationListener;
                if (l != null) {
                    // Cancels by the key the client sent, through the service behind the
                    // observer's target.
                    final NotificationListenerService service = (NotificationEventListenerService) l.target;
                    if ("remove".equals(requestType)) {
                        AppLog.info("Remove notification!");
                        service.cancelNotification(key);
                    }
                }
            } else if ("pong".equals(requestType)) {
                // Marks the latest ping answered, so the next heartbeat tick keeps the connection.
                pongReceived.set(true);
            }

        } catch (Exception e) {
            AppLog.error(e);
        }
    }

    public final void send(String string) {

        // Without a client or while stopped, the message is dropped and not queued.
        if (clientSocket == null || !running) {
            AppLog.warn("Client socket is not available or server is not running.");
            return;
        }

        try {
            final SecretKeySpec key = this.secretKey;
            if (key != null) {
                // Encryption happens outside the lock, so only the framing writes are serialized.
                string = MessageCipher.encrypt(string, key);
                AppLog.info("Sending message to client");
            } else {
                AppLog.warn("Sending message to client: " + string);
            }

            byte[] messageBytes = string.getBytes(StandardCharsets.UTF_8);
            final int messageSize = messageBytes.length;

            OutputStream outputStream = clientSocket.getOutputStream();

            // Locks so the length and body from concurrent callers, such as the timer's ping and a
            // notification send, are never interleaved on the stream.
            synchronized (this) {
                // The length counts encoded bytes, not characters, so a multi-byte character adds
                // more than one.
                outputStream.write(ByteBuffer.allocate(4).putInt(messageSize).array());
                outputStream.write(messageBytes);
                outputStream.flush();
            }
            AppLog.info("Sent message to client");
        } catch (Exception e) {
            // Failures are only logged; the connection is left for the heartbeat or the read loop
            // to close.
            AppLog.warn("Failed to send message to client", e);
        }
    }

    public final void stop() {

        if (!running) {
            AppLog.warn("Attempted to stop the server while it's not running.");
            return;
        }

        AppLog.info("ServerHandler stop");

        // Callbacks are cleared before the sockets close, so a session ending because of this
        // close finds no connectionListener and sends no disconnect broadcast.
        listener = null;
        connectionListener = null;
        notificationListener = null;

        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }

        final Socket socket = clientSocket;
        if (socket != null) {
            try {
                // Closing the socket makes the session's blocked read fail, which ends its loop.
                socket.close();
            } catch (IOException e) {
                AppLog.error(e);
            }
            clientSocket = null;
        }

        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                AppLog.error(e);
            }
            serverSocket = null;
        }

        if (executor != null) {
            // shutdown() lets running tasks finish and refuses new ones; it does not interrupt
            // them.
            executor.shutdown();
            executor = null;
        }

        AppLog.info("Server stopped.");
        // Cleared last, so send() keeps passing its running check until teardown is complete.
        running = false;
        secretKey = null;
    }
}
