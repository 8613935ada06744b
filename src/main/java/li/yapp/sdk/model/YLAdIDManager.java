package li.yapp.sdk.model;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Keeps the device's advertising ID, as Google Play services gives it.
 */
public final class YLAdIDManager {

    private static final YLAdIDManager INSTANCE = new YLAdIDManager();

    /**
     * Volatile, so an ID written on a worker thread is seen by getFromCache on any other thread.
     */
    private volatile String cached;

    private YLAdIDManager() {
    }

    public static YLAdIDManager getInstance() {
        return INSTANCE;
    }

    /**
     * The advertising ID fetched last, or null when none has been fetched yet; never blocks.
     */
    public String getFromCache() {
        return cached;
    }

    /**
     * The advertising ID, fetched from Google Play services when none is kept yet; "" when it
     * cannot be had (no Play services). It blocks, so it must not run on
     * the main thread.
     */
    public String getAndRefreshIfNone(Context context) {
        String id = cached;
        // Nothing kept yet: fetch now. A failed fetch or a null ID keeps nothing, so the next call
        // tries again.
        if (id == null) {
            try {
                id = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext()).getId();
                cached = id;
            } catch (Exception e) {
                // Play services missing, outdated or not reachable: there is no advertising ID.
            }
        }
        // Callers never get null from here, only "" when no ID could be had.
        return id == null ? "" : id;
    }
}
