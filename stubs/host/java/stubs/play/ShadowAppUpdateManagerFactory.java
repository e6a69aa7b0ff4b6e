package stubs.play;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Play Store's update service, which these runs can't reach: the app's
 * AppUpdateManagerFactory.create hands out the library's own FakeAppUpdateManager, one per test's
 * application, which offers no update unless the test calls setUpdateAvailable on it (see
 * manager). Registered for every Robolectric test in src/test/resources/robolectric.properties.
 */
@Implements(value = AppUpdateManagerFactory.class, isInAndroidSdk = false)
public class ShadowAppUpdateManagerFactory {
    private static FakeAppUpdateManager manager;
    private static Context application;

    @Implementation
    public static AppUpdateManager create(Context context) {
        if (manager == null || application != context.getApplicationContext()) {
            application = context.getApplicationContext();
            manager = new FakeAppUpdateManager(application);
        }
        return manager;
    }

    /** The manager the app is handed, for a test to offer an update on. */
    public static FakeAppUpdateManager manager(Context context) {
        return (FakeAppUpdateManager) create(context);
    }
}
