/*
 * Stand-in PC program (stubs/, see README), its part for screen mirroring and the extended display:
 * the Socket.IO signalling server that the app's mirroring client and extension viewer connect to
 * (io.socket's Socket.IO/Engine.IO server over Jetty, on 127.0.0.1 at a port chosen at start).
 * The app is told "127.0.0.1:port()" and the key (hub UniversalConnection). It speaks the app's
 * protocol for real: the key challenge (AES-GCM with the key), then for "mirror" it asks for the
 * phone's offer ("init"), answers it and sends a candidate; for "extension" it sends its own offer
 * and takes the phone's answer. It keeps what it saw in the lists below. There is no media.
 */
package stubs.pc;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import jakarta.servlet.ReadListener;
import jakarta.servlet.ServletInputStream;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;
import jakarta.servlet.http.HttpServletResponse;

import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class MirrorPeer implements AutoCloseable {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The session key (32 characters), handed to the app through the hub. */
    public String key = token(32);
    /** talnolia requests ({type, option}), SDP texts from the phone, and what else came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public final List<String> offers = Collections.synchronizedList(new ArrayList<>());
    public final List<String> answers = Collections.synchronizedList(new ArrayList<>());
    public final List<String> candidates = Collections.synchronizedList(new ArrayList<>());
    public final List<String> updates = Collections.synchronizedList(new ArrayList<>());
    /** Challenges the phone answered right ("pin"), "disconnect" messages, closed sockets. */
    public final List<String> passed = Collections.synchronizedList(new ArrayList<>());
    public final List<String> disconnects = Collections.synchronizedList(new ArrayList<>());

    private Server jetty;
    private EngineIoServer engineIo;

    public MirrorPeer start() throws Exception {
        engineIo = new EngineIoServer(EngineIoServerOptions.newFromDefault());
        SocketIoServer socketIo = new SocketIoServer(engineIo);
        socketIo.namespace("/").on("connection", args -> new Session((SocketIoSocket) args[0]));
        jetty = new Server();
        ServerConnector connector = new ServerConnector(jetty);
        connector.setHost(PcHost.HOST);
        connector.setPort(0);
        jetty.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler("/");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                engineIo.handleRequest("POST".equals(request.getMethod()) ? new UnwrappedBody(request) : request, response);
            }
        }), "/socket.io/*");
        jetty.setHandler(context);
        jetty.start();
        return this;
    }

    public int port() {
        return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    /**
     * A polling POST with its line breaks taken out: the app's Engine.IO client sends binary
     * packets as Base64 broken into lines, which the server's strict decoder refuses. The text
     * packets hold JSON, which has no raw line breaks.
     */
    private static final class UnwrappedBody extends HttpServletRequestWrapper {
        private final byte[] body;

        UnwrappedBody(HttpServletRequest request) throws IOException {
            super(request);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte b : request.getInputStream().readAllBytes()) {
                if (b != '\n' && b != '\r') out.write(b);
            }
            body = out.toByteArray();
        }

        @Override
        public int getContentLength() {
            return body.length;
        }

        @Override
        public ServletInputStream getInputStream() {
            ByteArrayInputStream in = new ByteArrayInputStream(body);
            return new ServletInputStream() {
                @Override
                public int read() {
                    return in.read();
                }

                @Override
                public boolean isFinished() {
                    return in.available() == 0;
                }

                @Override
                public boolean isReady() {
                    return true;
                }

                @Override
                public void setReadListener(ReadListener listener) {
                    throw new UnsupportedOperationException();
                }
            };
        }
    }

    /** One phone's connection. */
    private final class Session {
        private final SocketIoSocket socket;
        private final String challenge = token(16);

        Session(SocketIoSocket socket) {
            this.socket = socket;
            socket.on("pin", args -> onPin((JSONObject) args[0]));
            socket.on("talnolia", args -> onRequest((JSONObject) args[0]));
            socket.on("message", args -> onMessage((JSONObject) args[0]));
            socket.on("update", args -> updates.add(String.valueOf(args[0])));
            socket.on("disconnect", args -> disconnects.add("socket closed"));
            sendId(challenge);
        }

        private void sendId(String text) {
            try {
                socket.send("id", encrypt(text));
            } catch (GeneralSecurityException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The phone sends the challenge back encrypted with its nonce: then the session may start. */
        private void onPin(JSONObject pin) {
            try {
                if (challenge.equals(decrypt(pin))) {
                    passed.add(challenge);
                    sendId("success");
                }
            } catch (GeneralSecurityException | JSONException e) {
                // A wrong key: the session stays closed.
            }
        }

        private void onRequest(JSONObject request) {
            requests.add(request.toString());
            if ("mirror".equals(request.optString("type"))) {
                send("init", new JSONObject());
            } else if ("extension".equals(request.optString("type"))) {
                sendId("extension");
            }
        }

        private void onMessage(JSONObject message) {
            JSONObject payload = message.optJSONObject("payload");
            switch (message.optString("type")) {
                case "init":
                    send("offer", description("offer", Sdp.offer()));
                    break;
                case "offer":
                    offers.add(payload.optString("sdp"));
                    send("answer", description("answer", Sdp.answer(payload.optString("sdp"))));
                    send("candidate", candidate());
                    break;
                case "answer":
                    answers.add(payload.optString("sdp"));
                    send("candidate", candidate());
                    break;
                case "candidate":
                    candidates.add(payload.optString("candidate"));
                    break;
                case "disconnect":
                    disconnects.add("disconnect");
                    break;
                default:
                    break;
            }
        }

        private void send(String type, JSONObject payload) {
            try {
                socket.send("message", new JSONObject().put("type", type).put("payload", payload));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static JSONObject description(String type, String sdp) {
        try {
            return new JSONObject().put("type", type).put("sdp", sdp);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject candidate() {
        try {
            return new JSONObject().put("sdpMid", "0").put("sdpMLineIndex", 0)
                    .put("candidate", "candidate:1 1 udp 2122260223 " + PcHost.HOST + " " + (40000 + RANDOM.nextInt(10000)) + " typ host generation 0");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {enc, iv, tag}, Base64, as the app's decrypt reads them. */
    JSONObject encrypt(String text) throws GeneralSecurityException, JSONException {
        byte[] iv = new byte[12];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        Base64.Encoder b64 = Base64.getEncoder();
        return new JSONObject()
                .put("enc", b64.encodeToString(Arrays.copyOfRange(sealed, 0, sealed.length - 16)))
                .put("iv", b64.encodeToString(iv))
                .put("tag", b64.encodeToString(Arrays.copyOfRange(sealed, sealed.length - 16, sealed.length)));
    }

    /** The phone's {enc, iv, tag}: bytes (its encrypt puts byte arrays) or Base64 text. */
    String decrypt(JSONObject sealed) throws GeneralSecurityException, JSONException {
        byte[] enc = bytes(sealed.get("enc"));
        byte[] iv = bytes(sealed.get("iv"));
        byte[] tag = bytes(sealed.get("tag"));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec(), new GCMParameterSpec(tag.length * 8, iv));
        cipher.update(enc);
        return new String(cipher.doFinal(tag), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(Object value) {
        return value instanceof byte[] ? (byte[]) value : Base64.getDecoder().decode(String.valueOf(value));
    }

    private SecretKeySpec keySpec() {
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }

    private static String token(int length) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return sb.toString();
    }

    @Override
    public void close() throws Exception {
        if (jetty != null) jetty.stop();
        if (engineIo != null) engineIo.shutdown();
    }

    /** The PC's SDP texts: its offer of its screen, and answers that take what the phone sends. */
    static final class Sdp {
        static String offer() {
            return head() + section("video", "0", "sendonly", "96 102 35",
                    "a=rtpmap:96 VP8/90000\r\na=rtpmap:102 H264/90000\r\na=rtpmap:35 AV1/90000\r\na=msid:pc pcscreen\r\n");
        }

        static String answer(String offer) {
            StringBuilder sdp = new StringBuilder(head());
            String kind = null, mid = null, pts = "";
            StringBuilder maps = new StringBuilder();
            for (String line : (offer + "\r\nm=end").split("\r?\n")) {
                if (line.startsWith("m=")) {
                    if (kind != null) sdp.append(section(kind, mid, "recvonly", pts, maps.toString()));
                    String[] fields = line.substring(2).split(" ");
                    kind = fields[0];
                    mid = null;
                    pts = String.join(" ", Arrays.copyOfRange(fields, Math.min(3, fields.length), fields.length));
                    maps.setLength(0);
                } else if (line.startsWith("a=mid:")) {
                    mid = line.substring(6);
                } else if (line.startsWith("a=rtpmap:")) {
                    maps.append(line).append("\r\n");
                }
            }
            return sdp.toString();
        }

        private static String head() {
            return "v=0\r\no=- " + Math.abs(RANDOM.nextLong() % 1_000_000_000L) + " 2 IN IP4 " + PcHost.HOST
                    + "\r\ns=-\r\nt=0 0\r\na=group:BUNDLE 0\r\n";
        }

        private static String section(String kind, String mid, String direction, String pts, String maps) {
            return "m=" + kind + " 9 UDP/TLS/RTP/SAVPF " + pts + "\r\nc=IN IP4 0.0.0.0\r\na=ice-ufrag:" + token(4)
                    + "\r\na=ice-pwd:" + token(24) + "\r\na=setup:active\r\na=mid:" + mid + "\r\na=" + direction
                    + "\r\na=rtcp-mux\r\n" + maps;
        }
    }
}
