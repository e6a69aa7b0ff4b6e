/*
 * Stand-in PC program (stubs/, see README): the PC's SignalR hub /chathub on 127.0.0.1, on a port
 * chosen at its start (GetSignalRPort answers it). It speaks SignalR's JSON hub protocol over
 * WebSocket after the HTTP negotiate (carried by OkHttp's MockWebServer): it answers the handshake,
 * pings every 3 s (the app drops a hub silent for 10 s), keeps every invocation the phone sends
 * (received, in order) and sends the phone any hub message a caller asks for (send). It answers as
 * the PC would: Join binds the phone's device id; the phone's Clipboard is decrypted under its PIN
 * key (clipboards); KeywordSearch is answered with KeywrodSearchAnswer (the PC's spelling) from the
 * names of the PC's folder; NotiResponse ("ip:port") makes the notification-bridge client connect;
 * requestThumbnails hands out the token that SendThumbnail checks; the Clipboard and
 * UniversalConnection it sends are encrypted under the PIN key.
 */
package stubs.pc;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.SecretKey;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

public final class SignalRHub implements AutoCloseable {
    private static final String RS = "\u001e";
    private static final Gson GSON = new Gson();

    private final PcHost pc;
    private final MockWebServer server = new MockWebServer();
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor();
    /** Open hub connections that have passed the handshake. */
    private final Set<WebSocket> sockets = ConcurrentHashMap.newKeySet();

    /** One hub message from the phone. */
    public static final class Invocation {
        public final String target;
        public final JsonArray arguments;

        Invocation(String target, JsonArray arguments) {
            this.target = target;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            return target + arguments;
        }
    }

    public final List<Invocation> received = Collections.synchronizedList(new ArrayList<>());
    /** The phone's clipboards, decrypted: type 0 UTF-8 text, type 1 PNG bytes (index 0 the type). */
    public final List<Object[]> clipboards = Collections.synchronizedList(new ArrayList<>());
    /** The device id of the phone that joined last. */
    public volatile String deviceId;
    /** The notification-bridge client, once a NotiResponse has announced the phone's port. */
    public volatile NotificationBridgeClient bridge;
    /** False: a NotiResponse is only kept, no bridge client connects (as a PC that never comes). */
    public volatile boolean connectBridge = true;
    /** False: a KeywordSearch is only kept, not answered (as a PC too busy to answer). */
    public volatile boolean answerSearch = true;
    /** How many hub connections were opened (negotiations answered). */
    public volatile int connections;

    SignalRHub(PcHost pc) {
        this.pc = pc;
    }

    SignalRHub start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/chathub/negotiate")) {
                    connections++;
                    String id = UUID.randomUUID().toString();
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(
                            "{\"negotiateVersion\":1,\"connectionId\":\"" + id + "\",\"connectionToken\":\"" + id + "\","
                                    + "\"availableTransports\":[{\"transport\":\"WebSockets\",\"transferFormats\":[\"Text\",\"Binary\"]}]}");
                }
                if (path.startsWith("/chathub") && "websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                    return new MockResponse().withWebSocketUpgrade(new Listener());
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName(PcHost.HOST), 0);
        pinger.scheduleAtFixedRate(() -> {
            for (WebSocket socket : sockets) socket.send("{\"type\":6}" + RS);
        }, 3, 3, TimeUnit.SECONDS);
        return this;
    }

    public int port() {
        return server.getPort();
    }

    /** Sends a hub message to the connected phone. */
    public void send(String target, Object... arguments) {
        JsonObject message = new JsonObject();
        message.addProperty("type", 1);
        message.addProperty("target", target);
        message.add("arguments", GSON.toJsonTree(arguments));
        String text = message + RS;
        for (WebSocket socket : sockets) socket.send(text);
    }

    /** The first invocation of the target that the phone has sent, waiting for it up to timeoutMs. */
    public Invocation await(String target, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            synchronized (received) {
                for (Invocation invocation : received) {
                    if (invocation.target.equals(target)) return invocation;
                }
            }
            if (System.currentTimeMillis() > end) return null;
            Thread.sleep(50);
        }
    }

    /** Clipboard to the phone: type 0 text, type 1 image bytes, encrypted under its PIN key. */
    public void sendClipboard(int type, byte[] data) throws GeneralSecurityException {
        String[] sealed = seal(data);
        send("Clipboard", type, sealed[0], sealed[1], sealed[2]);
    }

    /** UniversalConnection to the phone (types 1 to 4) handing it the mirroring key, encrypted. */
    public void sendUniversalConnection(int type, String ip, int port, String mirrorKey) throws GeneralSecurityException {
        String[] sealed = seal(mirrorKey.getBytes(StandardCharsets.UTF_8));
        send("UniversalConnection", type, ip, port, sealed[0], sealed[1], sealed[2]);
    }

    /** ThumbnailRequest to the phone, with a token that SendThumbnail will accept from it. */
    public void requestThumbnails(int offset, int limit) {
        String token = UUID.randomUUID().toString();
        pc.tokens.put(token, deviceId);
        send("ThumbnailRequest", offset, limit, token);
    }

    /** Closes the hub connections from the PC's side, as the PC program does when it stops. */
    public void disconnect() {
        for (WebSocket socket : sockets) {
            socket.send("{\"type\":7}" + RS);
            socket.close(1000, null);
        }
        sockets.clear();
    }

    private String[] seal(byte[] data) throws GeneralSecurityException {
        byte[][] sealed = PcCrypto.encrypt(pc.keyFor(deviceId), data);
        Base64.Encoder base64 = Base64.getEncoder();
        return new String[] {base64.encodeToString(sealed[0]), base64.encodeToString(sealed[1]), base64.encodeToString(sealed[2])};
    }

    private void onInvocation(Invocation invocation) throws Exception {
        JsonArray args = invocation.arguments;
        switch (invocation.target) {
            case "Join":
                deviceId = args.get(0).getAsString();
                break;
            case "Clipboard": {
                Base64.Decoder base64 = Base64.getMimeDecoder();
                SecretKey key = pc.keyFor(args.get(0).getAsString());
                byte[] data = PcCrypto.decrypt(key, base64.decode(args.get(2).getAsString()),
                        base64.decode(args.get(3).getAsString()), base64.decode(args.get(4).getAsString()));
                clipboards.add(new Object[] {args.get(1).getAsInt(), data});
                break;
            }
            case "KeywordSearch":
                if (answerSearch) send("KeywrodSearchAnswer", args.get(1).getAsString(), searchAnswer(args.get(2).getAsString()));
                break;
            case "NotiResponse": {
                if (!connectBridge) break;
                String address = args.get(1).getAsString();
                if (bridge != null) bridge.close();
                bridge = new NotificationBridgeClient(address, pc.keyFor(args.get(0).getAsString()));
                break;
            }
            default:
        }
    }

    /** The PC's answer to a keyword search: its folder's files whose names hold the keyword. */
    private String searchAnswer(String keyword) throws IOException {
        List<Path> found;
        try (Stream<Path> files = Files.list(pc.folder)) {
            found = files.filter(Files::isRegularFile)
                    .filter(f -> f.getFileName().toString().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))
                    .sorted().collect(Collectors.toList());
        }
        long images = found.stream().filter(f -> f.getFileName().toString().toLowerCase(Locale.ROOT)
                .matches(".*\\.(jpg|jpeg|png|gif|bmp|heic)")).count();
        JsonObject answer = new JsonObject();
        answer.addProperty("fileResultCnt", found.size());
        answer.addProperty("fileResult", found.stream().map(f -> f.toAbsolutePath().toString().replace('/', '\\'))
                .collect(Collectors.joining("\n")));
        answer.addProperty("imageResultCnt", images);
        return answer.toString();
    }

    private final class Listener extends WebSocketListener {
        private boolean handshaken;

        /** The app's SignalR client sends its messages as binary frames of UTF-8 text. */
        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            onMessage(socket, bytes.utf8());
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            for (String part : text.split(RS)) {
                if (part.isEmpty()) continue;
                JsonObject message = JsonParser.parseString(part).getAsJsonObject();
                if (!handshaken) {
                    handshaken = true;
                    socket.send("{}" + RS);
                    sockets.add(socket);
                    continue;
                }
                JsonElement type = message.get("type");
                if (type.getAsInt() == 7) {
                    socket.close(1000, null);
                } else if (type.getAsInt() == 1) {
                    Invocation invocation = new Invocation(message.get("target").getAsString(), message.getAsJsonArray("arguments"));
                    System.out.println("PC hub received " + invocation);
                    received.add(invocation);
                    try {
                        onInvocation(invocation);
                    } catch (Exception e) {
                        System.out.println("PC hub: " + invocation.target + " failed: " + e);
                    }
                }
            }
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            sockets.remove(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            sockets.remove(socket);
        }
    }

    @Override
    public void close() {
        pinger.shutdownNow();
        if (bridge != null) bridge.close();
        disconnect();
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
    }
}
