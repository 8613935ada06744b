package li.yapp.sdk.model;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import dagger.hilt.android.EntryPointAccessors;
import li.yapp.sdk.config.YLRouter;
import li.yapp.sdk.config.YLRouterRedirectResult;
import li.yapp.sdk.di.ApplicationEntryPoint;
import li.yapp.sdk.fragment.YLBaseFragment;
import li.yapp.sdk.model.gson.YLCommonEntry;
import li.yapp.sdk.model.gson.YLLink;
import li.yapp.sdk.rx.request.RequestCacheObservable;

/**
 * Where the router is to go (an entry, or a URL as a made-up entry) and from where (a context or a
 * fragment), with the options of the move. Made with {@link #from} and {@link Builder}.
 */
public final class YLRedirectConfig {

    @Nullable private final Context context;
    @Nullable private final YLBaseFragment fragment;
    @Nullable private final RequestCacheObservable requestCacheObservable;
    private final YLCommonEntry entry;
    private final Bundle bundle;
    @Nullable private final Class<?> activityClass;
    private final boolean sendExternalIntentOnHttp;
    private final boolean skipBackstack;

    /**
     * The bundle is the builder's own instance, not a copy; newBuilder is what copies it.
     */
    private YLRedirectConfig(Builder builder) {
        context = builder.context;
        fragment = builder.fragment;
        requestCacheObservable = builder.requestCacheObservable;
        entry = builder.entry;
        bundle = builder.bundle;
        activityClass = builder.activityClass;
        sendExternalIntentOnHttp = builder.sendExternalIntentOnHttp;
        skipBackstack = builder.skipBackstack;
    }

    /** From a context; its request cache is the application's. */
    public static Builder from(Context context) {
        // The application context must be the Hilt application with ApplicationEntryPoint, or this
        // cast or lookup fails.
        RequestCacheObservable observable = EntryPointAccessors
                .fromApplication((Application) context.getApplicationContext(), ApplicationEntryPoint.class)
                .requestCacheObservable();
        return new Builder(context, null, observable);
    }

    /** From a context, with the request cache given (or none). */
    public static Builder from(Context context, @Nullable RequestCacheObservable requestCacheObservable) {
        return new Builder(context, null, requestCacheObservable);
    }

    /** From a screen: its activity, and its request cache. */
    public static Builder from(YLBaseFragment fragment) {
        // A fragment not attached to an activity gives a null context here.
        return new Builder(fragment.getActivity(), fragment, fragment.getRequestCacheObservable());
    }

    @Nullable
    public Context getContext() {
        return context;
    }

    @Nullable
    public YLBaseFragment getFragment() {
        return fragment;
    }

    @Nullable
    public RequestCacheObservable getRequestCacheObservable() {
        return requestCacheObservable;
    }

    public YLCommonEntry getEntry() {
        return entry;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /** The activity to open the entry in, when the caller chose one. */
    @Nullable
    public Class<?> getActivityClass() {
        return activityClass;
    }

    /** Whether an http(s) URL that the app does not show itself opens in the browser. */
    public boolean isSendExternalIntentOnHttp() {
        return sendExternalIntentOnHttp;
    }

    /** Whether the new screen is shown without a back stack entry. */
    public boolean isSkipBackstack() {
        return skipBackstack;
    }

    /**
     * Whether the new screen replaces the activity's whole content rather than the current tab's:
     * no move of the app asks for that.
     */
    public boolean isSwitchGlobalRootFragment() {
        return false;
    }

    /** A builder with everything of this configuration, to change some of it. */
    public Builder newBuilder() {
        Builder builder = new Builder(context, fragment, requestCacheObservable);
        builder.entry = entry;
        // A copy, so changes through the new builder leave this configuration's bundle alone; the
        // copy is shallow.
        builder.bundle = new Bundle(bundle);
        builder.activityClass = activityClass;
        builder.sendExternalIntentOnHttp = sendExternalIntentOnHttp;
        builder.skipBackstack = skipBackstack;
        return builder;
    }

    /**
     * Hands the whole configuration to the router; the result is the router's.
     */
    public YLRouterRedirectResult redirect() {
        return YLRouter.redirectToActivity(this);
    }

    public static final class Builder {
        @Nullable private final Context context;
        @Nullable private final YLBaseFragment fragment;
        @Nullable private final RequestCacheObservable requestCacheObservable;
        /**
         * Without entry, fakeEntry or url, the router is given an empty entry.
         */
        private YLCommonEntry entry = new YLCommonEntry();
        private Bundle bundle = new Bundle();
        @Nullable private Class<?> activityClass;
        /**
         * On unless the caller turns it off.
         */
        private boolean sendExternalIntentOnHttp = true;
        private boolean skipBackstack;

        private Builder(@Nullable Context context, @Nullable YLBaseFragment fragment,
                        @Nullable RequestCacheObservable requestCacheObservable) {
            this.context = context;
            this.fragment = fragment;
            this.requestCacheObservable = requestCacheObservable;
        }

        /**
         * Replaces any entry set before; of entry, fakeEntry and url, the last call wins.
         */
        public Builder entry(YLCommonEntry entry) {
            this.entry = entry;
            return this;
        }

        /** Goes to {@code url}, as an entry with that URL as its only link. */
        public Builder fakeEntry(String url) {
            return entry(YLCommonEntry.makeFakeEntry(url));
        }

        /** Goes to {@code link}, as an entry with that link as its only link. */
        public Builder fakeEntry(YLLink link) {
            return entry(YLCommonEntry.makeFakeEntry(link));
        }

        /** The same as {@link #fakeEntry(String)}. */
        public Builder url(String url) {
            return fakeEntry(url);
        }

        /** The arguments handed to the new screen. */
        public Builder bundle(Bundle bundle) {
            // Replaces the current bundle and with it any values put before; later putBundle calls
            // write into this bundle.
            this.bundle = bundle;
            return this;
        }

        public Builder putBundle(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public Builder activityClass(Class<?> activityClass) {
            this.activityClass = activityClass;
            return this;
        }

        public Builder sendExternalIntentOnHttp(boolean sendExternalIntentOnHttp) {
            this.sendExternalIntentOnHttp = sendExternalIntentOnHttp;
            return this;
        }

        /**
         * Once set, it cannot be turned off on this builder.
         */
        public Builder skipBackstack() {
            skipBackstack = true;
            return this;
        }

        public YLRedirectConfig build() {
            return new YLRedirectConfig(this);
        }

        /**
         * Each call builds a new configuration; all of them share this builder's bundle.
         */
        public YLRouterRedirectResult redirect() {
            return build().redirect();
        }
    }
}
