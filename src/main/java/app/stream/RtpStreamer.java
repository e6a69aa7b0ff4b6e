/*
 * start() sets the target, a random SSRC and first sequence number, the timestamp origin and, when
 * parameterSets is set, the SRTP session keys, all before it starts the video thread. stop() ends
 * that thread's looper and closes the socket. sendFrame splits a frame with nalUnits and passes
 * each unit or FU-A fragment to send. send writes the 12-byte header, calls protect when a session
 * cipher exists, then advances sequence and rolloverCounter. deriveSessionKeys and protect both
 * get their keystream from counterMode.
 */
package app.stream;

import android.content.Context;

import com.lge.lgcast.common.transfer.RTPStreamerConfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.db.TaskRunnable;
import logging.AppLog;
import rtp.ParameterSetParser;

/**
 * Sends the camera's H.264 frames to the PC as RTP over UDP (RFC 3550, payload format RFC 6184:
 * one NAL unit per packet, FU-A fragments for larger ones, the marker on a frame's last packet,
 * 90 kHz timestamps, payload type 96). With parameter sets (the PIN-derived keys) the packets are
 * SRTP (RFC 3711, AES_CM_128_HMAC_SHA1_80). Frames come to videoHandler, on the streamer's own
 * video thread (TaskRunnable 3), started by start().
 */
public final class RtpStreamer {
    public static final int PAYLOAD_TYPE = 96;
    /**
     * Largest RTP payload; a longer NAL unit is cut into FU-A fragments of at most MAX_PAYLOAD - 2
     * bytes each, leaving room for the two FU bytes.
     */
    public static final int MAX_PAYLOAD = 1400;
    /**
     * The 20-byte HMAC-SHA1 result is cut to its first 10 bytes (80 bits) and appended after the
     * payload.
     */
    static final int AUTH_TAG_LENGTH = 10;

    public RTPStreamerConfig.VideoConfig videoConfig;
    public ParameterSetParser.Keys parameterSets;
    public volatile EncoderSettings videoHandler;

    private DatagramSocket socket;
    private InetSocketAddress target;
    private int ssrc;
    private int sequence;
    /**
     * Counts sequence wraps, kept to 32 bits; with sequence it forms the 48-bit packet index used
     * by protect.
     */
    private long rolloverCounter;
    private long startNanos;
    /**
     * Null unless start derived keys; send takes its presence as the sign to add tag room and call
     * protect.
     */
    private Cipher sessionCipher;
    private Mac sessionAuth;
    private byte[] sessionSalt;

    public void start(Context context, String host, int port) throws IOException, InterruptedException, GeneralSecurityException {
        SecureRandom random = new SecureRandom();
        target = new InetSocketAddress(InetAddress.getByName(host), port);
        socket = new DatagramSocket();
        ssrc = random.nextInt();
        sequence = random.nextInt(0x10000);
        rolloverCounter = 0;
        startNanos = System.nanoTime();
        // Derived before the thread starts, so the session cipher, MAC and salt are already set
        // for the first packet.
        if (parameterSets != null) {
            deriveSessionKeys(parameterSets);
        }
        // Blocks until ready is counted down; after 3 seconds start gives up with an IOException.
        CountDownLatch ready = new CountDownLatch(1);
        new Thread(new TaskRunnable(3, this, ready), "RTP video").start();
        if (!ready.await(3, TimeUnit.SECONDS)) {
            throw new IOException("RTP video thread did not start");
        }
        AppLog.info("RTP to %s:%d (%s), %dx%d %d fps %d bps", host, port, parameterSets != null ? "SRTP" : "plain",
                videoConfig.getWidth(), videoConfig.getHeight(), videoConfig.getFramerate(), videoConfig.getBitrate());
    }

    public void stop() {
        EncoderSettings handler = videoHandler;
        if (handler != null) {
            // quitSafely still handles messages already due on the video looper; the socket is
            // closed only after this.
            handler.getLooper().quitSafely();
        }
        videoHandler = null;
        // send reads socket into a local, so once this is null any later send returns without
        // sending.
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
        socket = null;
    }

    /** Sends one frame: its NAL units, split at the start codes, in order. */
    void sendFrame(byte[] frame) throws IOException, GeneralSecurityException {
        // 90 kHz clock from start(): 0.5 s after start gives 0.5e9 * 90000 / 1e9 = 45000. The int
        // cast lets it wrap. All packets of one frame share this value.
        int timestamp = (int) ((System.nanoTime() - startNanos) * 90000L / 1_000_000_000L);
        List<int[]> units = nalUnits(frame);
        for (int u = 0; u < units.size(); u++) {
            int offset = units.get(u)[0];
            int length = units.get(u)[1];
            boolean lastUnit = u == units.size() - 1;
            if (length <= MAX_PAYLOAD) {
                send(timestamp, lastUnit, null, frame, offset, length);
                continue;
            }
            // FU-A: the indicator keeps the NAL header's F and NRI bits, the FU header its type.
            byte indicator = (byte) ((frame[offset] & 0xE0) | 28);
            int type = frame[offset] & 0x1F;
            int position = offset + 1;
            int remaining = length - 1;
            boolean first = true;
            while (remaining > 0) {
                // Example: a 3000-byte unit has 2999 bytes after its header, sent as 1398, 1398
                // and 203. Only the first fragment has the S bit (0x80), only the last has the E
                // bit (0x40), and the last gets the marker if its unit is the frame's last.
                int n = Math.min(remaining, MAX_PAYLOAD - 2);
                boolean end = n == remaining;
                byte header = (byte) (type | (first ? 0x80 : 0) | (end ? 0x40 : 0));
                send(timestamp, lastUnit && end, new byte[] {indicator, header}, frame, position, n);
                position += n;
                remaining -= n;
                first = false;
            }
        }
    }

    private void send(int timestamp, boolean marker, byte[] prefix, byte[] data, int offset, int length)
            throws IOException, GeneralSecurityException {
        DatagramSocket s = socket;
        // After stop, packets are dropped silently and the sequence does not advance.
        if (s == null) {
            return;
        }
        int prefixLength = prefix == null ? 0 : prefix.length;
        int payloadLength = prefixLength + length;
        byte[] packet = new byte[12 + payloadLength + (sessionCipher != null ? AUTH_TAG_LENGTH : 0)];
        packet[0] = (byte) 0x80;
        packet[1] = (byte) ((marker ? 0x80 : 0) | PAYLOAD_TYPE);
        packet[2] = (byte) (sequence >> 8);
        packet[3] = (byte) sequence;
        putInt(packet, 4, timestamp);
        putInt(packet, 8, ssrc);
        if (prefix != null) {
            System.arraycopy(prefix, 0, packet, 12, prefixLength);
        }
        System.arraycopy(data, offset, packet, 12 + prefixLength, length);
        if (sessionCipher != null) {
            protect(packet, 12 + payloadLength);
        }
        s.send(new DatagramPacket(packet, packet.length, target));
        // Advances only after a send that did not throw; a wrap from 0xFFFF to 0 raises the
        // rollover counter.
        sequence = (sequence + 1) & 0xFFFF;
        if (sequence == 0) {
            rolloverCounter = (rolloverCounter + 1) & 0xFFFFFFFFL;
        }
    }

    /** Encrypts the payload in place and appends the authentication tag (RFC 3711 4.1.1, 4.2). */
    private void protect(byte[] packet, int length) throws GeneralSecurityException {
        // Example: rollover 1 and sequence 5 give index 0x10005.
        long index = (rolloverCounter << 16) | sequence;
        byte[] iv = new byte[16];
        // IV = salt XOR SSRC (bytes 4-7) XOR index (bytes 8-13); bytes 14-15 stay zero for
        // counterMode's block counter.
        System.arraycopy(sessionSalt, 0, iv, 0, 14);
        for (int i = 0; i < 4; i++) iv[4 + i] ^= packet[8 + i];
        for (int i = 0; i < 6; i++) iv[8 + i] ^= (byte) (index >> (8 * (5 - i)));
        byte[] keystream = counterMode(sessionCipher, iv, length - 12);
        for (int i = 12; i < length; i++) packet[i] ^= keystream[i - 12];
        // The tag covers the header and encrypted payload, then the 4-byte rollover counter, which
        // is not sent.
        sessionAuth.update(packet, 0, length);
        byte[] roc = new byte[4];
        putInt(roc, 0, (int) rolloverCounter);
        byte[] tag = sessionAuth.doFinal(roc);
        System.arraycopy(tag, 0, packet, length, AUTH_TAG_LENGTH);
    }

    /** The session keys from the master key and salt (RFC 3711 4.3, key derivation rate 0). */
    private void deriveSessionKeys(ParameterSetParser.Keys keys) throws GeneralSecurityException {
        Cipher master = Cipher.getInstance("AES/ECB/NoPadding");
        master.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys.masterKey, "AES"));
        // Labels 0, 1 and 2 give the 16-byte encryption key, the 20-byte authentication key and
        // the 14-byte salt.
        byte[] encryptionKey = derive(master, keys.masterSalt, 0, 16);
        byte[] authKey = derive(master, keys.masterSalt, 1, 20);
        sessionSalt = derive(master, keys.masterSalt, 2, 14);
        sessionCipher = Cipher.getInstance("AES/ECB/NoPadding");
        sessionCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptionKey, "AES"));
        sessionAuth = Mac.getInstance("HmacSHA1");
        sessionAuth.init(new SecretKeySpec(authKey, "HmacSHA1"));
    }

    private static byte[] derive(Cipher master, byte[] masterSalt, int label, int length) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        System.arraycopy(masterSalt, 0, iv, 0, 14);
        // With derivation rate 0 the key id is just the label, XORed into byte 7 of the 14-byte
        // salt.
        iv[7] ^= (byte) label;
        return counterMode(master, iv, length);
    }

    /** AES in counter mode: the blocks of iv + 0, iv + 1, ... (the counter in the last two bytes). */
    private static byte[] counterMode(Cipher aes, byte[] iv, int length) throws GeneralSecurityException {
        byte[] out = new byte[length];
        byte[] block = iv.clone();
        // Example: a 1400-byte payload takes 88 AES blocks, 87 full ones and 8 bytes of the last.
        for (int done = 0, counter = 0; done < length; counter++) {
            block[14] = (byte) (counter >> 8);
            block[15] = (byte) counter;
            byte[] stream = aes.doFinal(block);
            int n = Math.min(16, length - done);
            System.arraycopy(stream, 0, out, done, n);
            done += n;
        }
        return out;
    }

    /** The NAL units of an Annex B frame as {offset, length}, start codes left out. */
    static List<int[]> nalUnits(byte[] frame) {
        List<int[]> units = new ArrayList<>();
        int start = -1;
        int i = 0;
        while (i + 2 < frame.length) {
            if (frame[i] == 0 && frame[i + 1] == 0 && frame[i + 2] == 1) {
                if (start >= 0) {
                    int end = i;
                    // A zero just before 00 00 01 belongs to a four-byte start code and is cut
                    // from the previous unit. For example, 00 00 00 01 67 gives a unit starting at
                    // offset 4.
                    if (end > start && frame[end - 1] == 0) end--;
                    if (end > start) units.add(new int[] {start, end - start});
                }
                start = i + 3;
                i += 3;
            } else {
                i++;
            }
        }
        // With no start code the whole frame is one unit; an empty frame gives no units, so
        // sendFrame sends nothing.
        if (start < 0) {
            if (frame.length > 0) units.add(new int[] {0, frame.length});
        } else if (start < frame.length) {
            units.add(new int[] {start, frame.length - start});
        }
        return units;
    }

    private static void putInt(byte[] b, int at, int value) {
        b[at] = (byte) (value >> 24);
        b[at + 1] = (byte) (value >> 16);
        b[at + 2] = (byte) (value >> 8);
        b[at + 3] = (byte) value;
    }
}
