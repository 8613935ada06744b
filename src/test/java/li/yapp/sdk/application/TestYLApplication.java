package li.yapp.sdk.application;

import com.google.firebase.FirebaseApp;

/**
 * The app as the tests run it: Robolectric creates it anew for each test in one process, and
 * FirebaseApp keeps its apps in a static map, so the one the last test made is dropped first.
 */
public class TestYLApplication extends YLApplication {
    @Override
    public void onCreate() {
        FirebaseApp.clearInstancesForTest();
        super.onCreate();
    }
}
