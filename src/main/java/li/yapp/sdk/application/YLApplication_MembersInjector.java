/*
 * Static setters that each write one injected dependency into a field of YLApplication. The fields
 * must be reachable from this package, so they cannot be private.
 */
package li.yapp.sdk.application;

import androidx.work.WorkerFactory;

import li.yapp.sdk.model.YLNotifier;
import li.yapp.sdk.rx.request.RequestCacheObservable;

import okhttp3.OkHttpClient;

/**
 * What Dagger would generate for YLApplication: sets its injected fields.
 */
public final class YLApplication_MembersInjector {
  /**
   * There is no check: any value passed, null included, replaces the field.
   */
  public static void injectClient(YLApplication instance, OkHttpClient client) {
    instance.client = client;
  }

  public static void injectRequestCacheObservable(YLApplication instance,
      RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }

  public static void injectWorkerFactory(YLApplication instance, WorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectNotifier(YLApplication instance, YLNotifier notifier) {
    instance.notifier = notifier;
  }
}
