package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** The name an app shows (its application label), or its package name when it has none here. */
public final class PackageLabelResolver {
    private PackageLabelResolver() {
    }

    public static CharSequence getLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
