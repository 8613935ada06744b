/*
 * Dagger members injector that sets the three injected fields of YLSplashActivity from their
 * providers. The static inject methods each assign one field directly and can also be called on
 * their own.
 */
package li.yapp.sdk;

import dagger.MembersInjector;

import javax.inject.Provider;

import li.yapp.sdk.features_y4c.auth.AuthenticationManager;
import li.yapp.sdk.rx.request.RequestCacheObservable;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class YLSplashActivity_MembersInjector implements MembersInjector<YLSplashActivity> {
  // Each provider is asked for a value only when injectMembers runs, not when the injector is
  // built.
  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<AuthenticationManager> authenticationManagerProvider;

  public final Provider<RequestCacheObservable> requestCacheObservableProvider;

  public YLSplashActivity_MembersInjector(Provider<OkHttpClient> okHttpClientProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.requestCacheObservableProvider = requestCacheObservableProvider;
  }

  public static MembersInjector<YLSplashActivity> create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    return new YLSplashActivity_MembersInjector(okHttpClientProvider, authenticationManagerProvider, requestCacheObservableProvider);
  }

  // Gets a value from each provider in turn and assigns the fields in order: OkHttp client first,
  // then the authentication manager, then the request cache observable. It must run before
  // onResume, which reads all three fields.
  @Override
  public void injectMembers(YLSplashActivity instance) {
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectAuthenticationManager(instance, authenticationManagerProvider.get());
    injectRequestCacheObservable(instance, requestCacheObservableProvider.get());
  }

  public static void injectOkHttpClient(YLSplashActivity instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectAuthenticationManager(YLSplashActivity instance,
      AuthenticationManager authenticationManager) {
    instance.authenticationManager = authenticationManager;
  }

  public static void injectRequestCacheObservable(YLSplashActivity instance,
      RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }
}
