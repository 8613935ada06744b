/*
 * Fills the use case field of a fragment: injectMembers takes one value from the provider and
 * hands it to the static setter, which assigns the field directly.
 */
package li.yapp.sdk.features.notification.presentaion.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import li.yapp.sdk.features.notification.domain.usecase.YLNotificationUseCase;

/**
 * What Dagger would generate for YLNotificationFragment: sets its injected use case.
 */
public final class YLNotificationFragment_MembersInjector implements MembersInjector<YLNotificationFragment> {
  public final Provider<YLNotificationUseCase> useCaseProvider;

  public YLNotificationFragment_MembersInjector(Provider<YLNotificationUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  public static MembersInjector<YLNotificationFragment> create(Provider<YLNotificationUseCase> useCaseProvider) {
    return new YLNotificationFragment_MembersInjector(useCaseProvider);
  }

  @Override
  public void injectMembers(YLNotificationFragment instance) {
    injectUseCase(instance, useCaseProvider.get());
  }

  /**
   * The value is stored as given, with no check, and can be set without any provider.
   */
  public static void injectUseCase(YLNotificationFragment instance, YLNotificationUseCase useCase) {
    instance.useCase = useCase;
  }
}
