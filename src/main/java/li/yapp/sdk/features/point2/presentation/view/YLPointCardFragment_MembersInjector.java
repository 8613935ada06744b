/*
 * Fills YLPointCardFragment's repository and cookie manager fields. create wraps the two providers
 * in a new injector. injectMembers takes one value from each provider and writes them in order,
 * the repository and then the cookie manager, through the static setters. Each setter can also be
 * called on its own to set a single field.
 */
package li.yapp.sdk.features.point2.presentation.view;

import android.webkit.CookieManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import li.yapp.sdk.features.point2.data.YLPointCardRepository;

/**
 * What Dagger would generate for YLPointCardFragment's injected fields: the card repository and
 * the cookie manager.
 */
public final class YLPointCardFragment_MembersInjector implements MembersInjector<YLPointCardFragment> {
  public final Provider<YLPointCardRepository> repositoryProvider;

  public final Provider<CookieManager> cookieManagerProvider;

  public YLPointCardFragment_MembersInjector(Provider<YLPointCardRepository> repositoryProvider,
      Provider<CookieManager> cookieManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.cookieManagerProvider = cookieManagerProvider;
  }

  public static MembersInjector<YLPointCardFragment> create(
      Provider<YLPointCardRepository> repositoryProvider,
      Provider<CookieManager> cookieManagerProvider) {
    return new YLPointCardFragment_MembersInjector(repositoryProvider, cookieManagerProvider);
  }

  @Override
  public void injectMembers(YLPointCardFragment instance) {
    // If this provider throws, injection stops before the cookie manager is set.
    injectRepository(instance, repositoryProvider.get());
    injectCookieManager(instance, cookieManagerProvider.get());
  }

  public static void injectRepository(YLPointCardFragment instance,
      YLPointCardRepository repository) {
    // Direct field writes like this one and the cookie manager's need fields that are not private.
    instance.repository = repository;
  }

  public static void injectCookieManager(YLPointCardFragment instance,
      CookieManager cookieManager) {
    instance.cookieManager = cookieManager;
  }
}
