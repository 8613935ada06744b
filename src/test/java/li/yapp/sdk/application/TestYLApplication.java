package li.yapp.sdk.application;

import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;

/**
 * The app as the tests run it: Robolectric creates it anew for each test in one process, and
 * FirebaseApp keeps its apps in a static map, so the one the last test made is dropped first.
 * Robolectric starts none of the manifest's content providers: the default Firebase app that its
 * FirebaseInitProvider makes before the app's onCreate (from the google-services values) is made here.
 * Glide is a static singleton too: its loads still under way would reach the next test's backend
 * stand-in (same port), so it is shut down when the test's app ends. Material's SnackbarManager is static as well:
 * a snackbar that an earlier test left showing, whose looper is gone, would never make way for this
 * test's, so each app starts with a new manager. A request that the test's
 * stand-in cut off when it stopped fails at once; the app ends a moment later, so that its error
 * (a snackbar, say) reaches the main looper before Robolectric clears it, not in the next test.
 */
public class TestYLApplication extends YLApplication {
    @Override
    public void onCreate() {
        // Cleared first: initializeApp throws if a default app of that name is still in the static
        // map.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        try {
            // With the static field set to null, Material's SnackbarManager makes a new one on
            // next use.
            Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed field fails every test at once instead of leaving the old manager in
            // place.
            throw new IllegalStateException(e);
        }
        // Called last, so the app's own onCreate finds Firebase already set up.
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        // Glide is torn down before the 200 ms pause, so none of its loads outlive this test's
        // backend.
        Glide.tearDown();
        SystemClock.sleep(200);
        super.onTerminate();
    }
}
