package rtp;

import java.util.Arrays;

/**
 * Reads the stream's crypto parameters from the 30 bytes that the camera screen derives from the
 * PIN: the SRTP master key (16 bytes) and master salt (14 bytes) of AES_CM_128_HMAC_SHA1_80.
 * No bytes give no keys (plain RTP).
 */
public final class ParameterSetParser {
    public static final class Keys {
        public final byte[] masterKey;
        public final byte[] masterSalt;

        Keys(byte[] masterKey, byte[] masterSalt) {
            this.masterKey = masterKey;
            this.masterSalt = masterSalt;
        }
    }

    public static Keys parse(byte[] config) {
        if (config == null || config.length == 0) {
            return null;
        }
        if (config.length < 30) {
            throw new IllegalArgumentException("Invalid parameter sets: " + config.length + " bytes");
        }
        return new Keys(Arrays.copyOfRange(config, 0, 16), Arrays.copyOfRange(config, 16, 30));
    }
}
