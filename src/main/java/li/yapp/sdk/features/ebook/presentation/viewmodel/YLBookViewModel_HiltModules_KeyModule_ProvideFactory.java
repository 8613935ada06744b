package li.yapp.sdk.features.ebook.presentation.viewmodel;

import dagger.internal.Factory;

/**
 * What Hilt would generate for YLBookViewModel's key module: the key under which the view model
 * factory map holds YLBookViewModel.
 */
public final class YLBookViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Must equal YLBookViewModel's full class name, the key the factory map is looked up by.
   */
  public static String provide() {
    return "li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookViewModel";
  }
}
