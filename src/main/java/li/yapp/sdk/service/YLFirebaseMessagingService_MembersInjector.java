/*
 * Static setters that assign YLFirebaseMessagingService's requestCacheObservable and notifier
 * fields directly, as given and with no null check, so those fields cannot be private.
 */
package li.yapp.sdk.service;

import li.yapp.sdk.model.YLNotifier;
import li.yapp.sdk.rx.request.RequestCacheObservable;

/**
 * What Dagger would generate for YLFirebaseMessagingService: sets its injected fields.
 */
public final class YLFirebaseMessagingService_MembersInjector {
  public static void injectRequestCacheObservable(YLFirebaseMessagingService instance,
      RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }

  public static void injectNotifier(YLFirebaseMessagingService instance, YLNotifier notifier) {
    instance.notifier = notifier;
  }
}
