/*
 * Serves one connected client on its own thread, using state shared on ServerHandler. It first
 * announces the connection by local broadcast and replays the active notifications, then restarts
 * the heartbeat timer. Next it loops: it reads a 4-byte little-endian length and that many bytes,
 * decrypts them when a key is set and passes the text to handleMessage. The first exception, or a
 * missing or disconnected socket, ends the loop. It then cancels the heartbeat and broadcasts the
 * disconnect.
 */
package app.listener.bridge;

import android.content.Intent;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dispatch.DispatchingCallback;
import logging.AppLog;
import app.notification.CallbackAdapter;
import app.tasks.NotificationInfo;
import app.util.MessageCipher;
import app.util.PackageLabelResolver;

import com.lge.lib.notification.service.NotificationEventListenerService;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Timer;

import javax.crypto.spec.SecretKeySpec;

public final class ClientSession implements Runnable {

    /**
     * Shared with HeartbeatTask and stop(), which can null clientSocket or the timer under this
     * session.
     */
    public final ServerHandler          server;
    public final String                 address;
    public final BufferedInputStream    input;

    public ClientSession(ServerHandler server, String address, BufferedInputStream input) {
        this.server = server;
        this.address = address;
        this.input = input;
    }

    @Override
    public final void run() {

        final BufferedInputStream in = this.input;
        final ServerHandler       s  = this.server;

        final CallbackAdapter cl = s.listener;
        final String address = this.address;

        // The connect broadcast and replay depend on listener, while the disconnect broadcast
        // below depends on connectionListener; either can be absent alone.
        if (cl != null) {
            final NotificationEventListenerService service = (NotificationEventListenerService) cl.target;
            Intent intent = new Intent("NotificationEventListenerIF:ACTION_EVENT_CLIENT_CONNECTED")
                    .putExtra("NotificationEventListenerIF:EXTRA_ADDRESS", address);
            LocalBroadcastManager.getInstance(service).sendBroadcast(intent);

            StatusBarNotification[] activeNotifications = service.getActiveNotifications();
            AppLog.info("Send current active notifications(" + activeNotifications.length + ") to connected client");
            for (StatusBarNotification notification : activeNotifications) {
                // Skip own notifications and group summaries (0x200)
                if (!service.getPackageName().equals(notification.getPackageName())
                        && (notification.getNotification().flags & 0x200) == 0) {
                    // Each notification has its own try, so a failed label lookup or send skips
                    // only that one and the replay goes on.
                    try {
                        CharSequence label = PackageLabelResolver.getLabel(service, notification.getPackageName());
                        NotificationEventListenerService.sendNotificationToClient(new NotificationInfo("posted", label, notification));
                    } catch (Exception e) {
                        AppLog.error(e);
                    }
                }
            }
        }

        // Cancels a timer left by an earlier session, so only one heartbeat runs against the
        // shared pongReceived flag.
        final Timer hbt = s.heartbeatTimer;
        if (hbt != null)
            hbt.cancel();

        // Primes the flag so the first tick passes; that tick clears it and sends the first ping.
        s.pongReceived.set(true);

        s.heartbeatTimer = new Timer();
        // First tick at 15 s, then every 15 s; each ping must be answered before the next tick, or
        // that tick closes the socket.
        s.heartbeatTimer.schedule(new HeartbeatTask(s), 15000L, 15000L);

        while (true) {

            // Read again on each pass because HeartbeatTask and stop() set it to null.
            final Socket socket = s.clientSocket;
            if (socket == null || !socket.isConnected())
                break;

            try {
                // Read message length
                byte[] messageLengthBytes = new byte[4];
                // Fewer than 4 bytes means the stream ended, which is treated as an error and ends
                // the session.
                int bytesRead = readFully(in, messageLengthBytes, 4);
                if (bytesRead < 4)
                    throw new IOException("Did not receive enough bytes for message length");

                ByteBuffer buffer = ByteBuffer.wrap(messageLengthBytes);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                // Little-endian: bytes 10 00 00 00 give 16; FF FF FF FF gives -1, which is
                // rejected next.
                int messageLength = buffer.getInt();
                if (messageLength < 0)
                    throw new IOException("Invalid message length: " + messageLength);

                // Read the message based on the length
                byte[] messageBytes = readMessage(in, messageLength);
                // A stream that ends mid-message returns a short array, which ends the session
                // here.
                if (messageBytes.length < messageLength)
                    throw new IOException("Did not receive enough bytes for the message");

                String message = new String(messageBytes, StandardCharsets.UTF_8);
                final SecretKeySpec key = s.secretKey;
                if (key != null) {
                    // With a key set, the frame holds ciphertext and only the fact of receipt is
                    // logged; without one, the plaintext is logged.
                    message = MessageCipher.decrypt(message, key);
                    AppLog.info("received message");
                } else AppLog.warn("received message: " + message);

                s.handleMessage(message);

            } catch (Exception e) {
                // Any failure, including a decryption or read error on a socket closed elsewhere,
                // is logged and ends the loop instead of being retried.
                AppLog.error(e);
                break;
            }
        }

        // Nulls the field so a later session or stop() finds no timer to cancel.
        final Timer current = s.heartbeatTimer;
        if (current != null) {
            current.cancel();
            s.heartbeatTimer = null;
        }

        final DispatchingCallback c = s.connectionListener;
        if (c != null) {
            final NotificationEventListenerService service = (NotificationEventListenerService) c.target;
            AppLog.info("Client closed connection");
            Intent intent = new Intent("NotificationEventListenerIF:ACTION_EVENT_CLIENT_DISCONNECTED")
                    .putExtra("NotificationEventListenerIF:EXTRA_ADDRESS", address);
            LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
        }
    }

    // Reads up to the requested length, growing the buffer only as bytes arrive
    private static byte[] readMessage(BufferedInputStream in, int length) throws IOException {
        // Reads at most 8192 bytes per call, so a large declared length costs memory only as data
        // arrives.
        byte[] chunk = new byte[8192];
        // Capacity is capped at 8192, so a huge length such as 2^31-1 does not allocate up front;
        // a length of 0 skips the loop and gives an empty array.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, chunk.length));
        int remaining = length;
        while (remaining > 0) {
            int count = in.read(chunk, 0, Math.min(chunk.length, remaining));
            // End of stream stops early; the caller detects the short result by comparing lengths.
            if (count < 0)
                break;
            out.write(chunk, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }

    // Reads until the buffer holds the requested length or the stream ends
    private static int readFully(BufferedInputStream in, byte[] buffer, int length) throws IOException {
        int total = 0;
        while (total < length) {
            // Reads into the unfilled tail, since one read may return fewer bytes than asked.
            int count = in.read(buffer, total, length - total);
            if (count < 0)
                break;
            total += count;
        }
        return total;
    }
}
