package li.yapp.sdk.features.ecconnect.presentation.viewmodel;

import dagger.internal.Factory;

/**
 * What Hilt would generate for YLEcConnectSearchViewModel's key module: the key under which the view model
 * factory map holds YLEcConnectSearchViewModel.
 */
public final class YLEcConnectSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Must equal YLEcConnectSearchViewModel's full class name, the key the factory map is looked up
   * by.
   */
  public static String provide() {
    return "li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel";
  }
}
