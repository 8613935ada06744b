/*
 * Static setters that write the fragment's client and requestCacheObservable fields; both are
 * lateinit, so reading either before these run throws.
 */
package li.yapp.sdk.features.animationlayout.presentation.view;

import li.yapp.sdk.rx.request.RequestCacheObservable;
import okhttp3.OkHttpClient;

/**
 * What Dagger would generate for YLHomeVerticalFragment: sets its injected fields.
 */
public final class YLHomeVerticalFragment_MembersInjector {
  public static void injectClient(YLHomeVerticalFragment instance, OkHttpClient client) {
    instance.client = client;
  }

  public static void injectRequestCacheObservable(YLHomeVerticalFragment instance, RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }
}
