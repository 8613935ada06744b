/*
 * Builds YLEcConnectSearchRepository instances for dependency injection, taking a SearchItemMapper
 * and a YLService from the two held providers on each get call. The static create method wraps a
 * pair of providers in a new factory. newInstance skips providers and passes ready values straight
 * to the constructor.
 */
package li.yapp.sdk.features.ecconnect.data;

import javax.inject.Provider;

import li.yapp.sdk.features.ecconnect.data.api.SearchItemMapper;
import li.yapp.sdk.model.api.YLService;

public final class YLEcConnectSearchRepository_Factory implements Provider<YLEcConnectSearchRepository> {
  public final Provider<SearchItemMapper> searchItemMapperProvider;

  public final Provider<YLService> ylServiceProvider;

  public YLEcConnectSearchRepository_Factory(Provider<SearchItemMapper> searchItemMapperProvider,
      Provider<YLService> ylServiceProvider) {
    this.searchItemMapperProvider = searchItemMapperProvider;
    this.ylServiceProvider = ylServiceProvider;
  }

  @Override
  public YLEcConnectSearchRepository get() {
    // Both providers are asked again on every call, mapper first and service second. Whether the
    // repository receives shared or fresh dependencies therefore depends on the providers' own
    // scoping.
    return newInstance(searchItemMapperProvider.get(), ylServiceProvider.get());
  }

  public static YLEcConnectSearchRepository_Factory create(
      Provider<SearchItemMapper> searchItemMapperProvider, Provider<YLService> ylServiceProvider) {
    return new YLEcConnectSearchRepository_Factory(searchItemMapperProvider, ylServiceProvider);
  }

  public static YLEcConnectSearchRepository newInstance(SearchItemMapper searchItemMapper,
      YLService ylService) {
    return new YLEcConnectSearchRepository(searchItemMapper, ylService);
  }
}
