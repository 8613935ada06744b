/*
 * Sets the activity's repository field from a provider. create only wraps the provider.
 * injectMembers asks it for a repository on every call and passes the result to the static
 * injectRepository. injectRepository writes the field directly, so that field has to stay visible
 * within this package.
 */
package li.yapp.sdk.features.barcode.presentation.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistoryRepository;

/**
 * What Dagger would generate for YLBarcodeReaderActivity: sets its injected history repository.
 */
public final class YLBarcodeReaderActivity_MembersInjector implements MembersInjector<YLBarcodeReaderActivity> {
  public final Provider<YLBarcodeReaderHistoryRepository> repositoryProvider;

  public YLBarcodeReaderActivity_MembersInjector(Provider<YLBarcodeReaderHistoryRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<YLBarcodeReaderActivity> create(Provider<YLBarcodeReaderHistoryRepository> repositoryProvider) {
    return new YLBarcodeReaderActivity_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(YLBarcodeReaderActivity instance) {
    // Each injection calls get() again; whether it returns the same repository depends on the
    // provider's binding.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(YLBarcodeReaderActivity instance, YLBarcodeReaderHistoryRepository repository) {
    instance.repository = repository;
  }
}
