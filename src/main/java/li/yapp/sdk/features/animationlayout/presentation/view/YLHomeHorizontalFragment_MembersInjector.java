/*
 * Static setters that write the fragment's client and requestCacheObservable fields; both fields
 * are lateinit, so reading either before these run throws.
 */
package li.yapp.sdk.features.animationlayout.presentation.view;

import li.yapp.sdk.rx.request.RequestCacheObservable;
import okhttp3.OkHttpClient;

/**
 * What Dagger would generate for YLHomeHorizontalFragment: sets its injected fields.
 */
public final class YLHomeHorizontalFragment_MembersInjector {
  public static void injectClient(YLHomeHorizontalFragment instance, OkHttpClient client) {
    instance.client = client;
  }

  public static void injectRequestCacheObservable(YLHomeHorizontalFragment instance, RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }
}
