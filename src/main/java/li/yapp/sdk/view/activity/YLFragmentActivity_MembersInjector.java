package li.yapp.sdk.view.activity;

import li.yapp.sdk.rx.request.RequestCacheObservable;

/**
 * What Dagger would generate for YLFragmentActivity: sets its injected fields.
 */
public final class YLFragmentActivity_MembersInjector {
  /**
   * Assigns the field directly, so requestCacheObservable must stay visible to this class.
   */
  public static void injectRequestCacheObservable(YLFragmentActivity instance, RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }
}
