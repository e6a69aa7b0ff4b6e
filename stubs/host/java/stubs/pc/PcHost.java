/*
 * Stand-in of the PC program that the app talks to (stubs/, see README): its own small program.
 * main() starts it and prints the registration text that the app's QR scan reads
 * (host:port,mac,name,publicKey,pin). It listens on 127.0.0.1 only, on a port chosen at its start,
 * and serves the app's two gRPC services for real: talnolia.TalnoLia (TalnoLiaService) and the
 * older PhotoSync (PhotoSyncService), and its SignalR hub (SignalRHub, on a port of its own, with the
 * notification-bridge client NotificationBridgeClient). Each further part of the PC program gets its own file and is
 * started from start(). Tests start it in-process (new PcHost(), set the fields, start()), read
 * what it kept from the fields below, and close() it.
 * Settings for main(), as system properties: pc.folder (files it offers), pc.store (where it
 * writes what it receives), pc.pin, pc.salt (Base64), pc.name, pc.mac.
 */
package stubs.pc;

import com.lge.securitychecker.util.SecurityCheckerUtil;

import io.grpc.Contexts;
import io.grpc.InsecureServerCredentials;
import io.grpc.Metadata;
import io.grpc.Server;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.okhttp.OkHttpServerBuilder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;

public final class PcHost implements AutoCloseable {
    public static final String HOST = "127.0.0.1";

    /** Files offered by ReceiveFileInfo/ReceiveFile and searched by SearchImage (not sub-folders). */
    public Path folder;
    /** Where SendFile, ImportFile and UploadFile write the files they receive. */
    public Path store;
    public int pin = 100000 + new SecureRandom().nextInt(900000);
    /** Salt of the PIN key; null: the app's own, which it takes from SecurityCheckerUtil. */
    public byte[] salt;
    /** RSA key pair of the older service; its public half goes into the registration text. */
    public KeyPair keyPair;
    public String name = "PC stand-in";
    public String mac = "02:00:00:00:00:01";
    /** Answered by GetVersion: its first character is the PC program's level. */
    public String version = "1.0.0";
    /** Answered (as text) by GetSignalRPort: the port of the PC's SignalR hub; how often it was asked. */
    public int signalRPort;
    public volatile int portRequests;
    public int chunkSize = 4 * 1024 * 1024;
    /** SendFileInfo's answer: 1 accept, 0 reject, 2 busy. */
    public int sendFileInfoAnswer = 1;
    /** How many phones Register takes; a further one is refused. */
    public int deviceLimit = Integer.MAX_VALUE;
    /** The PC cancels ReceiveFile once it has sent this many chunks (negative: never). */
    public int cancelReceiveAfter = -1;

    /** What it keeps: registered phones by device id, tokens handed out (token to device id). */
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Files received whole, thumbnail lists (decrypted JSON) and phones that set their PIN. */
    public final List<Path> received = Collections.synchronizedList(new ArrayList<>());
    public final List<String> thumbnails = Collections.synchronizedList(new ArrayList<>());
    public final List<String> pinCodes = Collections.synchronizedList(new ArrayList<>());
    /** PINs agreed over Bluetooth LE (PcBlePeer) by device id, where the phone made the PIN. */
    public final Map<String, Integer> blePins = new ConcurrentHashMap<>();

    private Server grpc;
    /** The mirroring/extension signalling peer and the camera-stream receiver (their own files). */
    public MirrorPeer mirror;
    public CameraReceiver camera;
    /** The PC's SignalR hub, started by start(); its port is signalRPort. */
    public SignalRHub hub;

    public static final class Device {
        public final String uuid, name, ip, appKey;
        /** 1: registered through the older service, 2: through talnolia.TalnoLia. */
        public final int service;

        Device(String uuid, String name, String ip, String appKey, int service) {
            this.uuid = uuid;
            this.name = name;
            this.ip = ip;
            this.appKey = appKey;
            this.service = service;
        }
    }

    /** The device id that the phone's BearerCredentials put in the "uuid" header of a call. */
    static final io.grpc.Context.Key<String> CALLER = io.grpc.Context.key("uuid");
    private static final Metadata.Key<String> UUID_HEADER = Metadata.Key.of("uuid", Metadata.ASCII_STRING_MARSHALLER);

    public PcHost start() throws IOException, GeneralSecurityException {
        if (store == null) store = Files.createTempDirectory("pc-store");
        if (folder == null) folder = Files.createTempDirectory("pc-folder");
        if (keyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        }
        ServerInterceptor caller = new ServerInterceptor() {
            @Override
            public <Q, R> io.grpc.ServerCall.Listener<Q> interceptCall(io.grpc.ServerCall<Q, R> call, Metadata headers, io.grpc.ServerCallHandler<Q, R> next) {
                String uuid = headers.get(UUID_HEADER);
                return Contexts.interceptCall(io.grpc.Context.current().withValue(CALLER, uuid == null ? "" : uuid), call, headers, next);
            }
        };
        grpc = OkHttpServerBuilder.forPort(new InetSocketAddress(HOST, 0), InsecureServerCredentials.create())
                .maxInboundMessageSize(8 * 1024 * 1024)
                .addService(ServerInterceptors.intercept(new TalnoLiaService(this).definition(), caller))
                .addService(ServerInterceptors.intercept(new PhotoSyncService(this).definition(), caller))
                .build()
                .start();
        try {
            mirror = new MirrorPeer().start();
        } catch (Exception e) {
            throw new IOException(e);
        }
        camera = new CameraReceiver().start();
        hub = new SignalRHub(this).start();
        signalRPort = hub.port();
        return this;
    }

    public int port() {
        return grpc.getPort();
    }

    /** What the app's QR scan reads: host:port,mac,name,public key (X.509, Base64),PIN. */
    public String registrationText() {
        return HOST + ":" + port() + "," + mac + "," + name + ","
                + Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()) + "," + pin;
    }

    /** The PIN key shared with one phone: salted as the app salts it, from its device id. */
    public SecretKey keyFor(String deviceId) throws GeneralSecurityException {
        return keyFor(deviceId, blePins.getOrDefault(deviceId, pin));
    }

    public SecretKey keyFor(String deviceId, int pin) throws GeneralSecurityException {
        if (salt == null) {
            salt = Base64.getMimeDecoder().decode(SecurityCheckerUtil.decryptString(
                    "qi3oZr8pB+vri+NgzlxW5c1XUp0n0pObyHq+WicrHsW/7IA+pc7NsthGBHYhdI17BLj1wlqQ7AmDSvlkB1JRtXX6tkD2RxNU"));
        }
        return PcCrypto.pinKey(deviceId, pin, salt);
    }

    /** A registered phone, or one that paired over Bluetooth LE and set its PIN code here. */
    boolean knows(String deviceId) {
        return devices.containsKey(deviceId) || pinCodes.contains(deviceId);
    }

    /** A file of the folder named by the last part of a path the PC handed out; null if none. */
    Path offered(String pcPath) {
        String name = pcPath.substring(pcPath.lastIndexOf('\\') + 1);
        Path file = folder.resolve(name).normalize();
        return file.getParent().equals(folder.normalize()) && Files.isRegularFile(file) ? file : null;
    }

    /** Where a received file goes: the last part of the name the phone sent, in the store folder. */
    Path storeFile(String fileName) {
        String name = Paths.get(fileName.replace('\\', '/')).getFileName().toString();
        return store.resolve(name);
    }

    @Override
    public void close() {
        if (grpc != null) grpc.shutdownNow();
        if (camera != null) camera.close();
        try {
            if (mirror != null) mirror.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (hub != null) hub.close();
    }

    public static void main(String[] args) throws Exception {
        PcHost pc = new PcHost();
        if (System.getProperty("pc.folder") != null) pc.folder = Paths.get(System.getProperty("pc.folder")).toAbsolutePath();
        if (System.getProperty("pc.store") != null) pc.store = Paths.get(System.getProperty("pc.store")).toAbsolutePath();
        if (System.getProperty("pc.pin") != null) pc.pin = Integer.parseInt(System.getProperty("pc.pin"));
        if (System.getProperty("pc.salt") != null) pc.salt = Base64.getMimeDecoder().decode(System.getProperty("pc.salt"));
        pc.name = System.getProperty("pc.name", pc.name);
        pc.mac = System.getProperty("pc.mac", pc.mac);
        pc.start();
        System.out.println("PC stand-in: offering " + pc.folder + ", storing in " + pc.store);
        System.out.println(pc.registrationText());
        System.out.println("Mirroring signalling " + HOST + ":" + pc.mirror.port() + " key " + pc.mirror.key
                + ", camera stream port " + pc.camera.port());
        pc.grpc.awaitTermination();
    }
}
