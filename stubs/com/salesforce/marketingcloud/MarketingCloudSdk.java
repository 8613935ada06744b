// Stand-in for the marketing-cloud SDK (com.salesforce.marketingcloud, not served): one SDK instance
// made by init() from its config, with the storage (SQLite), the request manager (HTTP to the
// configured server address) and the managers that the app and the analytics/pi classes call.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.analytics.pi.PiAnalyticsManager;
import com.salesforce.marketingcloud.http.RequestManager;
import com.salesforce.marketingcloud.messages.RegionMessageManagerImpl;
import com.salesforce.marketingcloud.messages.push.PushMessageManagerImpl;
import com.salesforce.marketingcloud.registration.RegistrationManagerImpl;
import com.salesforce.marketingcloud.storage.Storage;

import java.util.ArrayList;
import java.util.List;

public class MarketingCloudSdk {

    public interface InitializationListener {
        void complete(InitializationStatus status);
    }

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk marketingCloudSdk);
    }

    /** True while init() builds the instance. */
    public static volatile boolean initializing;

    private static MarketingCloudSdk instance;
    private static final List<WhenReadyListener> waiting = new ArrayList<>();

    public final RegistrationManagerImpl registrationManager;
    public final PushMessageManagerImpl pushMessageManager;
    public final RegionMessageManagerImpl regionMessageManager;
    public final PiAnalyticsManager piAnalyticsManager;

    private MarketingCloudSdk(Context context, MarketingCloudConfig config) {
        Storage storage = new Storage(context);
        registrationManager = new RegistrationManagerImpl(storage.keyValueStore);
        pushMessageManager = new PushMessageManagerImpl(context);
        regionMessageManager = new RegionMessageManagerImpl();
        piAnalyticsManager = new PiAnalyticsManager(config, storage, new RequestManager());
    }

    public static void init(Context context, MarketingCloudConfig config, InitializationListener listener) {
        List<WhenReadyListener> ready;
        synchronized (MarketingCloudSdk.class) {
            initializing = true;
            try {
                // The instance is built synchronously on the calling thread in this stub, so the
                // listener and any queued WhenReadyListener run on that thread before init
                // returns; the SDK's own init does its work on a background thread and reports
                // back later.
                instance = new MarketingCloudSdk(context.getApplicationContext(), config);
            } catch (RuntimeException e) {
                initializing = false;
                listener.complete(new InitializationStatus(InitializationStatus.Status.FAILED, e));
                return;
            }
            initializing = false;
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        listener.complete(new InitializationStatus(InitializationStatus.Status.SUCCESS, null));
        for (WhenReadyListener whenReady : ready) {
            whenReady.ready(instance);
        }
    }

    public static synchronized boolean isReady() {
        return instance != null && !initializing;
    }

    public static synchronized MarketingCloudSdk peekInstance() {
        return instance;
    }

    /** Calls the listener now when the SDK is ready, else once init() has made it. */
    public static void requestSdk(WhenReadyListener listener) {
        MarketingCloudSdk sdk;
        synchronized (MarketingCloudSdk.class) {
            sdk = isReady() ? instance : null;
            if (sdk == null) {
                waiting.add(listener);
                return;
            }
        }
        listener.ready(sdk);
    }
}
