/*
 * Stand-in PC program (stubs/, see README), its part for the phone's camera: it listens for the
 * RTP/SRTP stream on a UDP port of 127.0.0.1 in 20000..60000 (the range the app accepts from the
 * hub's StartCamera; port() is what the hub announces) and counts what arrives: packets, bytes,
 * frames (packets with the marker bit) and, when it has the stream's 30-byte key (the first 30
 * bytes of the PIN key), packets whose SRTP authentication tag checks out. It shows nothing.
 */
package stubs.pc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CameraReceiver implements AutoCloseable {
    /** The stream key (master key 16 bytes, master salt 14); null: authentication is not checked. */
    public volatile byte[] key;
    public final AtomicInteger packets = new AtomicInteger();
    public final AtomicLong bytes = new AtomicLong();
    public final AtomicInteger frames = new AtomicInteger();
    public final AtomicInteger authenticated = new AtomicInteger();

    private DatagramSocket socket;
    private int lastSequence = -1;
    private long rolloverCounter;

    public CameraReceiver start() throws SocketException {
        SecureRandom random = new SecureRandom();
        for (int tries = 0; socket == null; tries++) {
            try {
                socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(PcHost.HOST), 20000 + random.nextInt(40001)));
            } catch (IOException e) {
                if (tries > 50) throw new SocketException("no free port in 20000..60000");
            }
        }
        Thread thread = new Thread(this::receive, "PC camera receiver");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public int port() {
        return socket.getLocalPort();
    }

    private void receive() {
        byte[] buffer = new byte[65536];
        while (!socket.isClosed()) {
            DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(datagram);
            } catch (IOException e) {
                return;
            }
            int length = datagram.getLength();
            if (length < 12 || (buffer[0] & 0xC0) != 0x80) continue;
            packets.incrementAndGet();
            bytes.addAndGet(length);
            if ((buffer[1] & 0x80) != 0) frames.incrementAndGet();
            int sequence = ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF);
            if (lastSequence > 0xF000 && sequence < 0x1000) rolloverCounter++;
            lastSequence = sequence;
            byte[] k = key;
            if (k != null && length > 22 && authentic(k, Arrays.copyOf(buffer, length))) authenticated.incrementAndGet();
        }
    }

    /** HMAC-SHA1-80 over the packet and the rollover counter, with the derived auth key (RFC 3711). */
    private boolean authentic(byte[] streamKey, byte[] packet) {
        try {
            Cipher master = Cipher.getInstance("AES/ECB/NoPadding");
            master.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(streamKey, 0, 16), "AES"));
            byte[] block = new byte[16];
            System.arraycopy(streamKey, 16, block, 0, 14);
            block[7] ^= 1;
            byte[] authKey = new byte[20];
            for (int counter = 0; counter < 2; counter++) {
                block[15] = (byte) counter;
                byte[] out = master.doFinal(block);
                System.arraycopy(out, 0, authKey, counter * 16, Math.min(16, 20 - counter * 16));
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(authKey, "HmacSHA1"));
            int body = packet.length - 10;
            mac.update(packet, 0, body);
            byte[] roc = {(byte) (rolloverCounter >> 24), (byte) (rolloverCounter >> 16), (byte) (rolloverCounter >> 8), (byte) rolloverCounter};
            byte[] tag = mac.doFinal(roc);
            return MessageDigest.isEqual(Arrays.copyOf(tag, 10), Arrays.copyOfRange(packet, body, packet.length));
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    @Override
    public void close() {
        if (socket != null) socket.close();
    }
}
