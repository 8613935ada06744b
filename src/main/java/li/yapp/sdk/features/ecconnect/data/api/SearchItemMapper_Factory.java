/*
 * Supplies SearchItemMapper objects by taking Android Resources from the held provider on each get
 * call and passing them to the mapper's constructor through newInstance.
 */
package li.yapp.sdk.features.ecconnect.data.api;

import android.content.res.Resources;

import javax.inject.Provider;

public final class SearchItemMapper_Factory implements Provider<SearchItemMapper> {
  public final Provider<Resources> resourcesProvider;

  public SearchItemMapper_Factory(Provider<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public SearchItemMapper get() {
    // A new mapper is built on every call, with Resources fetched from the provider each time.
    return newInstance(resourcesProvider.get());
  }

  public static SearchItemMapper_Factory create(Provider<Resources> resourcesProvider) {
    return new SearchItemMapper_Factory(resourcesProvider);
  }

  public static SearchItemMapper newInstance(Resources resources) {
    return new SearchItemMapper(resources);
  }
}
