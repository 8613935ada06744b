/*
 * Fills YLPhotoFrameFragment's use case field from a provider. create wraps the provider in a new
 * injector, and injectMembers asks the provider for a use case on each call and passes it to the
 * static injectUseCase, which writes the field directly.
 */
package li.yapp.sdk.features.photoframe.presentation.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import li.yapp.sdk.features.photoframe.domain.usecase.YLPhotoFrameUseCase;

/**
 * What Dagger would generate for YLPhotoFrameFragment: sets its injected use case.
 */
public final class YLPhotoFrameFragment_MembersInjector implements MembersInjector<YLPhotoFrameFragment> {
  public final Provider<YLPhotoFrameUseCase> useCaseProvider;

  public YLPhotoFrameFragment_MembersInjector(Provider<YLPhotoFrameUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  public static MembersInjector<YLPhotoFrameFragment> create(Provider<YLPhotoFrameUseCase> useCaseProvider) {
    return new YLPhotoFrameFragment_MembersInjector(useCaseProvider);
  }

  @Override
  public void injectMembers(YLPhotoFrameFragment instance) {
    // The provider is asked anew on every injection, so whether two fragments get the same use
    // case is up to that provider.
    injectUseCase(instance, useCaseProvider.get());
  }

  public static void injectUseCase(YLPhotoFrameFragment instance, YLPhotoFrameUseCase useCase) {
    // A direct field write, so the fragment's useCase field cannot be private.
    instance.useCase = useCase;
  }
}
