/*
 * Fills the two injected fields of a dialog fragment. injectMembers takes one value from each
 * provider and passes it to a static setter that writes the field directly, so those fields must
 * be reachable from this package. The request cache field is always set before the HTTP client
 * field.
 */
package li.yapp.sdk.features.notification.presentaion.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import li.yapp.sdk.rx.request.RequestCacheObservable;

import okhttp3.OkHttpClient;

/**
 * What Dagger would generate for YLNotificationDialogFragment: sets its injected request cache
 * and HTTP client.
 */
public final class YLNotificationDialogFragment_MembersInjector implements MembersInjector<YLNotificationDialogFragment> {
  public final Provider<RequestCacheObservable> requestCacheObservableProvider;

  public final Provider<OkHttpClient> clientProvider;

  public YLNotificationDialogFragment_MembersInjector(Provider<RequestCacheObservable> requestCacheObservableProvider,
      Provider<OkHttpClient> clientProvider) {
    this.requestCacheObservableProvider = requestCacheObservableProvider;
    this.clientProvider = clientProvider;
  }

  public static MembersInjector<YLNotificationDialogFragment> create(
      Provider<RequestCacheObservable> requestCacheObservableProvider, Provider<OkHttpClient> clientProvider) {
    return new YLNotificationDialogFragment_MembersInjector(requestCacheObservableProvider, clientProvider);
  }

  @Override
  public void injectMembers(YLNotificationDialogFragment instance) {
    // The providers are asked again on every call, so whether two fragments share one cache or
    // client depends on how those providers are scoped.
    injectRequestCacheObservable(instance, requestCacheObservableProvider.get());
    injectClient(instance, clientProvider.get());
  }

  /**
   * The setters are static and public, so one field can be set on its own without a provider.
   */
  public static void injectRequestCacheObservable(YLNotificationDialogFragment instance,
      RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }

  public static void injectClient(YLNotificationDialogFragment instance, OkHttpClient client) {
    instance.client = client;
  }
}
