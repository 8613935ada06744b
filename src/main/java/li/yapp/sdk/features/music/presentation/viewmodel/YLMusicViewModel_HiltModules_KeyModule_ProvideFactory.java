package li.yapp.sdk.features.music.presentation.viewmodel;

import dagger.internal.Factory;

/**
 * What Hilt would generate for YLMusicViewModel's key module: the key under which the view model
 * factory map holds YLMusicViewModel.
 */
public final class YLMusicViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Returns YLMusicViewModel's fully qualified class name; moving or renaming the class means
   * changing this string too.
   */
  public static String provide() {
    return "li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel";
  }
}
