package li.yapp.sdk.view.fragment;

import li.yapp.sdk.rx.request.RequestCacheObservable;

/**
 * What Dagger would generate for RequestCacheFragment: sets its injected fields.
 */
public final class RequestCacheFragment_MembersInjector {
  /**
   * Writes the field directly; Kotlin exposes a public lateinit property's field.
   */
  public static void injectRequestCacheObservable(RequestCacheFragment instance, RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }
}
