/*
 * Stand-in PC program (stubs/, see README): its side of the notification bridge. The phone listens
 * (its notification service's ServerSocket) and announces "ip:port" by the hub's NotiResponse; this
 * connects to it as a TCP client, as the PC does. It reads the phone's frames (a 4-byte big-endian
 * length, then the body) and writes its own (a 4-byte little-endian length, then the body), as the
 * app's ServerHandler and ClientSession do; bodies are encrypted as the app's MessageCipher does
 * (Base64 of IV, ciphertext and tag; AES/GCM under the PIN key). It prints and keeps every message it
 * receives, answers each "ping" with a "pong", and can ask the phone to remove a notification.
 */
package stubs.pc;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.SecretKey;

public final class NotificationBridgeClient implements AutoCloseable {
    private final Socket socket;
    private final SecretKey key;

    /** Every message the phone sent, in order. */
    public final List<JsonObject> received = Collections.synchronizedList(new ArrayList<>());
    /** False: pings go unanswered (the phone then drops this client). */
    public volatile boolean answerPings = true;
    /** True once the connection has ended. */
    public volatile boolean closed;

    /** Connects to "ip:port" (an empty ip: this machine); key null: plain bodies. */
    public NotificationBridgeClient(String address, SecretKey key) throws IOException {
        int colon = address.lastIndexOf(':');
        String host = address.substring(0, colon);
        this.socket = new Socket(host.isEmpty() ? PcHost.HOST : host, Integer.parseInt(address.substring(colon + 1)));
        this.key = key;
        Thread reader = new Thread(this::read, "pc-notification-bridge");
        reader.setDaemon(true);
        reader.start();
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                String text = new String(body, StandardCharsets.UTF_8);
                if (key != null) {
                    byte[] all = Base64.getDecoder().decode(text);
                    text = new String(PcCrypto.decrypt(key, Arrays.copyOfRange(all, 12, all.length - 16),
                            Arrays.copyOf(all, 12), Arrays.copyOfRange(all, all.length - 16, all.length)), StandardCharsets.UTF_8);
                }
                System.out.println("PC notification bridge received " + text);
                JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                received.add(message);
                if (answerPings && "ping".equals(message.get("requestType").getAsString())) {
                    send("pong", "");
                }
            }
        } catch (IOException | GeneralSecurityException e) {
            System.out.println("PC notification bridge closed: " + e);
        }
        closed = true;
    }

    /** Asks the phone to remove the notification with this key. */
    public void remove(String notificationKey) throws IOException, GeneralSecurityException {
        send("remove", notificationKey);
    }

    private synchronized void send(String requestType, String notificationKey) throws IOException, GeneralSecurityException {
        JsonObject details = new JsonObject();
        details.addProperty("key", notificationKey);
        JsonObject message = new JsonObject();
        message.addProperty("requestType", requestType);
        message.add("details", details);
        String text = message.toString();
        if (key != null) {
            byte[][] sealed = PcCrypto.encrypt(key, text.getBytes(StandardCharsets.UTF_8));
            text = Base64.getEncoder().encodeToString(ByteBuffer.allocate(12 + sealed[0].length + 16)
                    .put(sealed[1]).put(sealed[0]).put(sealed[2]).array());
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).array());
        out.write(body);
        out.flush();
    }

    /** The first message of this type from the phone, waiting for it up to timeoutMs. */
    public JsonObject await(String requestType, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            synchronized (received) {
                for (JsonObject message : received) {
                    if (requestType.equals(message.get("requestType").getAsString())) return message;
                }
            }
            if (System.currentTimeMillis() > end) return null;
            Thread.sleep(50);
        }
    }

    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
