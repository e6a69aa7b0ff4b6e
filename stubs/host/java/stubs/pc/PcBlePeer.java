/*
 * Stand-in PC program (stubs/, see README): the PC's Bluetooth LE side of the app's handshakes.
 * No Bluetooth device can be had here, so this part speaks in the texts that the two peers write
 * to each other's characteristic ...cca1, and a test carries them between it and the phone
 * (Robolectric's Bluetooth shadows stand in for the radio). It answers a phone's read, offers
 * files (receive handshake), answers a send request with 4 and, once the PIN that the phone shows
 * is typed in at the PC, with 6 and the connection info (send handshake), and keeps what the
 * phone wrote to it. The connection info, sealed with the PIN key, points at this PC's gRPC port.
 */
package stubs.pc;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public final class PcBlePeer {
    /** What the PC writes to cancel the transfer, and to abort the handshake. */
    public static final String CANCEL = "5", ABORT = "8";

    private final PcHost pc;
    /** How the phone reaches the PC: 0 the access point below, 1 the PC's own hotspot (with a password). */
    public int mode = 0;
    /** The access point that the connection info names: the phone joins it unless it is on it. */
    public String ssid = "PC stand-in";
    /** Its password; empty: none. */
    public String password = "";
    /** Every text the phone wrote to this PC, in order. */
    public final List<String> written = Collections.synchronizedList(new ArrayList<>());
    private String[] sendRequest;

    public PcBlePeer(PcHost pc) {
        this.pc = pc;
    }

    /** What a phone reads from this PC: 0 (ready to take files), the PC's id, its name. */
    public String readAnswer() {
        return "0," + pc.mac + "," + pc.name;
    }

    /** Receive handshake: the PC offers files to the phone it read as phoneId, under the PC's PIN. */
    public String offer(String phoneId, int numFiles) throws GeneralSecurityException {
        return "0," + pc.mac + "," + pc.name + "," + numFiles + "," + sealed(phoneId, pc.pin);
    }

    /** Takes a text the phone wrote; a send request (3) is answered with 4 (show the PIN), else null. */
    public String onWrite(String text) {
        written.add(text);
        String[] fields = text.split(",");
        if (fields[0].equals("3") && fields.length >= 7) {
            sendRequest = fields;
            return "4";
        }
        return null;
    }

    /**
     * The PIN that the phone shows, typed in at the PC: 6 with the connection info when it opens
     * the phone's send request (its id, sealed under the PIN key), else null.
     */
    public String pinEntered(int pin) throws GeneralSecurityException {
        String phoneId = sendRequest[1];
        Base64.Decoder base64 = Base64.getMimeDecoder();
        byte[] id;
        try {
            id = PcCrypto.decrypt(pc.keyFor(phoneId, pin), base64.decode(sendRequest[4]),
                    base64.decode(sendRequest[6]), base64.decode(sendRequest[5]));
        } catch (GeneralSecurityException wrongPin) {
            return null;
        }
        if (!new String(id, StandardCharsets.UTF_8).equals(phoneId)) return null;
        pc.blePins.put(phoneId, pin);
        return "6," + pc.mac + "," + sealed(phoneId, pin);
    }

    /** The mode, host:port, the PC's id, the SSID and the password. */
    String connectionInfo() {
        return mode + "," + PcHost.HOST + ":" + pc.port() + "," + pc.mac + "," + ssid + "," + password;
    }

    /** The connection info as the phone reads it: data, tag and IV, in Base64. */
    private String sealed(String phoneId, int pin) throws GeneralSecurityException {
        byte[][] sealed = PcCrypto.encrypt(pc.keyFor(phoneId, pin), connectionInfo().getBytes(StandardCharsets.UTF_8));
        Base64.Encoder base64 = Base64.getEncoder();
        return base64.encodeToString(sealed[0]) + "," + base64.encodeToString(sealed[2]) + "," + base64.encodeToString(sealed[1]);
    }
}
