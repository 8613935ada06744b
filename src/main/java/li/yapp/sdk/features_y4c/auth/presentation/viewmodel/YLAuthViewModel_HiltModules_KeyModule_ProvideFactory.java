package li.yapp.sdk.features_y4c.auth.presentation.viewmodel;

import dagger.internal.Factory;

/**
 * What Hilt would generate for YLAuthViewModel's key module: the key under which the view model
 * factory map holds YLAuthViewModel.
 */
public final class YLAuthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Must equal YLAuthViewModel's fully qualified name; renaming or moving that class means
   * changing this string too.
   */
  public static String provide() {
    return "li.yapp.sdk.features_y4c.auth.presentation.viewmodel.YLAuthViewModel";
  }
}
