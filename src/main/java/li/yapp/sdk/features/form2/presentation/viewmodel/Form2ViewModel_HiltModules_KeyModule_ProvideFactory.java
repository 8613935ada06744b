package li.yapp.sdk.features.form2.presentation.viewmodel;

import dagger.internal.Factory;

/**
 * What Hilt would generate for Form2ViewModel's key module: the key under which the view model
 * factory map holds Form2ViewModel.
 */
public final class Form2ViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Returns Form2ViewModel's fully qualified class name; moving or renaming the class means
   * changing this string too.
   */
  public static String provide() {
    return "li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel";
  }
}
