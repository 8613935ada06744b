package li.yapp.sdk.application;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.WorkerFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import dagger.hilt.android.HiltAndroidApp;
import li.yapp.sdk.R;
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget;
import li.yapp.sdk.model.YLNotifier;
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON;
import li.yapp.sdk.rx.request.RequestCacheObservable;
import li.yapp.sdk.rx.request.RequestObservable;
import li.yapp.sdk.support.YLAppsFlyer;
import li.yapp.sdk.support.YLFirebase;
import li.yapp.sdk.support.YLKarteTracker;
import li.yapp.sdk.support.YLMarketingCloud;
import li.yapp.sdk.support.YLOmni7;
import li.yapp.sdk.support.YLRakutenPointCard;
import li.yapp.sdk.support.YLRepro;
import li.yapp.sdk.util.YLAPIUtil;
import li.yapp.sdk.view.activity.YLMainActivity;
import okhttp3.OkHttpClient;

/**
 * The application: holds the tab-bar JSON of the activated app and the design settings it carries
 * (its "appearance?NAME" categories), the network warning state, and hands WorkManager the workers
 * of the Hilt component.
 */
@HiltAndroidApp
public class YLApplication extends Hilt_YLApplication implements Configuration.Provider {
    private static final String TAG = YLApplication.class.getSimpleName();
    private static final String APPEARANCE = "appearance?";

    private static YLApplication instance;

    @Inject public OkHttpClient client;
    @Inject public RequestCacheObservable requestCacheObservable;
    @Inject public WorkerFactory workerFactory;
    @Inject public YLNotifier notifier;

    /** Set when the app started offline: the screens offer a restart once. */
    public boolean isTabbarWarning = false;
    public SnackbarWarningTarget warningTarget = SnackbarWarningTarget.NONE;

    private YLTabbarJSON tabbarJson;
    private Map<String, String> config;
    private YLMainActivity mainActivity;

    public interface OnRetrieveTabbarJSONListener {
        void onRetrieve(YLTabbarJSON tabbarJSON);
    }

    public interface MainActivityRunnable {
        void run(YLMainActivity activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance and getApplication return null until this point.
        instance = this;
        // This is registered before any activity can be created, so the first main screen is
        // tracked too.
        registerActivityLifecycleCallbacks(new MainActivityTracker());
        // notifier is usable here only because super.onCreate has injected it.
        notifier.createNotificationChannel();
        YLFirebase.INSTANCE.setup(this);
        YLMarketingCloud.INSTANCE.initialize(this);
        YLRepro.Companion.setup(this);
        YLAppsFlyer.Companion.setup(this);
        YLKarteTracker.Companion.setup(this);
        YLRakutenPointCard.Companion.initialize(this);
        YLOmni7.Companion.setup(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Hands WorkManager the Hilt worker factory so that workers get their injected
        // dependencies.
        return new Configuration.Builder().setWorkerFactory(workerFactory).build();
    }

    public static YLApplication getInstance() {
        return instance;
    }

    public static YLApplication getApplication() {
        return instance;
    }

    public YLTabbarJSON getTabbarJson() {
        return tabbarJson;
    }

    public void setTabbarJson(YLTabbarJSON tabbarJson) {
        this.tabbarJson = tabbarJson;
        // Drops the cached settings so that getConfig rebuilds them from the new JSON.
        config = null;
    }

    /** Hands the tab-bar JSON to the listener: the one held, else the one requested from the API. */
    public void getAndSetupTabbarJSON(final OnRetrieveTabbarJSONListener listener) {
        if (tabbarJson != null) {
            // A held JSON is handed back at once, on the caller's thread, with no request.
            listener.onRetrieve(tabbarJson);
            return;
        }
        String url = YLAPIUtil.getAbsoluteUrl(this, "api/tabbar");
        // On a failed request the error is only logged, and the listener is never called.
        new RequestObservable<>(url, YLTabbarJSON.class, json -> {
            setTabbarJson(json);
            listener.onRetrieve(json);
        }, e -> Log.e(TAG, "[getAndSetupTabbarJSON] e.message=" + e.getMessage(), e)).request(this, requestCacheObservable);
    }

    /** The design settings of the tab-bar JSON: each "appearance?NAME" category of its feed. */
    public Map<String, String> getConfig() {
        if (config == null) {
            if (tabbarJson == null) {
                // The empty map is not cached, so the settings appear once a JSON is set.
                return Collections.emptyMap();
            }
            Map<String, String> map = new HashMap<>();
            // Its result is not used. Only cacheCategory is read below.
            tabbarJson.feed.category.hasCategoryValue(this, APPEARANCE);
            for (Map.Entry<String, String> e : tabbarJson.feed.category.cacheCategory.entrySet()) {
                if (e.getKey().startsWith(APPEARANCE)) {
                    // Example: the key "appearance?color" is stored as "color". Keys without the
                    // prefix are skipped.
                    map.put(e.getKey().substring(APPEARANCE.length()), e.getValue());
                }
            }
            config = map;
        }
        return config;
    }

    public String getConfig(String key) {
        return getConfig().get(key);
    }

    /** A colour of the design settings; black when it is not set. */
    public int getColor(String key) {
        String value = getConfig(key);
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a colour name, and throws
        // IllegalArgumentException on anything else.
        return value == null || value.isEmpty() ? Color.BLACK : Color.parseColor(value);
    }

    public boolean isPreview() {
        return isPreview(this);
    }

    /** Whether this build is the preview app (a setting of the build). */
    public static boolean isPreview(Context context) {
        return context.getResources().getBoolean(R.bool.is_preview);
    }

    public static boolean isDebuggable(Context context) {
        // The FLAG_DEBUGGABLE bit of the application flags, set by the build.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static int getDisplayWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The horizontal padding that the app's cells keep on each side (a dimension of the build). */
    public static int getAdditionalPadding(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.additional_padding);
    }

    /** An icon of the JSON: a URL stays, a bare file name is the app's bundled icon of that name. */
    public static String getIconPath(String src) {
        return src.contains("://") ? src : "file:///android_asset/icon/" + src;
    }

    /** Runs on the main screen when it is open. */
    public void runOnMainActivity(MainActivityRunnable runnable) {
        // A main screen that is finishing is skipped, so the runnable may not run at all.
        if (mainActivity != null && !mainActivity.isFinishing()) {
            runnable.run(mainActivity);
        }
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private class MainActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            if (activity instanceof YLMainActivity) {
                // The most recently created main screen replaces any earlier one.
                mainActivity = (YLMainActivity) activity;
            }
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // The reference is cleared only when the tracked screen is destroyed, so destroying an
            // older instance leaves a newer one in place.
            if (activity == mainActivity) {
                mainActivity = null;
            }
        }

        @Override public void onActivityStarted(@NonNull Activity activity) {}
        @Override public void onActivityResumed(@NonNull Activity activity) {}
        @Override public void onActivityPaused(@NonNull Activity activity) {}
        @Override public void onActivityStopped(@NonNull Activity activity) {}
        @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
    }
}
