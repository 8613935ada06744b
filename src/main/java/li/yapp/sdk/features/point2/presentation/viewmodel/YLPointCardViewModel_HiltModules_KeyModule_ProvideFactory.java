package li.yapp.sdk.features.point2.presentation.viewmodel;

import dagger.internal.Factory;

/**
 * What Hilt would generate for YLPointCardViewModel's key module: the key under which the view model
 * factory map holds YLPointCardViewModel.
 */
public final class YLPointCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Must equal YLPointCardViewModel's fully qualified class name, which keys the map.
    return "li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel";
  }
}
