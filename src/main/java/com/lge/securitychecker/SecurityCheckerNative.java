/*
 * Implements the checks on top of a native library that is loaded when the class initializes.
 * verify and verifySync both gather the context, its AssetManager, this class's ClassLoader and
 * the configured check level, and pass them to verifyNative. verify passes the stored callback and
 * discards the return value, while verifySync passes no callback and returns the native result.
 * isEmulator is a pure Java test of Build properties.
 */
package com.lge.securitychecker;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;


public class SecurityCheckerNative extends SecurityCheckerBase {

    public static final String TAG = "SecurityCheckerNative";

    static {
        // Runs once at class initialization; if the library cannot be loaded, the class fails to
        // initialize and no native method is reachable.
        System.loadLibrary("securitychecker-lib");
    }

    public SecurityCheckerNative(final Context context,
                                  final SecurityCheckerCallbackIF callback,
                                  final AppSettings appSettings){
        super(context, callback, appSettings);
    }

    native public boolean isRooted(final Context ctx);

    @Override
    public boolean isRooted(){ return isRooted(context); }

    native public Object verifyNative(Context ctx, AssetManager am,
                                      ClassLoader cl, SecurityCheckerCallbackIF callback,
                                      int type, String starget, String sappkey,
                                      String uid, String eid);

    public boolean isEmulator() {
        // True if any test matches. BRAND and DEVICE must both start with generic, while every
        // other test stands alone, and any PRODUCT containing sdk already matches before the
        // longer sdk patterns are tried.
        return (Build.BRAND.startsWith(("generic")) && Build.DEVICE.startsWith(("generic"))) ||
                Build.FINGERPRINT.startsWith(("generic")) ||
                Build.FINGERPRINT.startsWith(("unknown")) ||
                Build.HARDWARE.contains(("goldfish")) ||
                Build.HARDWARE.contains(("ranchu")) ||
                Build.MODEL.contains(("google_sdk")) ||
                Build.MODEL.contains(("Emulator")) ||
                Build.MODEL.contains(("Android SDK built for x86")) ||
                Build.MANUFACTURER.contains(("Genymotion")) ||
                Build.PRODUCT.contains(("sdk_google")) ||
                Build.PRODUCT.contains(("google_sdk")) ||
                Build.PRODUCT.contains(("sdk")) ||
                Build.PRODUCT.contains(("sdk_x86")) ||
                Build.PRODUCT.contains(("vbox86p")) ||
                Build.PRODUCT.contains(("emulator")) ||
                Build.PRODUCT.contains(("simulator"));
    }

    @Override
    public Object verifySync(){
        Context ctx = context;
        AssetManager am = ctx.getAssets();
        ClassLoader cl = getClass().getClassLoader();

        int checkLevel = appSettings.checkLevel;

        // Both callers in this class pass null for all four trailing string arguments.
        return verifyNative(ctx, am, cl, null, checkLevel, null, null, null, null);
    }

    @Override
    public void verify(){
        Context ctx = context;
        AssetManager am = ctx.getAssets();
        ClassLoader cl = getClass().getClassLoader();
        SecurityCheckerCallbackIF cb = callback;

        int checkLevel = appSettings.checkLevel;

        verifyNative(ctx, am, cl, cb, checkLevel, null, null, null, null);
    }
}
