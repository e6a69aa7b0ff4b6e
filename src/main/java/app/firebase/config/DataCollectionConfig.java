/*
 * Works out once, at construction, whether data collection is on by default, and keeps that answer
 * beside the Publisher passed in. A stored preference under the key wins, then a boolean in the
 * app manifest's meta-data under the same key, and true when neither exists.
 */
package app.firebase.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

public final class DataCollectionConfig {
    public final Publisher tracker;
    public final boolean enabled;
    public DataCollectionConfig(Context context, String persistenceKey, Publisher tracker) {
        PackageManager packageManager;
        ApplicationInfo applicationInfo;
        boolean enabled = true;
        Context appContext = ContextCompat.createDeviceProtectedStorageContext(context);
        // The file name is a fixed prefix plus persistenceKey, opened in private mode (0) from
        // device-protected storage.
        SharedPreferences preferences = appContext.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, 0);
        this.tracker = tracker;
        String key = "firebase_data_collection_default_enabled";
        if (preferences.contains(key)) {
            enabled = preferences.getBoolean(key, true);
        } else {
            try {
                packageManager = appContext.getPackageManager();
                if (packageManager != null) {
                    // Flag 128 requests meta-data, without which metaData is not filled in.
                    applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 128);
                    if (applicationInfo != null) {
                        BaseBundle metaData = applicationInfo.metaData;
                        if (metaData != null && metaData.containsKey(key)) {
                            enabled = applicationInfo.metaData.getBoolean(key);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        this.enabled = enabled;
    }
}
