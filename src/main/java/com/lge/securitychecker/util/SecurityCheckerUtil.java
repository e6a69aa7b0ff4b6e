/*
 * Static helpers that read Build properties and forward string decryption to the native library,
 * which the static block loads when the class initializes.
 */
package com.lge.securitychecker.util;

import android.os.Build;

import java.io.Closeable;

public class SecurityCheckerUtil {

    private static final String TAG = "SecurityCheckerUtil";

    static {
        System.loadLibrary("securitychecker-lib");
    }

    /**
     * Closes the resource if present, and prints any exception instead of rethrowing it.
     */
    private static void close(final Closeable closeable) {

        if (closeable != null) {
            try {
                closeable.close();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getBuildTags() {
        return Build.TAGS;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * An empty string returns null without calling native code, and a null argument throws
     * NullPointerException from isEmpty; decryptStringOld follows the same rule.
     */
    public static String decryptString(String text) {
        if (text.isEmpty()) {
            return null;
        }
        return decryptStringNative(text);
    }

    public static String decryptStringOld(String text) {
        if (text.isEmpty()) {
            return null;
        }
        return decryptStringOldNative(text);
    }

    public static native String decryptStringNative(String text);

    public static native String decryptStringOldNative(String text);
}
